/*
 * Parses one team's innings score from a JSON object and carries it through Parcels, so scores
 * travel inside a CricketMatchItem.
 */
package com.ralvotor.whitelabel.Cricket;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Score of one team innings: runs, wickets, balls and overs.
 */
public class PlayerScore implements Parcelable {

    public int runs, wickets, balls;
    public String overs;

    public PlayerScore() {
    }

    /**
     * Missing keys give 0 for the numbers and an empty string for overs. A null obj leaves every
     * field at its default, with overs null, as the no-arg constructor does for blank innings.
     */
    public  PlayerScore(JSONObject obj) {
        if(obj != null) {
            try {
                setRuns(obj.optInt("runs"));
                setWickets(obj.optInt("wickets"));
                setOvers(obj.optString("overs"));
                setBalls(obj.optInt("balls"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getOvers() {
        return overs;
    }

    public int getRuns() {
        return runs;
    }

    public int getWickets() {
        return wickets;
    }

    public void setBalls(int balls) {
        this.balls = balls;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay runs, wickets, balls, overs to match the Parcel constructor.
        dest.writeInt(runs);
        dest.writeInt(wickets);
        dest.writeInt(balls);
        dest.writeString(overs);
    }

    protected PlayerScore(Parcel in) {
        runs = in.readInt();
        wickets = in.readInt();
        balls = in.readInt();
        overs = in.readString();
    }

    public static final Creator<PlayerScore> CREATOR = new Creator<PlayerScore>() {
        @Override
        public PlayerScore createFromParcel(Parcel in) {
            return new PlayerScore(in);
        }

        @Override
        public PlayerScore[] newArray(int size) {
            return new PlayerScore[size];
        }
    };
}
