/*
 * loadBreakingNews clears the container, adds a new BreakingNewsView, then chooses between cached
 * and fetched breaking news data. The cached preference data is shown directly only when it is
 * non-empty, counts as latest and notifications are on. Otherwise the data is requested through
 * GetBreakingNewsData, and a failed request falls back to the cached data if it is non-empty.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;

import com.ralvotor.whitelabel.FeedActivities.BreakingNewsView;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;

/*
 * Loads breaking news from saved data or the breaking news API into a view
 * */
public class BreakingNewsClass {
    Context context;
    LinearLayout linearLayout;

    boolean fromForeground;

    public BreakingNewsClass(Context context, LinearLayout linearLayout, boolean fromForeground) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.fromForeground = fromForeground;
    }

    public void loadBreakingNews() {
        // Clearing first means repeated calls replace the view instead of stacking several.
        linearLayout.removeAllViews();

        BreakingNewsView breakingNewsLayout = new BreakingNewsView(context, linearLayout);

        linearLayout.addView(breakingNewsLayout);

        String finalBreakingNewsData = "";
        try {
            finalBreakingNewsData = Helper.getPrefString(context, BreakingNewsClass.class.getSimpleName(), "BREAKING_NEWS_SAVED_DATA");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sentOn = Helper.getPrefString(context, MyFirebaseMessagingService.class.getName(), "breaking_sent_on");
        String timeToBeSaved = Helper.getPrefString(context, MyFirebaseMessagingService.class.getName(), "breaking_time_to_be_saved");

        // The in-app notification setting defaults to true when never saved. Both it and the
        // system-level permission must be on for the cache to be used.
        boolean isRalvoTorNotificationEnable = Helper.getPrefBoolean(context, "notification_enable_database", "IsPushNotificationEnabled", Boolean.TRUE);
        boolean isSystemNotificationEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
        boolean isEpaperPushEnable = (isRalvoTorNotificationEnable && isSystemNotificationEnable);

        // The cache counts as latest when the call comes from the foreground, or when the saved
        // sent-on value equals the saved time-to-be-saved value.
        boolean isLatest = fromForeground || sentOn.equalsIgnoreCase(timeToBeSaved);

        if (finalBreakingNewsData != null && !TextUtils.isEmpty(finalBreakingNewsData) && isLatest && isEpaperPushEnable) {
            breakingNewsLayout.loadStories(finalBreakingNewsData);
        } else {
            // The listener needs a variable that is effectively final, and finalBreakingNewsData
            // is reassigned in the try block above, so it is copied here.
            String finalBreakingNewsData1 = finalBreakingNewsData;
            new GetBreakingNewsData(context, new GetBreakingNewsData.BreakingNewsResponseListener() {
                @Override
                public void onResponse(String jsonData) {
                    breakingNewsLayout.loadStories(jsonData);
                }

                @Override
                public void onError() {
                    // On error, nothing is loaded when the cache is empty, and the view stays as
                    // added above.
                    if (finalBreakingNewsData1 != null && !TextUtils.isEmpty(finalBreakingNewsData1)) {
                        breakingNewsLayout.loadStories(finalBreakingNewsData1);
                    }
                }
            });
        }
    }
}
