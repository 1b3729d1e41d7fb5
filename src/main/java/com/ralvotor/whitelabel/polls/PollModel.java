/*
 * Builds a poll's list of Option entries, either from a JSON object (question, question image,
 * total votes and an "options" array) or from a list of PollOption objects. Each Option is filled
 * through its setters, from the matching JSON keys or PollOption fields, and is appended to
 * options in source order. Exceptions are caught and printed rather than thrown, so a failure
 * partway through leaves whatever options were already added.
 */
package com.ralvotor.whitelabel.polls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollModel{
    /**
     * Filled only by the two non-empty constructors; the no-argument constructor leaves it empty.
     */
    ArrayList<Option> options = new ArrayList<>();

    public class Option {
        public void setImage(String img) {

        }
        public void setId(String id) {

        }
        public void setValue(String val) {

        }
        public void setVoteCount(String vote_count) {

        }
        /**
         * Stays null until setPercentage runs, e.g. when the Option is built from a null source.
         */
        String percentage;

        /**
         * A null object gives an Option with no values set; org.json's optString returns an empty
         * string for a missing key instead of throwing.
         */
        Option(JSONObject jsonObject) {
            if (jsonObject != null) {
                try {
                    setId(jsonObject.optString("id"));
                    setValue(jsonObject.optString("val"));
                    setImage(jsonObject.optString("img"));
                    setVoteCount(jsonObject.optString("vote_count"));
                    setPercentage(jsonObject.optString("vote_percentage"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        /**
         * Copies the same five values from a PollOption's fields instead of from JSON keys; a null
         * PollOption leaves percentage null.
         */
        Option(com.ralvotor.whitelabel.polls.PollOption pollOption){
            if(pollOption != null){
                try {
                    setId(pollOption.id);
                    setValue(pollOption.value);
                    setImage(pollOption.image);
                    setVoteCount(pollOption.voteCount);
                    setPercentage(pollOption.votePercentage);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

    }

    PollModel(JSONObject pollDataObject) {
        if (pollDataObject != null) {
            try {
                setQuestion(pollDataObject.optString("ques"));
                setQuestionImage(pollDataObject.optString("ques_img"));
                setTotalVotes(pollDataObject.optString("total_votes"));
                JSONArray optionsArray = pollDataObject.optJSONArray("options");
                if (optionsArray != null && optionsArray.length() > 0) {
                    for (int i = 0; i < optionsArray.length(); i++) {
                        // optJSONObject yields null for an element that is not an object, and that
                        // still adds an empty Option, so options keeps one entry per array
                        // element.
                        JSONObject jsonObject = optionsArray.optJSONObject(i);
                        options.add(new Option(jsonObject));
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public PollModel() {

    }

    /**
     * A null or empty list leaves options empty; otherwise entries keep the list's order.
     */
    PollModel(ArrayList<com.ralvotor.whitelabel.polls.PollOption> pollOptionAL){
        if(pollOptionAL != null && pollOptionAL.size() > 0){
            for (int i = 0; i <pollOptionAL.size() ; i++) {
                options.add(new Option(pollOptionAL.get(i)));
            }
        }
    }

    public void setQuestionImage(String image) {
    }

    public void setQuestion(String question) {

    }

    public void setTotalVotes(String total_votes) {

    }
}
