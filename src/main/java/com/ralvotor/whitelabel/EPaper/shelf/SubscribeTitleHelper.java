/*
 * Subscribes the device to push notifications for one title as a side effect of construction. If
 * the title is not yet recorded as subscribed, it logs an analytics event and asks the server for
 * the title's topic ARN. It then passes a TopicSubscription to PushSubscriptionManager, and the
 * outcome callbacks only log.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.awsPush.subscription.TopicSubscription;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import org.json.JSONObject;

import app.logging.Logger;
import app.net.ApiClient;

public class SubscribeTitleHelper {

    private final Context context;
    private final SharedPreferences prefs;

    public SubscribeTitleHelper(Context context, String titleId) {
        this.context = context;
        // The preferences file is named after the PushSubscriptionManager class; entries keyed by
        // title id and by topic ARN are read from it.
        this.prefs = context.getSharedPreferences(PushSubscriptionManager.class.getName(), Context.MODE_PRIVATE);
        if (!isSubscribed(titleId)) {
            String notificationData = "subscribe-title : " + titleId;
            com.ralvotor.whitelabel.other.helper.AnalyticsTracker.getInstance(context).trackEpaperStatus(notificationData);

            requestTopicArn(titleId);
        }
    }

    private void subscribeTopic(final String titleId, final String topicArn) {
        PushSubscriptionManager manager = PushSubscriptionManager.getInstance(context);
        if (manager != null) {
            // The second argument is whatever is stored under the topic ARN key, or an empty
            // string when nothing is.
            final TopicSubscription subscription = new TopicSubscription(topicArn, prefs.getString(topicArn, ""));
            manager.subscribe(subscription, titleId, new PushSubscriptionManager.SubscribeCallback() {
                @Override
                public void onSubscribed() {
                    Logger logger = null;
                    logger.debug("SubscribeTitleHelper", "subscribed >>" + titleId + " snstopic- " + subscription.getTopicArn());
                }

                @Override
                public void onError() {
                    Logger logger = null;
                    logger.debug("SubscribeTitleHelper", "error while subscribing >>" + titleId);
                }
            });
        }
    }

    /**
     * A title counts as subscribed when any non-empty string is stored under its id; a missing key
     * reads as "" and returns false.
     */
    private boolean isSubscribed(String titleId) {
        if (prefs != null) {
            String data = prefs.getString(titleId, "");
            if (data != null) {
                if (!TextUtils.isEmpty(data)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void requestTopicArn(final String titleId) {
        String url = AppConfiguration.SAVE_TITLE_FOR_SUBSCRIBE_API + titleId;
        // subscribeTopic runs only when the response status is true; the error listener does
        // nothing, so no subscription is attempted when the request fails.
        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optBoolean("status")) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    String topicArn = data.optString("topic_arn");
                    try {
                        subscribeTopic(titleId, topicArn);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        },true,false);
    }
}
