/*
 * Holds app and platform identity as a lazily created singleton. init stores a Context and loads
 * the app label, package name, version name, SDK version and ad-tracking flag. describe joins
 * these with commas, so every value prints as "null" until init has run. reload reads everything
 * again using the stored Context.
 */
package app.tracker.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class DeviceInfo {
    private String packageName;
    private String versionName;

    private String platform;
    private String sdkVersion;
    private Context context;
    private String appName;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static DeviceInfo instance;
    private boolean limitAdTracking;

    /**
     * Looks up the app's own ApplicationInfo; if the lookup fails, the label is "Unknown".
     */
    private String readAppLabel() {
        PackageManager pm = this.context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName,
                    0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
            e.printStackTrace();
        }
        final String applicationName = (String) (ai != null ? pm
                .getApplicationLabel(ai) : "Unknown");
        return applicationName;
    }

    /**
     * A failed package lookup becomes a RuntimeException that propagates out of init and reload.
     */
    private String readVersionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0)
                    .versionName;
            return name;
        } catch (PackageManager.NameNotFoundException ex) {
            throw new RuntimeException("Could not get package name: " + ex);
        }
    }

    /**
     * Returns "" if reading the package name throws.
     */
    private String readPackageName() {
        try {
            return this.context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getSdkVersion() {
        return "1.2";
    }

    public DeviceInfo() {
        platform = "ANDROID";
    }

    public static DeviceInfo getInstance() {
        if (instance == null)
            instance = new DeviceInfo();
        return instance;
    }

    private void loadInfo() {
        appName = readAppLabel();
        packageName = readPackageName();
        versionName = readVersionName();
        sdkVersion = getSdkVersion();
        limitAdTracking = isLimitAdTracking();
    }

    public String describe() {
        return appName + "," + packageName + "," + versionName + "," + platform + "," + sdkVersion + "," + limitAdTracking;
    }

    public String getPackageName() {
        return packageName;
    }

    public void init(Context context) {
        this.context = context;
        loadInfo();
    }

    /**
     * Relies on a Context stored by an earlier init call.
     */
    public void reload() {
        loadInfo();
    }


    /**
     * Always returns false, so describe always ends with false.
     */
    private boolean isLimitAdTracking() {
        return false;
    }
}
