/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications or an in-app
 * dialog, and forwards refreshed registration tokens. onMessageReceived copies the payload into
 * instance fields and decides between a notification (app in background or video playing) and a
 * dialog (app in foreground). For a notification, handleNotificationType picks a target screen
 * from the type key, an open* method wraps it in a PendingIntent, and sendNotification picks a
 * channel before showNotification builds and posts it. All of these read the per-message fields,
 * so onMessageReceived must fill them before any of them runs.
 */
package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.logging.Logger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.EPaper.GoToTitleActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.PushNotificationDailogActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.GetBreakingNewsData;
import com.ralvotor.whitelabel.entity.LocalizationConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.WebEngageConf;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.LiveTvNotificationReceiver;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.video.LiveVideoActivity;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;
import com.evvolin.activity.LiveTVFullScreenActivity;
import com.webengage.sdk.android.WebEngage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Log tag for this service.
     */
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Defaults to the general channel; sendNotification overwrites this and the two fields below
     * for each message, based on its type.
     */
    String channelId = "general";
    private String channelName = "General";
    private String channelDescription = "General";
    /**
     * Opened from the "notification_enable_database" file in onMessageReceived before any method
     * that reads it runs; saveNotificationsList also opens it if it is still null.
     */
    private SharedPreferences preferences;
    /**
     * Per-message state parsed from the data payload. It is overwritten on each message, and most
     * open* and show* methods read it instead of taking parameters.
     */
    private String message, title, type, sentOn, postId, guid, notificationId, deliveryMethod, urlType, thumbUrl, category, shareUrl, postType, sentOnDate, content, weblinkUrl, expireTime;
    /**
     * Set from the current time for each message. It is used as the PendingIntent request code
     * and, outside auto delivery, as the notification id, so separate messages don't replace each
     * other.
     */
    private int requestCode;
    /**
     * Read from user preferences for each message; both default to true.
     */
    private boolean soundEnabled;
    private boolean vibrationEnabled;
    /**
     * Static, so the grouped message texts outlive one service instance. showNotification reloads
     * it from preferences before appending.
     */
    public static ArrayList<String> notificationsList = new ArrayList<>();
    /**
     * True only when handleNotificationType chose the grouped inbox mode for this message. It also
     * sends taps to the notification hub screen.
     */
    private boolean
        groupNotification = false;

    /**
     * Builds a tap target that opens the given link in the in-app web view, then posts the
     * notification.
     */
    private void openWebView(Context context, String weblinkUrl) {
        Intent activityIntent = new Intent(context, WebViewActivity.class);
        Helper.putNotificationExtras(context, activityIntent, this.postId, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);
        activityIntent.putExtra("url", weblinkUrl);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras. The
        // per-message requestCode keeps one message's intent from overwriting another's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, this.requestCode, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        sendNotification(context, pendingIntent);
    }

    /**
     * Dispatches on the payload type to the screen a tap should open, after deciding whether the
     * message joins the grouped inbox. An empty or null type falls through to the default screen.
     */
    private void handleNotificationType(JSONObject jsonObject, String type) {
        if (type != null && !TextUtils.isEmpty(type)) {
            FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
            LocalizationConfig notificationHubConfig = featuresConfig != null ? featuresConfig.notificationHub : null;
            // Grouping needs the notification hub on, grouping on and image notifications off, and
            // applies only to "general" and "post_promotion". Any other mix clears the flag, so a
            // value from an earlier message never carries over.
            if (notificationHubConfig != null && notificationHubConfig.isStatus() && featuresConfig.isGroupNotificationEnabled && !featuresConfig.isImageNotificationEnabled
                    && (type.equalsIgnoreCase("general") || type.equalsIgnoreCase("post_promotion"))) {
                groupNotification = true;
            } else
                groupNotification = false;
            // These fields are refreshed here because only the notification path through this
            // method reads them, for extras, share actions and live TV expiry.
            sentOnDate = getJsonString(jsonObject, "sent_on");
            guid = getJsonString(jsonObject, "guid");
            content = getJsonString(jsonObject, "content");
            postId = getJsonString(jsonObject, "post_id");
            category = getJsonString(jsonObject, "category");
            weblinkUrl = getJsonString(jsonObject, "weblink_url");
            expireTime = getJsonString(jsonObject, "expire_time");
            notificationId = getJsonString(jsonObject, "notification_id");

            Logger.debug(TAG, "notification type>>>" + type);
            // Type checks ignore case, so "title_promotion" and "TITLE_PROMOTION" both reach
            // openTitleDetail. For this type the content key carries the title id.
            if (type.equalsIgnoreCase("TITLE_PROMOTION")) {
                Logger.debug(TAG, "title promotion type notification>>");
                String titleId = getJsonString(jsonObject, "content");
                if (titleId != null && !TextUtils.isEmpty(titleId)) {
                    openTitleDetail(this, titleId);
                } else
                    openDefaultActivity(this, "");
            } else if (type.equalsIgnoreCase("OPEN_APP"))  //open app only
            {
                Logger.debug(TAG, "open app only>>");
                openDefaultActivity(this, "");
            } else if (type.equalsIgnoreCase("post_promotion")) {
                handlePostPromotion(jsonObject);
            } else if (type.equalsIgnoreCase("livetv_promotion")) {
                openLiveTv(this);
            } else if (type.equalsIgnoreCase("breaking_news")) {
                // Stores the breaking news timestamp and raises the enable flag before the
                // notification is built, so screens that read these preferences see the new item.
                String sentOn = getJsonString(jsonObject, "sent_on");
                Helper.putStringPref(this, MyFirebaseMessagingService.class.getName(), "breaking_sent_on", sentOn);
                // commit() writes synchronously, so the flag is on disk before this method
                // continues.
                preferences.edit().putBoolean("IS_BREAKING_NEWS_ENABLE", true).commit();
                handleBreakingNews(jsonObject);
            } else if (type.equalsIgnoreCase("general")) {
                // A general message with a web link opens that link. Otherwise it opens the
                // default screen.
                if (Helper.isNonEmpty(weblinkUrl)) {
                    openWebView(this, weblinkUrl);
                } else {
                    String alertMsg = getJsonString(jsonObject, "alert");
                    openDefaultActivity(this, alertMsg != null ? alertMsg : "");
                }
            } else {
                openDefaultActivity(this, "");
            }
        } else {
            openDefaultActivity(this, "");
        }
    }

    /**
     * Reports true when no foreground process lists this package. It also returns true whenever a
     * video activity is current, so playback gets a notification instead of a dialog.
     */
    private boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = true;
        // Checked first, so a playing video short-circuits the process scan.
        boolean isVideoPlaying = isVideoPlaying();
        if (isVideoPlaying)
            return true;
        if (activityManager != null) {
            // Above API 20, scans running processes and clears the flag if any
            // foreground-importance process lists this package.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                for (ActivityManager.RunningAppProcessInfo task : activityManager.getRunningAppProcesses()) {
                    if (task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : task.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
            } else {
                // Older releases use the top activity of the single most recent task instead.
                List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo.getPackageName().equals(context.getPackageName())) {
                    isInBackground = false;
                }
            }
        }

        return isInBackground;
    }

    /**
     * Fills in the builder's style, actions, sound and vibration, creates the matching channel on
     * API 26+, and posts the notification. Grouped messages always use id 0, so each one replaces
     * the previous inbox notification instead of adding another.
     */
    private void showNotification(Context context, PendingIntent pendingIntent, NotificationCompat.Builder builder, Bitmap bitmap, Bitmap defaultBitmap, FeaturesConfig featuresConfig) {
        int notificationId;
        // Plain big-text layout with the launcher bitmap as large icon unless all of these hold:
        // the URL type is "image", a thumbnail URL exists, image notifications are enabled, and
        // the bitmap was downloaded.
        if ((!Helper.isNonEmpty(thumbUrl)) || (!Helper.isNonEmpty(urlType)) || (!urlType.equalsIgnoreCase("image")) || featuresConfig == null || !featuresConfig.isImageNotificationEnabled || bitmap == null) {
            builder.setTicker(title)
                    .setAutoCancel(true)
                    .setSmallIcon(getSmallIconResource())
                    .setLargeIcon(defaultBitmap)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setChannelId(channelId)
                    .setContentText(message);
        }
        // The title is set only below API 24. From 24 on the system header shows the app name, and
        // title holds the app name anyway.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            builder.setContentTitle(title);
        }
        if (groupNotification) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle("Notification Alerts");
            Set<String> tempHashSet = new HashSet<>();
            tempHashSet.addAll(notificationsList);
            // The in-memory list is only the fallback when preferences hold no saved set. Because
            // a set is stored, a repeated text appears once after the next reload, and line order
            // follows the set, not arrival.
            Set<String> fetchStringSet = preferences.getStringSet("notifications_list", tempHashSet);
            notificationsList = new ArrayList<>(fetchStringSet);

            //Add the new notification to arraylist
            notificationsList.add(this.message);
            saveNotificationsList();
            // The count includes the new message. For example, two saved texts plus this one gives
            // "You have 3 Notifications."
            inboxStyle.setSummaryText("You have " + notificationsList.size() + " " + "Notifications.");

            //Lines
            for (int i = 0; i < notificationsList.size(); ++i) {
                inboxStyle.addLine(notificationsList.get(i));
            }
            //add it to the NotificationCompat.Style (inboxStyle)
            builder.setStyle(inboxStyle);
            notificationId = 0;

        } else {
            // Image case: a custom expanded layout shows the picture, the sent time and the text.
            // Its share button reuses the PendingIntent that addShareAction also attaches as an
            // action.
            if (this.thumbUrl != null && !TextUtils.isEmpty(this.thumbUrl) && featuresConfig != null && featuresConfig.isImageNotificationEnabled && bitmap != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                RemoteViews notificationHubNotificationLayout = new RemoteViews(getPackageName(), R.layout.layout_custom_notification);
                notificationHubNotificationLayout.setImageViewBitmap(R.id.image_news, bitmap);
                // sent_on is parsed as a long and formatted as a 12-hour time such as "09:05 PM".
                // An empty value leaves the time blank.
                notificationHubNotificationLayout.setTextViewText(R.id.tv_news_time, Helper.isNonEmpty(sentOn) ? Helper.formatTimestamp(Long.parseLong(sentOn), "", "hh:mm a") : "");
                notificationHubNotificationLayout.setTextViewText(R.id.tv_news_title, message);
                notificationHubNotificationLayout.setOnClickPendingIntent(R.id.shareIV, addShareAction(builder));
                builder.setSmallIcon(getSmallIconResource())
                        .setCustomBigContentView(notificationHubNotificationLayout).setContentTitle(message)
                        .setContentIntent(pendingIntent);
            } else {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                // The category picks the buttons: "save_share" adds Share then Save, "share" adds
                // only Share, and anything else adds none.
                if (Helper.isNonEmpty(category)) {
                    if (category.equalsIgnoreCase("save_share")) {
                        addShareAction(builder);
                        addSaveAction(builder);
                    } else if (category.equalsIgnoreCase("share")) {
                        addShareAction(builder);
                    }
                }
            }
            // Auto-delivered messages use the numeric guid as the id, so a resend with the same
            // guid replaces the shown notification. Other messages use the per-message request
            // code.
            if (Helper.isNonEmpty(deliveryMethod) && deliveryMethod.equalsIgnoreCase("auto")) {
                Logger.error("auto", "action id - dummy_action_" + guid + title);
                notificationId = Integer.parseInt(guid);
            } else {
                Logger.error("auto", "action id - dummy_action_" + requestCode);
                notificationId = this.requestCode;
            }
        }
        // Set again here because the image branch skips the first block that set auto-cancel and
        // the default content.
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setColor(ContextCompat.getColor(context, R.color.notification_color));
        Uri defaultSoundUri;
        // A resource flag picks the bundled raw sound over the system default notification tone.
        if (getResources().getBoolean(R.bool.is_custom_noti_sound)) {
            defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.notification);
        } else {
            defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        try {
            boolean vibrateShouldBeEnabled = false;
            boolean soundShouldBeEnabled = false;
            // Sound and vibration preferences give four cases. The two booleans record the choice
            // so the channel below is set up the same way as the builder.
            if (soundEnabled && vibrationEnabled) {
                builder.setSound(defaultSoundUri);
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                vibrateShouldBeEnabled = true;
                soundShouldBeEnabled = true;
            } else if (soundEnabled && !vibrationEnabled) {
                builder.setSound(defaultSoundUri);
                vibrateShouldBeEnabled = false;
                soundShouldBeEnabled = true;
            } else if (!soundEnabled && vibrationEnabled) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                try {
                    builder.setSound(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                vibrateShouldBeEnabled = true;
                soundShouldBeEnabled = false;
            } else if (!soundEnabled && !vibrationEnabled) {
                vibrateShouldBeEnabled = false;
                soundShouldBeEnabled = false;
                // With both off, a one-entry vibration pattern replaces the default vibration on
                // the builder.
                long[] pattern = {1};
                builder.setVibrate(pattern);
                try {
                    builder.setSound(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the channel, not the builder, controls importance, sound and
                // vibration. createNotificationChannel on an existing id keeps the stored sound
                // and vibration.
                int importance = NotificationManager.IMPORTANCE_MAX;
                // a channel's sound and vibration can't change once it is made: one channel for each way they are set
                String alertChannelId = channelId + (soundShouldBeEnabled ? "" : "_silent") + (vibrateShouldBeEnabled ? "" : "_still");
                builder.setChannelId(alertChannelId);
                NotificationChannel mNotificationChannel = new NotificationChannel(alertChannelId, channelName, importance);
                mNotificationChannel.setDescription(channelDescription);
                mNotificationChannel.enableLights(true);
                mNotificationChannel.setLightColor(Color.RED);
                if (soundShouldBeEnabled) {
                    mNotificationChannel.setSound(defaultSoundUri, null);
                } else {
                    mNotificationChannel.setSound(null, null);
                }
                mNotificationChannel.enableVibration(vibrateShouldBeEnabled);
                notificationManager.createNotificationChannel(mNotificationChannel);
            }
            // Posting with an id already on screen updates that notification instead of adding
            // one.
            notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            // Any failure while setting alerts or posting is logged, and nothing is shown for this
            // message.
            builder.setDefaults(-1);
            e.printStackTrace();
        }

    }

    /**
     * Downloads the thumbnail and then posts the notification. sendNotification calls
     * doInBackground directly, so the download runs on the caller's thread and onPostExecute is
     * not reached on that path.
     */
    public class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
        private PendingIntent pendingIntent;
        private String imageUrl;
        private NotificationCompat.Builder builder;
        private Bitmap defaultBitmap;
        private FeaturesConfig featuresConfig;
        private Context context;

        /**
         * Keeps everything showNotification needs so the post can happen once the bitmap is ready.
         */
        public BitmapDownloadTask(Context context, String imageUrl, PendingIntent pendingIntent, NotificationCompat.Builder builder, Bitmap defaultBitmap, FeaturesConfig featuresConfig) {
            this.context = context;
            this.pendingIntent = pendingIntent;
            this.imageUrl = imageUrl;
            this.builder = builder;
            this.defaultBitmap = defaultBitmap;
            this.featuresConfig = featuresConfig;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                URL url = new URL(this.imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Bitmap resource) {
            super.onPostExecute(resource);
            // Posts using the stored builder and intent, with the downloaded bitmap or null.
            showNotification(context, this.pendingIntent, this.builder, resource, this.defaultBitmap, this.featuresConfig);
        }
    }


    /**
     * Opens the home screen for the active mode. Feeds mode goes to the notification hub when
     * grouping or the hub is on, and otherwise to the main feed; e-paper mode goes to its home
     * grid. The alertMsg argument is not read; the stored message is used instead.
     */
    private void openDefaultActivity(Context context, String alertMsg) {
        Intent activityIntent = null;
        if (AppConfiguration.getInstance(context).feedsEnabled) {
            // The hub being enabled alone routes taps to the hub, even when this message is not
            // grouped.
            boolean notificationHubOnly = AppConfiguration.getInstance().platFormConfig.featuresConfig.notificationHub.isStatus();
            if (groupNotification) {
                activityIntent = new Intent(context, NotificationHubActivity.class);
                Helper.putNotificationExtras(context, activityIntent, this.postId, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);
            } else if (notificationHubOnly) {
                activityIntent = new Intent(context, NotificationHubActivity.class);
                Helper.putNotificationExtras(context, activityIntent, this.postId, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);

            } else {
                activityIntent = new Intent(context, MainActivityNewDesign.class);
                Helper.putNotificationExtras(context, activityIntent, this.postId, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);
            }

        } else if (AppConfiguration.getInstance(context).ePaperEnabled) {
            Logger.loggingEnabled = Helper.isDebuggable(context);
            activityIntent = new Intent(context, HomeActivity.class);
            // E-paper mode passes the content value where feeds mode passes the post id.
            Helper.putNotificationExtras(context, activityIntent, this.content, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);

        }
        // Adds the alert text and a notification marker only when there is a message.
        // onMessageReceived only reaches here with a non-empty message.
        if (this.message != null && !TextUtils.isEmpty(this.message)) {
            activityIntent.putExtra("alert_message", this.message);
            activityIntent.putExtra("notification", true);
        }
        Logger.error("auto", "action id - dummy_action_" + this.requestCode);
        // Intent comparison ignores extras but not the action, so a per-message action keeps each
        // message's PendingIntent separate, with its own extras.
        activityIntent.setAction("dummy_action_" + this.requestCode);
        // NEW_TASK is required to start an activity from a service context. SINGLE_TOP with
        // CLEAR_TOP reuses an existing instance of the screen instead of stacking another.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, this.requestCode, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);

        sendNotification(context, pendingIntent);
    }


    /**
     * Routes a post tap by post type. Photos open the gallery with a NewsStory built from the
     * payload, and anything else opens the story detail. When grouping is on, both go to the hub
     * instead.
     */
    private void openStoryDetail(Context context, String postId) {

        // postType comes from the payload's post_type key, which getJsonString reads as an empty
        // string when absent, so a missing key takes the story branch.
        if (postType.equalsIgnoreCase("photos")) {
            Intent intent = null;
            if (groupNotification) {
                intent = new Intent(context, NotificationHubActivity.class);
                Helper.putNotificationExtras(context, intent, this.postId, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);
            } else {
                intent = new Intent(context, PhotoGalleryActivity.class);
                Helper.putNotificationExtras(context, intent, this.postId, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);
                NewsStory newsStory = new NewsStory();
                newsStory.setTitle(this.message);
                newsStory.setPostId(postId);
                // The thumbnail becomes the gallery's full image only when the URL type is
                // "image".
                if (Helper.isNonEmpty(thumbUrl) && Helper.isNonEmpty(urlType) && urlType.equalsIgnoreCase("image")) {
                    newsStory.setFullImage(thumbUrl);
                }
                if (Helper.isNonEmpty(guid)) {
                    newsStory.setGuid(guid);
                }
                newsStory.setPostType(postType);
                intent.putExtra("post", newsStory);
                intent.putExtra("notification", true);
                intent.putExtra("title", this.message);
            }
            // Auto delivery builds the action from guid plus app title, so repeats of one guid
            // share a PendingIntent. Other messages use the unique request code.
            if (Helper.isNonEmpty(deliveryMethod) && deliveryMethod.equalsIgnoreCase("auto")) {
                Logger.error("auto", "action id - dummy_action_" + guid + title);
                intent.setAction("dummy_action_" + guid + title);
            } else {
                Logger.error("auto", "action id - dummy_action_" + requestCode);
                intent.setAction("dummy_action_" + requestCode);
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, this.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            sendNotification(context, pendingIntent);
        } else {
            Intent intent = null;
            if (groupNotification) {
                intent = new Intent(context, NotificationHubActivity.class);
                Helper.putNotificationExtras(context, intent, this.postId, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);
            } else {
                intent = new Intent(context, StoryDetailActivity.class);
                Helper.putNotificationExtras(context, intent, this.postId, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);
                intent.putExtra("postId", postId);
                intent.putExtra("notification", true);
                // The story screen receives position "0" as a string.
                intent.putExtra("position", String.valueOf(0));
                intent.putExtra("story_referrer", MyFirebaseMessagingService.class.getSimpleName());
            }
            if (Helper.isNonEmpty(deliveryMethod) && deliveryMethod.equalsIgnoreCase("auto")) {
                Logger.error("auto", "action id - dummy_action_" + guid + title);
                intent.setAction("dummy_action_" + guid + title);
            } else {
                Logger.error("auto", "action id - dummy_action_" + requestCode);
                intent.setAction("dummy_action_" + requestCode);
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(context, this.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            sendNotification(context, pendingIntent);
        }

    }

    /**
     * Opens the configured live TV player, then schedules a follow-up at the payload's expiry
     * time. An enabled Evvolin config overrides the configured type with its own full-screen
     * player and channel name. Any exception is logged and nothing is posted.
     */
    private void openLiveTv(Context context) {
        try {
            LiveTvConfig liveTvConfig = AppConfiguration.getInstance(context).getLiveTvConfig();
            if (liveTvConfig != null) {
                String liveTvType = liveTvConfig.type;
                if (liveTvType != null) {
                    Intent activityIntent;
                    String channelName = "";
                    if (AppConfiguration.getInstance().platFormConfig != null) {
                        FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
                        if (featuresConfig != null) {
                            if (featuresConfig.getEvvolinConfig() != null && featuresConfig.getEvvolinConfig().isEvvolinEnable()) {
                                channelName = featuresConfig.getEvvolinConfig().getChannelName();
                                liveTvType = "evvolin";
                            }
                        }
                    }
                    // Can only trigger after the override, because a null type already stopped
                    // earlier; an empty configured type returns here with nothing posted.
                    if (liveTvType == null || liveTvType.isEmpty())
                        return;
                    // "youtube" opens the live video screen, "weblink" opens the web view on the
                    // configured URL, "evvolin" opens the Evvolin player, and any other type opens
                    // the native video player.
                    if (liveTvType.equalsIgnoreCase("youtube")) {
                        activityIntent = new Intent(context, LiveVideoActivity.class);
                        Helper.putNotificationExtras(context, activityIntent, this.postId, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);
                    } else if (liveTvType.equalsIgnoreCase("weblink")) {
                        activityIntent = new Intent(context, WebViewActivity.class);
                        Helper.putNotificationExtras(context, activityIntent, this.postId, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);
                        activityIntent.putExtra("url", AppConfiguration.getInstance(context).getLiveTvConfig().liveTvYoutubeUrl);
                    } else if (liveTvType.equalsIgnoreCase("evvolin")) {
                        activityIntent = new Intent(context, LiveTVFullScreenActivity.class);
                        activityIntent.putExtra("channelName", channelName);
                        activityIntent.putExtra("packageName", context.getPackageName());
                        Helper.putNotificationExtras(context, activityIntent, this.postId, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);
                    } else {
                        activityIntent = new Intent(context, NativeVideoPlayActivity.class);
                        Helper.putNotificationExtras(context, activityIntent, this.postId, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);
                    }
                    Logger.error("auto", "action id - dummy_action_" + this.requestCode);
                    activityIntent.setAction("dummy_action_" + this.requestCode);
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, this.requestCode, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);

                    sendNotification(context, pendingIntent);
                    // Runs after the notification is posted. It uses the expire_time read in
                    // handleNotificationType.
                    scheduleLiveTvNotification(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the promoted post when post_id is set and not "0". Otherwise, for example post_id "0"
     * or missing, it opens the default screen.
     */
    private void handlePostPromotion(JSONObject notification) {
        String alertMsg = getJsonString(notification, "alert");
        String postId = getJsonString(notification, "post_id");
        if (alertMsg == null) {
            alertMsg = "";
        }
        if (postId != null && !TextUtils.isEmpty(postId)) {
            if (!postId.equalsIgnoreCase("0")) {
                openPostById(this, postId, alertMsg);
                return;
            }
        }
        openDefaultActivity(this, alertMsg);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendNotification(Context context, PendingIntent pendingIntent) {
        Logger.debug(TAG, " push  >>> ");
        this.title = context.getResources().getString(R.string.app_name);
        if (this.type != null && !TextUtils.isEmpty(this.type)) {
            if (this.type.equalsIgnoreCase("breaking_news")) {
                // The raw type string becomes the channel id here, so its case is kept as sent.
                this.channelId = this.type;
                this.channelName = "Breaking News";
                this.channelDescription = "Breaking News";
            } else if (this.type.equalsIgnoreCase("livetv_promotion")) {
                this.channelId = this.type;
                this.channelName = "Live Tv";
                this.channelDescription = "Live TV";
            } else {
                this.channelId = "general";
                this.channelName = "General";
                this.channelDescription = "General";
            }
        }
        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        // The channel given here is replaced in showNotification by the sound and vibration
        // variant.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        if (Helper.isNonEmpty(thumbUrl) && Helper.isNonEmpty(urlType) && urlType.equalsIgnoreCase("image")) {
            BitmapDownloadTask bitmapDownloadTask = new BitmapDownloadTask(context, thumbUrl, pendingIntent, builder, defaultBitmap, featuresConfig);
            // Called directly rather than through execute(), so the bitmap is ready before
            // showNotification runs, or null on failure.
            showNotification(context, pendingIntent, builder, bitmapDownloadTask.doInBackground(), defaultBitmap, featuresConfig);
        } else {
            showNotification(context, pendingIntent, builder, null, defaultBitmap, featuresConfig);
        }
    }

    /**
     * Writes the grouped texts as a string set under "notifications_list". commit() is
     * synchronous, so the next message's reload sees it. Errors are only logged.
     */
    private void saveNotificationsList() {
        try {
            if (preferences == null)
                preferences = getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            Set<String> hashSet = new HashSet<>();
            hashSet.addAll(notificationsList);
            editor.putStringSet("notifications_list", hashSet);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a Save button that broadcasts the message fields to ActionReceiver. Its "Save" action
     * keeps it distinct from the Share intent, which uses the same request code.
     */
    private void addSaveAction(NotificationCompat.Builder builder) {
        Bundle actionBundle = new Bundle();
        actionBundle.putString("type", this.type);
        actionBundle.putString("message", this.message);
        actionBundle.putString("shareUrl", this.shareUrl);
        actionBundle.putString("postId", postId);
        Intent actionReceiverIntent = new Intent(this, ActionReceiver.class);
        actionReceiverIntent.setAction("Save");
        actionReceiverIntent.putExtra("bundle", actionBundle);
        PendingIntent saveIntent = PendingIntent.getBroadcast(this, requestCode, actionReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(0, "Save", saveIntent);
    }

    /**
     * Adds a Share button broadcasting the message, link, title id and post id to ActionReceiver.
     * It returns the PendingIntent so the custom image layout can attach it to its own share icon.
     */
    private PendingIntent addShareAction(NotificationCompat.Builder builder) {
        Bundle actionBundle = new Bundle();
        actionBundle.putString("type", this.type);
        actionBundle.putString("message", this.message);
        actionBundle.putString("titleId", this.content);
        actionBundle.putString("weblink", this.weblinkUrl);
        actionBundle.putString("shareUrl", this.shareUrl);
        actionBundle.putString("postId", postId);
        Intent actionReceiverIntent = new Intent(this, ActionReceiver.class);
        actionReceiverIntent.setAction("Share");
        actionReceiverIntent.putExtra("bundle", actionBundle);
        final PendingIntent shareIntent = PendingIntent.getBroadcast(this, requestCode, actionReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(0, "Share", shareIntent);
        return shareIntent;
    }

    /**
     * Opens the post when post_id is set and not "0". Otherwise it opens the web link when
     * present, and otherwise the default screen.
     */
    private void handleBreakingNews(JSONObject notification) {
        String alertMsg = getJsonString(notification, "alert");
        String postId = getJsonString(notification, "post_id");
        if (alertMsg == null) {
            alertMsg = "";
        }
        if (postId != null && !TextUtils.isEmpty(postId) && !postId.equalsIgnoreCase("0")) {
            openPostById(this, postId, alertMsg);
        } else if (Helper.isNonEmpty(weblinkUrl)) {
            openWebView(this, weblinkUrl);
        } else
            openDefaultActivity(this, alertMsg);
    }

    /**
     * Sends an in-process "breaking_news" broadcast through LocalBroadcastManager, so only
     * receivers registered in this app get it. It is used on the foreground path once the news
     * data arrives.
     */
    private void broadcastBreakingNews() {
        Intent liveTvIntent = new Intent("breaking_news");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(liveTvIntent);
    }

    /**
     * Compares the current activity's simple class name with the two video player screens,
     * ignoring case. Any exception counts as not playing.
     */
    private boolean isVideoPlaying() {
        try {
            Activity currentActivity = WhitelabelApplication.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                if (currentActivity.getClass() != null && (currentActivity.getClass().getSimpleName().equalsIgnoreCase("LiveVideoActivity")
                        || currentActivity.getClass().getSimpleName().equalsIgnoreCase("NativeVideoPlayActivity"))) {
                    Logger.error("MyFirebaseMsgService", "current_activity- " + currentActivity.getClass().getSimpleName());
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts expire_time (epoch seconds) to "yyyy-MM-dd HH:mm:ss" and slices fixed positions for
     * year, month, day, hour and minute. The month is lowered by one because Calendar months start
     * at 0, so "07" becomes 6. The request code is passed along as the schedule's identifier.
     */
    private void scheduleLiveTvNotification(Context context) {
        String expireTimeRefactored = Helper.formatEpochSeconds(String.valueOf(expireTime), "yyyy-MM-dd HH:mm:ss");
        if (Helper.isNonEmpty(expireTimeRefactored)) {
            int eYear = Integer.parseInt(expireTimeRefactored.substring(0, 4));
            int eMonth = Integer.parseInt(expireTimeRefactored.substring(5, 7)) - 1;
            int eDay = Integer.parseInt(expireTimeRefactored.substring(8, 10));
            int eHour = Integer.parseInt(expireTimeRefactored.substring(11, 13));
            int eMinute = Integer.parseInt(expireTimeRefactored.substring(14, 16));
            LiveTvNotificationReceiver liveTvNotificationReceiver = new LiveTvNotificationReceiver();
            liveTvNotificationReceiver.scheduleNotification(context, eYear, eMonth, eDay, eHour, eMinute, requestCode);
        }

    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logger.debug("FCM", "onMessageReceived");
        try {
            if (AppConfiguration.getInstance(this).isPushNotificationEnabled()) {
                if (message != null && message.getData().size() > 0) {
                    Logger.error("dataChat", message.getData().toString());

                    Map<String, String> extras = message.getData();
                    if (extras != null) {
                        if (extras.size() > 0) {
                            WebEngageConf webEngageConf = AppConfiguration.getInstance().platFormConfig.featuresConfig.webEngageConf;
                            if (webEngageConf != null && webEngageConf.isStatus()) {
                                // Messages whose source is "webengage" are also handed to the
                                // WebEngage SDK when it is enabled. Handling then continues below
                                // as for any other message.
                                if (extras.containsKey("source")) {
                                    String source = extras.get("source");
                                    if ("webengage".equals(source)) {
                                        Logger.debug("LOG_TAG", "web engage on message received");
                                        WebEngage.get().receive(extras);
                                    }
                                }
                            }
                            // Wraps the string map as JSON so the same getJsonString helper reads
                            // every field.
                            JSONObject jsonObject = new JSONObject(extras);
                            Logger.error("JSON_OBJECT", jsonObject.toString());

                            String alertMsg = getJsonString(jsonObject, "message");
                            // These three are set before the message check because
                            // sendNotification and openStoryDetail read them.
                            this.urlType = getJsonString(jsonObject, "url_type");
                            this.thumbUrl = getJsonString(jsonObject, "thumb_url");
                            this.postType = getJsonString(jsonObject, "post_type");
                            if (alertMsg != null && !TextUtils.isEmpty(alertMsg)) {
                                // The cast keeps the low 32 bits of the current milliseconds, so
                                // the value can be negative. It still differs between messages
                                // that arrive at different times.
                                this.requestCode = (int) System.currentTimeMillis();
                                this.message = alertMsg;
                                preferences = getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);

                                this.sentOn = getJsonString(jsonObject, "sent_on");
                                this.type = getJsonString(jsonObject, "type");
                                this.postId = getJsonString(jsonObject, "post_id");
                                this.guid = getJsonString(jsonObject, "guid");
                                this.deliveryMethod = getJsonString(jsonObject, "delivery_method");
                                this.notificationId = getJsonString(jsonObject, "notification_id");
                                this.shareUrl = getJsonString(jsonObject, "share_url");
                                AnalyticsTracker.getInstance(this).trackNotificationReceived(alertMsg,this.type, this.sentOn, this.postId, this.guid, this.notificationId, this.deliveryMethod);

                                // Night alerts default to allowed. When they are off, isNightTime
                                // makes messages between 22:00 and 06:59 end here without a
                                // notification.
                                if (!preferences.getBoolean("ISPUSHNOTIFICATIONNotificationsAtNight", true)) {
                                    if (isNightTime()) {
                                        return;
                                    }
                                }
                                this.soundEnabled = preferences.getBoolean("IsPushNotoficationSoundEnabled", true);
                                this.vibrationEnabled = preferences.getBoolean("IsPushNotoficationVibrationEnabled", true);
                                // Saves this message's sent time under a fixed key, overwriting
                                // the previous one.
                                Helper.putStringPref(this, MyFirebaseMessagingService.class.getName(), "notification_current_timestamp", this.sentOn);
                                if (isAppInBackground(this)) {
                                    try {
                                        // Notification path. A failure inside type handling still
                                        // posts a notification that opens the default screen.
                                        if (type != null && !TextUtils.isEmpty(type)) {
                                            handleNotificationType(jsonObject, type);
                                        } else {
                                            openDefaultActivity(this, "");
                                        }
                                    } catch (Exception e) {
                                        openDefaultActivity(this, "");
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Foreground path shows a dialog activity instead of a
                                    // notification. For breaking news, the dialog waits until
                                    // GetBreakingNewsData responds, and an error shows nothing.
                                    if (type != null && type.equalsIgnoreCase("breaking_news")) {
                                        preferences.edit().putBoolean("IS_BREAKING_NEWS_ENABLE", true).commit();
                                        String sentOn = getJsonString(jsonObject, "sent_on");
                                        Helper.putStringPref(this, MyFirebaseMessagingService.class.getName(), "breaking_sent_on", sentOn);
                                        new GetBreakingNewsData(this, new GetBreakingNewsData.BreakingNewsResponseListener() {
                                            @Override
                                            public void onResponse(String response) {
                                                broadcastBreakingNews();
                                                startActivity(new Intent(MyFirebaseMessagingService.this, PushNotificationDailogActivity.class)
                                                        .putExtra("type", type).putExtra("alert", alertMsg)
                                                        .putExtra("NOTIFICATION_Bundle", jsonObject.toString())
                                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });
                                    } else {
                                        // Other types open the dialog at once with the full
                                        // payload as a JSON string.
                                        startActivity(new Intent(MyFirebaseMessagingService.this, PushNotificationDailogActivity.class)
                                                .putExtra("type", type).putExtra("alert", alertMsg)
                                                .putExtra("NOTIFICATION_Bundle", jsonObject.toString())
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the 24-hour field, so "pm" pairs with hours 12 to 23 and "am" with 0 to 11. For
     * example, 23:15 gives true and 07:00 gives false.
     */
    private Boolean isNightTime() {
        Calendar currentCal = Calendar.getInstance();
        int currentHours = currentCal.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = currentCal.get(Calendar.MINUTE);
        String amPm;
        if (currentCal.get(Calendar.AM_PM) == 0)
            amPm = "am";
        else
            amPm = "pm";
        if (((currentHours >= 22) && (amPm.matches("pm")))
                || ((currentHours < 7) && (amPm.matches("am")))
                || ((currentHours == 12) && (amPm.matches("am")))
                ) {
            return true;
        } else
            return false;
    }

    /**
     * Returns the key's value as a string, or the empty string when the object is null, the key is
     * absent or reading fails. Callers test for emptiness.
     */
    private String getJsonString(JSONObject jsonObject, String key) {
        String jsonString = "";
        try {
            if (jsonObject != null) {
                if (jsonObject.has(key)) {
                    jsonString = jsonObject.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    private int getSmallIconResource() {
        // From API 21 the small icon uses the silhouette drawable, and earlier releases use the
        // launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon_silhouette : R.mipmap.ic_launcher;
    }

    @Override
    public void onNewToken(String s) {
        Logger.debug("MyFirebaseMsgService", "FCM: onNewToken " + s);
        boolean isFirstTime = Helper.getPrefBoolean(this, MyFirebaseMessagingService.class.getName(), "is_first_time_newtoken", false);
        if (isFirstTime) {
            PushManager pushManager = PushManager.getInstance();
            if (pushManager != null)
                pushManager.getTokenHandler().updateToken(s, true);
        } else {
            Helper.putBooleanPref(this, MyFirebaseMessagingService.class.getName(), "is_first_time_newtoken", true);
        }

        if (AppConfiguration.getInstance().platFormConfig != null) {
            FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
            if (featuresConfig != null) {
                WebEngageConf webEngageConf = featuresConfig.webEngageConf;
                if (webEngageConf != null && webEngageConf.isStatus()) {

                    WebEngage.get().setRegistrationID(s);
                }
            }
        }
        Logger.debug("MyFirebaseMsgService", "FCM: " + s);
    }

    /**
     * Opens the story screen when the id is non-empty, otherwise the default screen. The message
     * argument is not used.
     */
    private void openPostById(Context context, String postid, String message) {
        String url = AppConfiguration.POST_BY_ID_URL + postid + "/token/" + AppConfiguration.getInstance(context).websiteKey + "/object/full";
        if (Helper.isNonEmpty(postid)) {
            openStoryDetail(context, postid);
        } else {
            openDefaultActivity(context, "");
        }
    }

    /**
     * Opens the e-paper title screen for the given id, passing content as the post id in the
     * shared extras.
     */
    private void openTitleDetail(Context context, String titleId) {
        Logger.debug(TAG, "loading title detail>>>");
        Intent intent = new Intent(context, GoToTitleActivity.class);
        Helper.putNotificationExtras(context, intent, this.content, this.message, this.type, this.sentOnDate, this.guid, this.notificationId, this.deliveryMethod);
        intent.putExtra("title_id", titleId);
        Logger.error("auto", "action id - dummy_action_" + requestCode);
        // Same per-message action as the other openers, so this title intent stays separate from
        // earlier ones.
        intent.setAction("dummy_action_" + requestCode);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, this.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        sendNotification(context, pendingIntent);
    }
}
