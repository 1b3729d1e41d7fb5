/* Stand-in for the Google Places SDK (com.google.android.libraries.places), which the Maven registry here does not serve:
 * only the members the weather card, weather detail and News for Me call. */
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A chosen place: its id and name. */
public class Place implements Parcelable {
    public enum Field { ID, NAME }

    private final String id, name;

    public Place(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in.readString(), in.readString());
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
