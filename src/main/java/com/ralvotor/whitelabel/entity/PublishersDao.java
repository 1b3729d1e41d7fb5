/*
 * Holds an app name, package name, version name and logo path, set through setters and not read
 * from JSON. Every field stays null until its setter is called.
 */
package com.ralvotor.whitelabel.entity;

public class PublishersDao {
    private String appName;
    private String packageName;
    private String versionName;
    private String logoPath;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }
}
