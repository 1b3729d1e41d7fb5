/*
 * Handles the button actions of a push notification. Each broadcast first closes the notification
 * shade. A "share" action then builds share text from the notification's extras and opens a
 * chooser, while any other action fetches the post by id and stores it as a bookmark. Both paths
 * read their data from a Bundle stored under the extra key "bundle", and do nothing without it.
 * Saving reports back only through short toasts, since a receiver has no screen of its own.
 */
package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ShareHelper;

import org.json.JSONObject;

public class ActionReceiver extends BroadcastReceiver {

    private void share(String shareText, String title, Context context) {

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.setType("text/plain");

        Intent chooser = Intent.createChooser(shareIntent, "Share via...");
        // A receiver's context is not an Activity, and Android will not start an activity from
        // such a context unless FLAG_ACTIVITY_NEW_TASK is set.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private void saveStory(final Context context, final String postId, final FeedDatabaseHelper feedDatabase) {

        // The URL joins the post id, the site key and a fixed suffix; e.g. id 123 and key K give
        // POST_BY_ID_URL + "123/token/K/object/full".
        String url = AppConfiguration.POST_BY_ID_URL + postId + "/token/" +
                AppConfiguration.getInstance(context).websiteKey + "/object/full";
        showToast("Saving post...", context);

        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A null body and a false "status" both count as failure. The story is parsed
                    // before the bookmark check, so a malformed "data" object lands in the catch
                    // and shows "Unable To Save" even for a post that is already bookmarked.
                    if (response != null && response.getBoolean("status")) {
                        JSONObject storyObject = response.getJSONObject("data");

                        NewsStory story = new NewsStory(storyObject);

                        // Checking by id keeps a repeated tap from storing the same post twice.
                        if (feedDatabase.isBookmarked(postId)) {
                            Toast.makeText(context, "Already in bookmarks", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Added to bookmarks", Toast.LENGTH_SHORT).show();
                            feedDatabase.addToBookmarked(story);
                        }

                    } else {
                        showToast("Unable To Save", context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("Unable To Save", context);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("Unable To Save", context);
            }
        }, true, false);
    }

    private void handleSaveAction(Context context, Intent intent) {
        FeedDatabaseHelper feedDatabase = FeedDatabaseHelper.getInstance(context);
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            String postId = bundle.getString("postId");
            saveStory(context, postId, feedDatabase);
        }
    }

    private void handleShareAction(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            String type = bundle.getString("type");
            String value = bundle.getString("message");
            String webLink = bundle.getString("weblink");
            String shareUrl = bundle.getString("shareUrl");

            // Without a type no text layout can be chosen, so nothing is shared. A type matching
            // none of the branches below also shares nothing.
            if (type == null) {
                return;
            }
            if (type.equalsIgnoreCase("post_promotion") || type.equalsIgnoreCase("breaking_news") ||
                    type.equalsIgnoreCase("general")) {

                String shareText = "";

                // When this setting is off, the text stays empty and the chooser still opens, with
                // only the message as subject. Otherwise, message "M" and shareUrl "S" give
                // "M\nS\n\n" followed by the download line and the app URL. shareUrl wins over
                // weblink when both are set.
                if (Helper.showsStoryTitleInShareText(context)) {
                    shareText = value + "\n";

                    if (Helper.isNonEmpty(shareUrl)) {
                        shareText = shareText + (shareUrl + "\n\n");
                    } else if (Helper.isNonEmpty(webLink)) {
                        shareText = (shareText + webLink) + "\n\n";
                    }

                    shareText = (shareText + Helper.getDownloadAppTextWithUrl(context))
                            + "\n"
                            + AppConfiguration.getInstance(context).appUrl;
                }
                share(shareText, value, context);
            } else if (type.equalsIgnoreCase("livetv_promotion")) {
                String shareText = "";
                if (Helper.showsStoryTitleInShareText(context)) {
                    // Falls back to an empty link when there is no live TV config, so the text
                    // then starts with the two blank lines.
                    shareText = (AppConfiguration.getInstance(context).getLiveTvConfig() != null ?
                            AppConfiguration.getInstance(context).getLiveTvConfig().liveTvYoutubeUrl : "");

                    shareText = (shareText + "\n\n"
                            + Helper.getDownloadAppTextWithUrl(context))
                            + "\n"
                            + AppConfiguration.getInstance(context).appUrl;
                }
                share(shareText, value, context);
            } else if (type.equalsIgnoreCase("TITLE_PROMOTION")) {
                String id = bundle.getString("titleId");
                // Title promotions use the app-level text as the body and the edition text as the
                // subject, and go through Helper.shareApp instead of the local chooser.
                String shareText = ShareHelper.getAppShareText(value, id, context);

                String title = ShareHelper.getTitleShareText(value, id, context);

                Helper.shareApp(shareText, title, context);
            }
        }
    }

    private void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Asks the system to close its dialogs, which collapses the notification shade so the
        // chooser and toasts can be seen.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // Only "share", in any letter case, selects sharing; every other action is handled as a
        // save request.
        if (intent.getAction().equalsIgnoreCase("share")) {
            handleShareAction(context, intent);
        } else {
            handleSaveAction(context, intent);
        }

    }
}
