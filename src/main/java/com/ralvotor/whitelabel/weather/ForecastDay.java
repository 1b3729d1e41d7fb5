/*
 * Holds one day of the daily forecast as parseForecast fills it: a timestamp in seconds, an icon
 * code, whole-degree min and max, and the main condition text. It has plain getters and setters
 * and is Serializable, so it can be put into a Bundle.
 */
package com.ralvotor.whitelabel.weather;

import java.io.Serializable;

public class ForecastDay implements Serializable {
    private Long timestamp;
    private String icon;
    private int minTemp;
    private int maxTemp;
    private String main;

    public Long getTimestamp() {
        return timestamp;
    }

    public String getMain() {
        return main;
    }

    public String getIcon() {
        return icon;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(int mintemp) {
        this.minTemp = mintemp;
    }

}
