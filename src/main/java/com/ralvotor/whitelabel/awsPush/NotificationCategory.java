/*
 * Holds one push notification category (topic ARN, name, id, icon and an enabled flag), filled
 * either from a JSON topic object or from a Parcel so it can pass between Android components. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.ralvotor.whitelabel.awsPush;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NotificationCategory implements Parcelable {

    private String topicArn;
    private String name;
    private String id;
    private String icon;
    private boolean notificationEnabled;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every value into the wrong field.
     */
    protected NotificationCategory(Parcel in) {
        topicArn = in.readString();
        name = in.readString();
        id = in.readString();
        icon = in.readString();
        notificationEnabled = in.readByte() != 0;
    }

    public static final Creator<NotificationCategory> CREATOR = new Creator<NotificationCategory>() {
        @Override
        public NotificationCategory createFromParcel(Parcel in) {
            return new NotificationCategory(in);
        }

        @Override
        public NotificationCategory[] newArray(int size) {
            return new NotificationCategory[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getTopicArn() {
        return topicArn;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicArn);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(icon);
        // The flag travels as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (notificationEnabled ? 1 : 0));
    }

    /**
     * optString yields an empty string and optBoolean false for absent keys, so a topic without
     * "icon" gets icon "" rather than null; a null object leaves every string null and the flag
     * false.
     */
    public NotificationCategory(JSONObject jsonObjectTopic) {
       if(jsonObjectTopic!=null){
           notificationEnabled = jsonObjectTopic.optBoolean("notification_enabled");
           topicArn = jsonObjectTopic.optString("topic_arn");
           icon = jsonObjectTopic.optString("icon");
           name = jsonObjectTopic.optString("name");
           id = jsonObjectTopic.optString("id");
       }
    }
}
