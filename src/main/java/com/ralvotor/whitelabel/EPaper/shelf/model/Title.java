/*
 * Serializable model of a shelf title: id, name and type, the issues loaded for it, a separately
 * set total issue count, and subscription start and end dates that are formatted on entry by
 * Helper.formatShortDate. TitleAdapter shows the end date only when both dates are non-null, and
 * uses issueCount rather than the size of the issues list to decide whether to show its view-all
 * link.
 */
package com.ralvotor.whitelabel.EPaper.shelf.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public class Title implements Serializable {
    private static final long serialVersionUID = 1L;


    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public ArrayList<Issue> getIssues() {
        return issues;
    }

    public int getIssueCount() {
        return issueCount;
    }

    private String id,name,type;
    /**
     * May hold fewer entries than issueCount; TitleAdapter treats null as no issues.
     */
    private ArrayList<Issue> issues;

    public void setLabel(String label) {

    }

    public void setEndDate(String endDate) {
        // Stored already formatted, so getEndDate returns the formatted form rather than the raw
        // input.
        this.endDate= Helper.formatShortDate(endDate);
    }

    public void setStartDate(String startDate) {

        this.startDate= Helper.formatShortDate(startDate);
    }

    private String startDate;
    private String endDate;
    /**
     * Stays 0 until setIssueCount is called, which keeps TitleAdapter's view-all link hidden.
     */
    private int issueCount;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIssues(ArrayList<Issue> issues) {
        this.issues = issues;
    }

    public void setSubscribed(Boolean subscribed) {

    }

    public void setIssueCount(int issueCount) {
        this.issueCount = issueCount;
    }


}
