/*
 * Holds one active subscription read from a JSON object, with every field stored as the raw string
 * the payload carries except the free flag, which becomes a boolean. A null object still gives a
 * usable instance with empty strings and a false flag, so callers need no null checks on the
 * getters.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class ActiveSubscriptions {

    private String titleId;
    private String startDate;
    private String endDate;
    private boolean isFree;
    private String subscriptionId;
    private String currency;

    /**
     * optString gives an empty string for any missing key, so a partial object leaves the missing
     * fields as "" rather than null.
     */
    public ActiveSubscriptions(JSONObject data) {
        if (data != null) {
            setTitleId(data.optString("title_id"));
            setStartDate(data.optString("start_date"));
            setEndDate(data.optString("end_date"));
            setSubscriptionId(data.optString("subscription_id"));
            setCurrency(data.optString("currency"));
            // Only the string "1", in any case, counts as free, so "true", "0" or a missing key
            // all give false.
            setFree(data.optString("is_free").equalsIgnoreCase("1"));
        } else {
            setTitleId("");
            setStartDate("");
            setEndDate("");
            setSubscriptionId("");
            setCurrency("");
            setFree(false);
        }
    }

    public String getCurrency() {
        return currency;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getTitleId() {
        return titleId;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }
}
