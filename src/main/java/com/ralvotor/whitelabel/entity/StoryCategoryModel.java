/*
 * Holds a category name and id read from JSON and can be passed through a Parcel. The JSON
 * constructor and the Parcel constructor fill the same two fields.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class StoryCategoryModel implements Parcelable {
    private String name;
    private String categoryId;

    /**
     * Reads the name from key n and the id from key cid; a null object leaves both null, but a
     * missing key gives an empty string.
     */
    public StoryCategoryModel(JSONObject jsonObject) {
        if (jsonObject != null) {
            name = jsonObject.optString("n");
            categoryId = jsonObject.optString("cid");
        }
    }

    /**
     * Reads the name and then the id, the same order writeToParcel uses; changing only one side
     * would swap them.
     */
    protected StoryCategoryModel(Parcel in) {
        name = in.readString();
        categoryId = in.readString();
    }

    public static final Creator<StoryCategoryModel> CREATOR = new Creator<StoryCategoryModel>() {
        @Override
        public StoryCategoryModel createFromParcel(Parcel in) {
            return new StoryCategoryModel(in);
        }

        @Override
        public StoryCategoryModel[] newArray(int size) {
            return new StoryCategoryModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(categoryId);
    }
}
