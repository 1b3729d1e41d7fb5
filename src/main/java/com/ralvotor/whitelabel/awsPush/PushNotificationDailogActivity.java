/*
 * Shows an incoming push notification as a dialog-styled screen and routes the user on tap.
 * onCreate reads the alert text, type and a JSON payload from the launching intent, copies payload
 * fields into instance fields, and chooses between a two-button row (view plus cancel) and a
 * single cancel button; with no alert it closes at once. onClick then relies on those fields and
 * on the view button's label: "Open Link" opens the web link, otherwise the type picks a title,
 * story or live TV screen after logging the tap. Every routing path finishes this activity.
 */
package com.ralvotor.whitelabel.awsPush;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.EPaper.GoToTitleActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import app.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationDailogActivity extends Activity implements View.OnClickListener {

    private TextView tvMessage, viewButton, cancelTwoButton, cancelSingleButton;

    private LinearLayout llTwoBtn, llSingleBtn;
    private JSONObject jsonObjectNotif;
    private String type = "", alert = "";
    private String content = "";
    private String postAlert = "";
    private String postId = "";
    private String sentOn = "";
    private String guid = "";
    private String weblinkUrl = "";
    private String notificationId = "";
    private String deliveryMethod = "";

    /**
     * Returns an empty string, never null, when the object is null, the key is absent, or
     * getString throws; the exception is only printed.
     */
    private String getJsonString(JSONObject jsonObject, String name) {
        String value = "";
        if (jsonObject != null) {
            try {
                if (jsonObject.has(name))
                    value = jsonObject.getString(name);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }


    /**
     * Passes the id and the "notification_dialog" label to Helper.openStoryById, then finishes so
     * this screen is removed from the back stack.
     */
    private void openPostDetail(String postId, String alert) {
        Helper.openStoryById(PushNotificationDailogActivity.this, postId, false, "", "notification_dialog");
        finish();
    }

    /**
     * Starts GoToTitleActivity with the id in the "title_id" extra; for TITLE_PROMOTION the caller
     * passes the payload's "content" value as that id.
     */
    private void openTitleDetail(Context context, String titleId) {
        Logger.debug("AsyncHttpClient", "loading title detail>>>");
        Intent intent = new Intent(context, GoToTitleActivity.class);
        intent.putExtra("title_id", titleId);

        startActivity(intent);
        finish();
    }

    private void openWebLink(Context context, String webLink) {
        Intent titleDetailIntent = new Intent(context, WebViewActivity.class);
        titleDetailIntent.putExtra("url", webLink);
        startActivity(titleDetailIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancel_two:
                finish();
                break;
            case R.id.tv_dialog_cancl_single:
                finish();
                break;
            case R.id.tv_dialog_view:
                // The label set in onCreate carries the state: any screen showing "Open Link"
                // opens weblinkUrl regardless of type, covering general links and post types that
                // have neither a post id nor content.
                if (viewButton.getText().equals("Open Link")) {
                    openWebLink(PushNotificationDailogActivity.this, weblinkUrl);
                } else {
                    // Type matching ignores case; a type other than the three below does nothing
                    // and leaves the screen open.
                    if (type.equalsIgnoreCase("TITLE_PROMOTION")) {
                        AnalyticsTracker.getInstance(PushNotificationDailogActivity.this).trackNotificationTap(
                                alert, type, sentOn, content, guid, notificationId, deliveryMethod);
                        openTitleDetail(PushNotificationDailogActivity.this, content);
                    } else if (type.equalsIgnoreCase("post_promotion") || type.equalsIgnoreCase("breaking_news")) {
                        // Story taps record the post id in the slot where title taps record
                        // content.
                        AnalyticsTracker.getInstance(PushNotificationDailogActivity.this).trackNotificationTap(
                                alert, type, sentOn, postId, guid, notificationId, deliveryMethod);
                        openPostDetail(postId, postAlert);

                    } else if (type.equalsIgnoreCase("livetv_promotion")) {
                        AnalyticsTracker.getInstance(PushNotificationDailogActivity.this).trackNotificationTap(
                                alert, type, sentOn, postId, guid, notificationId, deliveryMethod);
                        Helper.openLiveTv(PushNotificationDailogActivity.this);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_popup_notification);
        new Dialog(this);
        tvMessage = findViewById(R.id.tv_dialog_message);
        llTwoBtn = findViewById(R.id.ll_two_btn);
        viewButton = findViewById(R.id.tv_dialog_view);
        cancelTwoButton = findViewById(R.id.tv_dialog_cancel_two);
        llSingleBtn = findViewById(R.id.ll_single_btn);
        cancelSingleButton = findViewById(R.id.tv_dialog_cancl_single);
        cancelTwoButton.setOnClickListener(this);
        cancelSingleButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing or malformed payload only prints the JSONException; jsonObjectNotif then
            // stays null, every lookup below returns an empty string, and the post-type branch
            // changes no visibility.
            String jsonString = bundle.getString("NOTIFICATION_Bundle", "");
            try {
                jsonObjectNotif = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            type = bundle.getString("type", "");
            alert = bundle.getString("alert", "");
        }
        // Without alert text nothing is shown and the screen finishes immediately.
        if (alert != null && !TextUtils.isEmpty(alert)) {
            tvMessage.setText(alert);
            weblinkUrl = getJsonString(jsonObjectNotif, "weblink_url");
            sentOn = getJsonString(jsonObjectNotif, "sent_on");
            guid = getJsonString(jsonObjectNotif, "guid");
            notificationId = getJsonString(jsonObjectNotif, "notification_id");

            // For post types a post id counts as missing when empty or "0", and only when content
            // is also empty does the web link decide the layout. Example: post_id "0", content ""
            // and a non-empty weblink_url give two buttons labelled "Open Link", while an empty
            // weblink_url leaves only cancel.
            if (type.equalsIgnoreCase("post_promotion") || type.equalsIgnoreCase("TITLE_PROMOTION") || type.equalsIgnoreCase("breaking_news")) {
                if (jsonObjectNotif != null) {
                    postAlert = getJsonString(jsonObjectNotif, "alert");
                    if (postAlert == null) {
                        postAlert = "";
                    }
                    postId = getJsonString(jsonObjectNotif, "post_id");
                    content = getJsonString(jsonObjectNotif, "content");
                    deliveryMethod = getJsonString(jsonObjectNotif, "delivery_method");

                    if (postId == null || TextUtils.isEmpty(postId) || postId.equalsIgnoreCase("0")) {
                        if (content == null || TextUtils.isEmpty(content)) {

                            if (Helper.isNonEmpty(weblinkUrl)) {
                                llTwoBtn.setVisibility(View.VISIBLE);
                                llSingleBtn.setVisibility(View.GONE);
                                viewButton.setText("Open Link");
                                return;
                            } else {
                                llTwoBtn.setVisibility(View.GONE);
                                llSingleBtn.setVisibility(View.VISIBLE);
                                // Returning keeps the single cancel layout; falling through would
                                // switch back to the two-button row.
                                return;
                            }

                        }
                    }
                    Logger.debug("AsyncHttpClient", "post id in notif object>>" + postId);
                    // Reached with a usable post id or content, so the view button keeps its
                    // existing label and onClick routes by type.
                    llTwoBtn.setVisibility(View.VISIBLE);
                    llSingleBtn.setVisibility(View.GONE);
                }
            } else if (type.equalsIgnoreCase("livetv_promotion")) {
                llTwoBtn.setVisibility(View.VISIBLE);
                llSingleBtn.setVisibility(View.GONE);
                // Any label other than "Open Link" makes onClick route by type, here to live TV.
                viewButton.setText("Open");

            } else if (type.equalsIgnoreCase("general") || TextUtils.isEmpty(type)) {
                if (Helper.isNonEmpty(weblinkUrl)) {
                    llTwoBtn.setVisibility(View.VISIBLE);
                    llSingleBtn.setVisibility(View.GONE);
                    viewButton.setText("Open Link");
                } else {
                    llTwoBtn.setVisibility(View.GONE);
                    llSingleBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and the event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
