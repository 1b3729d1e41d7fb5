/*
 * Describes a post author, built either from a type, name and image path or from a JSON object,
 * and carried between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor move the same four strings in the same order. CREATOR relies on that order to
 * rebuild instances.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class PostAuthorModel implements Parcelable, Comparable<PostAuthorModel> {
    public static final Creator<PostAuthorModel> CREATOR = new Creator<PostAuthorModel>() {
        @Override
        public PostAuthorModel createFromParcel(Parcel in) {
            return new PostAuthorModel(in);
        }

        @Override
        public PostAuthorModel[] newArray(int size) {
            return new PostAuthorModel[size];
        }
    };

    /**
     * Starts empty and is filled only by the JSON and Parcel constructors. The three-argument
     * constructor leaves it empty, and no setter exists.
     */
    private String description = "";

    private String imagePath = "";

    private String name = "";

    private String type = "";

    public PostAuthorModel(String type, String name, String imagePath)
    {
        this.name = name;

        this.type = type;

        this.imagePath = imagePath;
    }

    public String getDescription()
    {
        return this.description;
    }

    public String getImagePath()
    {
        return this.imagePath;
    }

    public String getName()
    {
        return this.name;
    }

    public String getType()
    {
        return this.type;
    }

    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public int compareTo(@NonNull PostAuthorModel other)
    {
        // Every pair compares equal, so a stable sort such as Collections.sort keeps the existing
        // order.
        return 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The write order of name, type, imagePath and description must match the reads in the
        // Parcel constructor, or fields arrive swapped.
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeString(this.imagePath);
        parcel.writeString(this.description);
    }

    public PostAuthorModel(JSONObject jsonObject)
    {
        // A null object keeps all four fields as empty strings, and missing keys also become empty
        // through optString.
        if (jsonObject != null)
        {
            this.name = jsonObject.optString("name");
            this.type = jsonObject.optString("type");
            this.imagePath = jsonObject.optString("image");
            this.description = jsonObject.optString("description");
        }
    }

    protected PostAuthorModel(Parcel parcel)
    {
        this.name = parcel.readString();
        this.type = parcel.readString();
        this.imagePath = parcel.readString();
        this.description = parcel.readString();
    }


}
