/*
 * Wraps a credits API reply parsed from a JSONObject. The constructor reads status and then builds
 * either the nested data object or the nested error object, so after construction at most one of
 * getData and getError is non-null. A null input leaves status false and both parts null. Each
 * nested class copies its fields from its own JSON object and leaves them null or zero when that
 * object is missing.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCreditsResponse {

    private boolean status;
    private GetCreditsError error;
    private GetCreditsData data;

    public GetCreditsResponse(JSONObject jsonObject) {

        if (jsonObject != null) {

            setStatus(jsonObject.optBoolean("status"));
            if (isStatus()) {
                // Data is built even when the data key is absent; optJSONObject then yields null
                // and the data object keeps a null message and null credits.
                setData(new GetCreditsData(jsonObject.optJSONObject("data")));
            }
            else
                setError(new GetCreditsError(jsonObject.optJSONObject("error")));
        }
    }

    /**
     * @return The status
     */
    public boolean isStatus() {
        return status;
    }

    /**
     * @param status
     *         The status
     */
    public void setStatus(boolean status) {
        this.status = status;
    }

    public GetCreditsData getData() {
        return data;
    }

    public void setData(GetCreditsData data) {
        this.data = data;
    }

    public GetCreditsError getError() {
        return error;
    }

    public void setError(GetCreditsError error) {
        this.error = error;
    }

    /**
     * This is a non-static inner class, so it can only be created through an enclosing response
     * instance, as the constructor does.
     */
    public class GetCreditsData {
        private String message;
        private Credits credits;

        public GetCreditsData(JSONObject jsonObject) {
            if (jsonObject != null) {
                // optString yields an empty string when msg is missing.
                this.setMessage(jsonObject.optString("msg"));
                this.setCredits(new Credits(jsonObject.optJSONObject("credits")));
            }
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Credits getCredits() {
            return credits;
        }

        public void setCredits(Credits credits) {
            this.credits = credits;
        }
    }



    class GetCreditsError {
        private int code;
        private String message;
        private JSONArray details;

        public GetCreditsError(JSONObject jsonObject) {
            if (jsonObject != null) {
                // Missing keys give code 0 and an empty message. Details is null when that value
                // is absent or is not an array.
                setCode(jsonObject.optInt("code"));
                setMessage(jsonObject.optString("msg"));
                setDetails(jsonObject.optJSONArray("details"));
            }
        }

        /**
         * @return The code
         */
        public int getCode() {
            return code;
        }

        /**
         * @param code
         *         The code
         */
        public void setCode(int code) {
            this.code = code;
        }

        /**
         * @return The message
         */
        public String getMessage() {
            return message;
        }

        /**
         * @param message
         *         The message
         */
        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * @return The details
         */
        public JSONArray getDetails() {
            return details;
        }

        /**
         * @param details
         *         The details
         */
        public void setDetails(JSONArray details) {
            this.details = details;
        }

    }
}
