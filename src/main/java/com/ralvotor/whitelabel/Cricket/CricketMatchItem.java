/*
 * Serves both as the parsed feed and as one match within it. The (Context, JSONObject) constructor
 * reads the data object's live, scheduled and completed arrays in that order and adds one child
 * per entry to matches; the no-arg constructor creates those children. The innings lists are owned
 * by the parent and grow with each parsed match, so the match at matches index i finds its scores
 * at index i of each list. Parcelable support lets the whole tree, children included, travel to
 * the detail screen through an Intent extra.
 */
package com.ralvotor.whitelabel.Cricket;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CricketMatchItem implements Parcelable {

    /**
     * Parse-time accumulators on the parent. Every child receives these same list objects through
     * its setters.
     */
    public ArrayList<PlayerScore> team1Innings = new ArrayList<>();
    public ArrayList<PlayerScore> team1SecondInnings = new ArrayList<>();
    public ArrayList<PlayerScore> team2Innings = new ArrayList<>();
    public ArrayList<PlayerScore> team2SecondInnings = new ArrayList<>();
    public String id;
    public String series;
    public int date;
    public String venue;
    public String format;
    public String match;
    public String status;
    public String statusDesc;
    public String inning;
    public String team1, team2;
    public String team1Nick, team2Nick;
    public String displayStatus;
    /**
     * The children parsed from the feed; this list stays empty on the children themselves.
     */
    public ArrayList<CricketMatchItem> matches = new ArrayList<>();

    public CricketMatchItem() {
    }

    /**
     * The parameter shadows the matches field, so the list of children is reached as this.matches.
     * Missing keys fall back to optString's empty string and optInt's 0, so each child's strings
     * are non-null. An exception, such as an array element that isn't an object, stops the rest of
     * this array but keeps the matches already added.
     */
    private void parseInnings(JSONArray matches) {
        if (matches != null) {
            try {
                for (int i = 0; i < matches.length(); i++) {
                    JSONObject jsonObject = matches.getJSONObject(i);
                    if (jsonObject != null) {

                        CricketMatchItem cricketMatch = new CricketMatchItem();
                        cricketMatch.setId(jsonObject.optString("id"));
                        cricketMatch.setSeries(jsonObject.optString("series"));
                        cricketMatch.setDate(jsonObject.optInt("date"));
                        cricketMatch.setVenue(jsonObject.optString("venue"));
                        cricketMatch.setFormat(jsonObject.optString("format"));
                        cricketMatch.setMatch(jsonObject.optString("match"));
                        cricketMatch.setStatus(jsonObject.optString("status"));
                        cricketMatch.setStatusDesc(jsonObject.optString("status_desc"));
                        cricketMatch.setInning(jsonObject.optString("inning"));
                        cricketMatch.setTeam1(jsonObject.optString("team1"));
                        cricketMatch.setTeam2(jsonObject.optString("team2"));
                        cricketMatch.setTeam1Nick(jsonObject.optString("team1_nick"));
                        cricketMatch.setTeam2Nick(jsonObject.optString("team2_nick"));
                        cricketMatch.setDisplayStatus(jsonObject.optString("display_status"));
                        // Each match adds exactly one entry to each list, which keeps the indexes
                        // aligned with matches. Inning "1" reads the first-innings objects and
                        // pads the second innings with blank scores. Inning "2" reads all four
                        // objects. Any other value adds one shared blank PlayerScore to all four
                        // lists.
                        if (jsonObject.optString("inning").equals("1")) {
                            team1Innings.add(new PlayerScore(jsonObject.optJSONObject("team1_1")));
                            team2Innings.add(new PlayerScore(jsonObject.optJSONObject("team2_1")));
                            team1SecondInnings.add(new PlayerScore());
                            team2SecondInnings.add(new PlayerScore());
                        } else if (jsonObject.optString("inning").equals("2")) {
                            team1Innings.add(new PlayerScore(jsonObject.optJSONObject("team1_1")));
                            team2Innings.add(new PlayerScore(jsonObject.optJSONObject("team2_1")));
                            team1SecondInnings.add(new PlayerScore(jsonObject.optJSONObject("team1_2")));
                            team2SecondInnings.add(new PlayerScore(jsonObject.optJSONObject("team2_2")));
                        } else {
                            PlayerScore playerScore = new PlayerScore();
                            team1Innings.add(playerScore);
                            team2Innings.add(playerScore);
                            team1SecondInnings.add(playerScore);
                            team2SecondInnings.add(playerScore);
                        }
                        // These assign the parent's lists themselves, not copies, so a child's
                        // lists also hold every other match's scores.
                        cricketMatch.setTeam1Innings(team1Innings);
                        cricketMatch.setTeam2Innings(team2Innings);
                        cricketMatch.setTeam1SecondInnings(team1SecondInnings);
                        cricketMatch.setTeam2SecondInnings(team2SecondInnings);

                        this.matches.add(cricketMatch);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public void setTeam1Innings(ArrayList<PlayerScore> team1Innings) {
        this.team1Innings = team1Innings;
    }

    public void setTeam1SecondInnings(ArrayList<PlayerScore> team1SecondInnings) {
        this.team1SecondInnings = team1SecondInnings;
    }

    public void setTeam1Nick(String team1Nick) {
        this.team1Nick = team1Nick;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public void setTeam2Innings(ArrayList<PlayerScore> team2Innings) {
        this.team2Innings = team2Innings;
    }

    public void setTeam2SecondInnings(ArrayList<PlayerScore> team2SecondInnings) {
        this.team2SecondInnings = team2SecondInnings;
    }

    public void setTeam2Nick(String team2Nick) {
        this.team2Nick = team2Nick;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public int getDate() {
        return date;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public String getFormat() {
        return format;
    }

    public String getId() {
        return id;
    }

    public String getInning() {
        return inning;
    }

    public String getMatch() {
        return match;
    }

    public String getSeries() {
        return series;
    }

    public String getStatus() {
        return status;
    }

    public String getTeam1() {
        return team1;
    }

    public ArrayList<PlayerScore> getTeam1Innings() {
        return team1Innings;
    }

    public ArrayList<PlayerScore> getTeam1SecondInnings() {
        return team1SecondInnings;
    }

    public String getTeam1Nick() {
        return team1Nick;
    }

    public String getTeam2() {
        return team2;
    }

    public ArrayList<PlayerScore> getTeam2Innings() {
        return team2Innings;
    }

    public ArrayList<PlayerScore> getTeam2SecondInnings() {
        return team2SecondInnings;
    }

    public String getTeam2Nick() {
        return team2Nick;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInning(String inning) {
        this.inning = inning;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field;
        // adding a field means changing both.
        dest.writeString(id);
        dest.writeString(series);
        dest.writeInt(date);
        dest.writeString(venue);
        dest.writeString(format);
        dest.writeString(match);
        dest.writeString(status);
        dest.writeString(statusDesc);
        dest.writeString(inning);
        dest.writeString(team1);
        dest.writeString(team2);
        dest.writeString(team1Nick);
        dest.writeString(team2Nick);
        dest.writeString(displayStatus);
        dest.writeTypedList(team1Innings);
        dest.writeTypedList(team2Innings);
        dest.writeTypedList(team1SecondInnings);
        dest.writeTypedList(team2SecondInnings);
        // Nested matches are written recursively through this class's own writeToParcel.
        dest.writeTypedList(matches);

    }

    /**
     * Leaves matches empty when obj, its "data" object or all three arrays are missing. The
     * response's "status" is not checked here; the caller tests it first.
     */
    public CricketMatchItem(Context context, JSONObject obj) {
        if (obj != null) {
            try {
                JSONObject dataObj = obj.optJSONObject("data");
                if (dataObj != null) {
                    // This order fixes the list order that indexes refer to: live entries first,
                    // then scheduled, then completed.
                    parseInnings(dataObj.optJSONArray("live"));
                    parseInnings(dataObj.optJSONArray("scheduled"));
                    parseInnings(dataObj.optJSONArray("completed"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Field initializers run before this body, so the four innings lists already exist for
     * readTypedList to fill. Each unparcelled item therefore gets its own lists rather than shared
     * ones.
     */
    protected CricketMatchItem(Parcel in) {
        id = in.readString();
        series = in.readString();
        date = in.readInt();
        venue = in.readString();
        format = in.readString();
        match = in.readString();
        status = in.readString();
        statusDesc = in.readString();
        inning = in.readString();
        team1 = in.readString();
        team2 = in.readString();
        team1Nick = in.readString();
        team2Nick = in.readString();
        displayStatus = in.readString();
        in.readTypedList(team1Innings, PlayerScore.CREATOR);
        in.readTypedList(team2Innings,  PlayerScore.CREATOR);
        in.readTypedList(team1SecondInnings,  PlayerScore.CREATOR);
        in.readTypedList(team2SecondInnings,  PlayerScore.CREATOR);
        // Rebuilt through CREATOR, so nested children are read recursively. The list returned by
        // createTypedArrayList replaces the initial empty one.
        matches = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<CricketMatchItem> CREATOR = new Creator<CricketMatchItem>() {
        @Override
        public CricketMatchItem createFromParcel(Parcel in) {
            return new CricketMatchItem(in);
        }

        @Override
        public CricketMatchItem[] newArray(int size) {
            return new CricketMatchItem[size];
        }
    };
}
