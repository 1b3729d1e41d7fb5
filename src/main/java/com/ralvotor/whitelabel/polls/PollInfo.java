/*
 * Plain mutable holder that pairs a label string with a URL string, read and written only through
 * its getters and setters.
 */
package com.ralvotor.whitelabel.polls;

public class PollInfo {
    private String label;
    private String url;

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
