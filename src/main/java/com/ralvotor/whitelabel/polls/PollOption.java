/*
 * Holds one answer choice of a poll, with its id, text, image, vote count and vote percentage all
 * kept as strings. Poll's constructor builds it from a JSON object, and because it is Parcelable
 * it travels inside a Poll's typed list.
 */
package com.ralvotor.whitelabel.polls;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PollOption implements Parcelable {


    /**
     * Package-private fields, readable directly by other classes in this package.
     */
    String id;
    String value, image;
    String voteCount, votePercentage;

    /**
     * Package-private, so only code in this package builds options from JSON. Missing keys become
     * empty strings through optString, while a null object leaves every field null.
     */
    PollOption(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                setId(jsonObject.optString("id"));
                setValue(jsonObject.optString("val"));
                setImage(jsonObject.optString("img"));
                setVoteCount(jsonObject.optString("vote_count"));
                setVotePercentage(jsonObject.optString("vote_percentage"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, value, image, vote count, then
     * percentage.
     */
    protected PollOption(Parcel in) {
        id = in.readString();
        value = in.readString();
        image = in.readString();
        voteCount = in.readString();
        votePercentage = in.readString();
    }

    public static final Creator<PollOption> CREATOR = new Creator<PollOption>() {
        @Override
        public PollOption createFromParcel(Parcel in) {
            return new PollOption(in);
        }

        @Override
        public PollOption[] newArray(int size) {
            return new PollOption[size];
        }
    };

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setImage(String value) {
        this.image = value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public void setVotePercentage(String votePercentage) {
        this.votePercentage = votePercentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(value);
        dest.writeString(image);
        dest.writeString(voteCount);
        dest.writeString(votePercentage);
    }
}
