/*
 * Turns a JSON score payload into a cricket scorecard model. The constructor reads the nested
 * "data" object, copies the display status, collects the innings order and builds four Innings;
 * each Innings fills its own Batsman and Bowler lists from nested arrays. Parsing happens top down
 * inside constructors, and each level catches its own exceptions, so a failure in one section
 * keeps whatever was set before it. A missing key gives org.json's opt defaults (0, empty string,
 * false, NaN for doubles) instead of an error. Innings, Bowler and Batsman are non-static inner
 * classes, so creating one needs an enclosing CricketMatchData instance.
 */
package com.ralvotor.whitelabel.Cricket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CricketMatchData {
/**
 * Holds the "display_status" text: "" when that key is absent, and null when the constructor never
 * reaches setStatus.
 */
public String status ;
/**
 * Starts empty; parseInningsOrder only appends, so calling it a second time adds duplicate entries
 * after the first set.
 */
public ArrayList<String> inningsOrder  = new ArrayList<>();
/**
 * These stay null when dataJson or its "data" object is null, or when an exception is thrown
 * before they are built; otherwise each is non-null even if its key is missing.
 */
public Innings team1Innings1 , team2Innings2 , team2Innings1 , team1Innings2 ;

    /**
     * Expects a wrapper object whose payload sits under the "data" key; a null argument leaves
     * every field at its initial value.
     */
    public CricketMatchData(JSONObject dataJson ) {
        if(dataJson!= null)
        {
            try {
                JSONObject data = dataJson.optJSONObject("data");
                if(data!= null){
                    // Each value is read with an opt call, so a missing key gives "" or 0 instead
                    // of throwing.
                    setFirstBattingTeam(data.optString("firstBattingteam"));
                    setCurrentInning(data.optInt("currentinning"));
                    setFormat(data.optString("format"));
                    setStatus(data.optString("display_status"));
                    // optJSONArray returns null when the key is missing or is not an array, and
                    // parseInningsOrder treats null as nothing to add.
                    JSONArray inningsOrderArr = data.optJSONArray("inningsorder");
                    parseInningsOrder(inningsOrderArr);
                    // Each innings is built even when optJSONObject returns null; for example,
                    // with no "team1_2" key, team1Innings2 has runs 0, overs null and empty player
                    // lists.
                    team1Innings1 = new Innings(data.optJSONObject("team1_1"));
                    team2Innings1 = new Innings(data.optJSONObject("team2_1"));
                    team1Innings2 = new Innings(data.optJSONObject("team1_2"));
                    team2Innings2 = new Innings(data.optJSONObject("team2_2"));
                }
            }catch (Exception e)
            {
                // The trace is printed and the object is kept partly filled, so callers cannot
                // tell a failed parse from a sparse one.
                e.printStackTrace();
            }
        }
    }

    public void setCurrentInning(int currentInning) {
    }

    public void setFirstBattingTeam(String firstBattingTeam) {
    }

    public void setFormat(String format) {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Appends the array's elements in their given order; for example, ["a","b"] leaves
     * inningsOrder as [a, b] if it was empty before.
     */
    public void parseInningsOrder(JSONArray data)
    {
        try {
            if(data!= null)
            {

                for (int i = 0 ; i<data.length();i++)
                {
                    // If getString throws on an element, the catch ends the loop and the entries
                    // already added stay in the list.
                    inningsOrder.add(data.getString(i));
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * One team's innings totals together with its batting and bowling cards; a null source leaves
     * all counts 0, overs null and both lists empty.
     */
    public class Innings
    {
        public int runs,wickets,extras,bye,legBye,nb,wide ;
        public String overs;
        public ArrayList<Batsman> batsmen = new ArrayList<>();
        public ArrayList<Bowler> bowlers = new ArrayList<>();

        public Innings(JSONObject inningsData) {
            try
            {
                if(inningsData!= null)
                {
                    setRuns(inningsData.optInt("runs"));
                    setWickets(inningsData.optInt("wickets"));
                    setOvers(inningsData.optString("overs"));
                    setExtras(inningsData.optInt("extras"));
                    setBye(inningsData.optInt("bye"));
                    setLegBye(inningsData.optInt("legbye"));
                    setNb(inningsData.optInt("nb"));
                    setWide(inningsData.optInt("wide"));
                    setRunRate(inningsData.optString("runrate"));
                    // The batting array sits under the singular key "batsman" and the bowling
                    // array under "bowlers"; the second argument tells parsePlayers which list to
                    // fill.
                    JSONArray batsmenArr = inningsData.optJSONArray("batsman");
                    parsePlayers(batsmenArr,"batsman");
                    JSONArray bowlersArr = inningsData.optJSONArray("bowlers");
                    parsePlayers(bowlersArr,"bowlers");
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        public void setWide(int wide) {
            this.wide = wide;
        }

        public void setWickets(int wickets) {
            this.wickets = wickets;
        }

        public int getLegBye() {
            return legBye;
        }

        public int getNb() {
            return nb;
        }

        public int getWide() {
            return wide;
        }

        public int getWickets() {
            return wickets;
        }

        public int getBye() {
            return bye;
        }

        public int getExtras() {
            return extras;
        }

        /**
         * Returns the live list rather than a copy, so changes made by a caller show up in this
         * innings.
         */
        public ArrayList<Bowler> getBowlers() {
            return bowlers;
        }

        public int getRuns() {
            return runs;
        }

        public String getOvers() {
            return overs;
        }

        public ArrayList<Batsman> getBatsmen() {
            return batsmen;
        }

        /**
         * Replaces the list reference, so a later parsePlayers call appends to whatever list was
         * passed in here.
         */
        public void setBatsmen(ArrayList<Batsman> batsmen) {
            this.batsmen = batsmen;
        }

        public void setBowlers(ArrayList<Bowler> bowlers) {
            this.bowlers = bowlers;
        }

        public void setBye(int bye) {
            this.bye = bye;
        }

        public void setExtras(int extras) {
            this.extras = extras;
        }

        public void setRunRate(String runRate) {

        }

        /**
         * Builds one player for each object element and appends it to the list that playerType
         * selects, keeping the array's order.
         */
        public void parsePlayers(JSONArray data , String playerType)
        {
            try
            {
                if(data != null)
                {
                    for(int i = 0 ; i<data.length();i++)
                    {
                        // Entries that are not JSON objects give null here and are skipped without
                        // stopping the loop.
                        JSONObject dataObject = data.optJSONObject(i);
                        if(dataObject!= null)
                        {
                            // The match ignores case; any other playerType, including "bowlers",
                            // sends the entry to the bowlers list, and a null playerType throws,
                            // which the catch absorbs.
                            if(playerType.equalsIgnoreCase("batsman")){
                                batsmen.add(new Batsman(dataObject));
                                setBatsmen(batsmen);
                            }
                            else{
                                bowlers.add(new Bowler(dataObject));
                                setBowlers(bowlers);
                            }
                        }
                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        public void setLegBye(int legBye) {
            this.legBye = legBye;
        }

        public void setNb(int nb) {
            this.nb = nb;
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public void setRuns(int runs) {
            this.runs = runs;
        }
    }

    /**
     * One bowler's figures; a null source leaves the numbers at 0 and the strings null.
     */
    public class Bowler
    {
        public int maiden,runs ,wickets;
        public double economy;
        public String name,overs;

        public Bowler(JSONObject bowlerData) {
            if(bowlerData!= null)
            {
                setName(bowlerData.optString("name"));
                // Overs are kept as the raw string, so a value such as "4.2" is not turned into a
                // number.
                setOvers(bowlerData.optString("overs"));
                setMaiden(bowlerData.optInt("maiden"));
                setRuns(bowlerData.optInt("runs"));
                setWickets(bowlerData.optInt("wickets"));
                // optDouble returns NaN when "economy" is missing or not numeric, so getEconomy
                // can return NaN.
                setEconomy(bowlerData.optDouble("economy"));

            }
        }

        public double getEconomy() {
            return economy;
        }

        public int getMaiden() {
            return maiden;
        }

        public int getRuns() {
            return runs;
        }

        public int getWickets() {
            return wickets;
        }

        public String getName() {
            return name;
        }

        public String getOvers() {
            return overs;
        }

        public void setEconomy(double economy) {
            this.economy = economy;
        }

        public void setMaiden(int maiden) {
            this.maiden = maiden;
        }

        public void setName(String name) {
            this.name = name;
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
    }

    /**
     * One batsman's line; a null source leaves the counts 0, strikeRate 0.0 and both strings null.
     */
    public class Batsman
    {
        public int balls,fours,runs,sixes;
        public double strikeRate;
        public String name,outDesc ;

        public Batsman(JSONObject batsman)
        {
            if(batsman!= null)
            {
                setName(batsman.optString("name"));
                setSixes(batsman.optInt("sixes"));
                setRuns(batsman.optInt("runs"));
                setBalls(batsman.optInt("balls"));
                setFours(batsman.optInt("fours"));
                // A missing or non-numeric "strikerate" gives NaN, not 0.
                setStrikeRate(batsman.optDouble("strikerate"));
                setDismissed(batsman.optBoolean("dismissed"));
                // outDesc is "" when "out_desc" is absent.
                setOutDesc(batsman.optString("out_desc"));
            }
        }

        public void setDismissed(boolean dismissed) {
        }

        public int getBalls() {
            return balls;
        }

        public int getFours() {
            return fours;
        }

        public String getName() {
            return name;
        }

        public String getOutDesc() {
            return outDesc;
        }

        public int getRuns() {
            return runs;
        }

        public int getSixes() {
            return sixes;
        }

        public double getStrikeRate() {
            return strikeRate;
        }

        public void setBalls(int balls) {
            this.balls = balls;
        }

        public void setFours(int fours) {
            this.fours = fours;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOutDesc(String outDesc) {
            this.outDesc = outDesc;
        }

        public void setRuns(int runs) {
            this.runs = runs;
        }

        public void setSixes(int sixes) {
            this.sixes = sixes;
        }

        public void setStrikeRate(double strikeRate) {
            this.strikeRate = strikeRate;
        }
    }



}
