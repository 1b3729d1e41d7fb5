/*
 * Models a named entity with a type, an original name and a salience score, read from JSON or a
 * Parcel. Its natural order puts the highest salience first.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class EntitiesModel implements Parcelable, Comparable<EntitiesModel> {


    public static final Creator<EntitiesModel> CREATOR = new Creator<EntitiesModel>() {
        @Override
        public EntitiesModel createFromParcel(Parcel in) {
            return new EntitiesModel(in);
        }

        @Override
        public EntitiesModel[] newArray(int size) {
            return new EntitiesModel[size];
        }
    };
    String name = "";
    String type = "";
    String original_name = "";
    /**
     * Boxed and may be null, for example after the no-argument constructor. writeToParcel and
     * compareTo unbox it, so it must be set before either is used.
     */
    Double salience;


    public EntitiesModel(String type, String name, Double freq, String original_name) {
        this.type = type;
        this.name = name;
        this.salience = freq;
        this.original_name = original_name;

    }


    /**
     * Reads in the same order writeToParcel writes: name, type, salience, original_name.
     */
    public EntitiesModel(Parcel in) {
        name = in.readString();
        type = in.readString();
        salience = in.readDouble();
        original_name = in.readString();
    }


    public String getName() {
        return name;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public Double getSalience() {
        return salience;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    public void setSalience(Double salience) {
        this.salience = salience;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeDouble(salience);
        dest.writeString(original_name);
    }

    @Override
    public int compareTo(EntitiesModel o) {
        // The arguments are swapped so sorting is descending: salience 0.8 sorts before 0.3.
        return Double.compare(o.getSalience(), salience);
    }

    public EntitiesModel(JSONObject jsonObject) {
        if (jsonObject != null) {
            name = jsonObject.optString("name");
            type = jsonObject.optString("type");
            // optDouble yields NaN when "salience" is missing. Double.compare ranks NaN above
            // every number, so such entities sort first.
            salience = jsonObject.optDouble("salience");
            original_name = jsonObject.optString("original_name");
        }
    }

    /**
     * Leaves the strings at "" and salience null.
     */
    public EntitiesModel() {

    }
}
