/*
 * bind reuses or creates a single TextView inside the card, applies the section background, sets
 * the tap to open HoroscopeDetailsActivity, then fills in the text. A sign saved as JSON in
 * HoroscopeDetailsActivity's preferences is shown without a network call. Otherwise the day's
 * horoscope is fetched and its first entry shown, and an empty or failed response hides the card.
 * Because show makes the card visible again, a card hidden by one bind returns when a later bind
 * finds data.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.other.helper.RwPref;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.ApiClient;

/**
 * The daily horoscope card of the home feed (view type 26) and of News for Me: the sign chosen in
 * HoroscopeDetailsActivity (its preference "horoscope_selected_object"), else the day's first sign, with its
 * prediction; a tap opens HoroscopeDetailsActivity (request 103, whose result refreshes the card).
 */
public class HoroscopeBinder {

    private final Context context;

    public HoroscopeBinder(Context context) {
        this.context = context;
    }

    public void bind(final View cardView, SectionConfig sectionConfig) {
        final ViewGroup container = (ViewGroup) cardView;
        final TextView textView;
        // Rebinding a recycled card keeps its TextView. Any other first child means the card holds
        // other views, so all of them are removed before a new text view is added.
        if (container.getChildCount() > 0 && container.getChildAt(0) instanceof TextView) {
            textView = (TextView) container.getChildAt(0);
        } else {
            container.removeAllViews();
            textView = new TextView(context);
            // 16dp converted to pixels, for example 32px at density 2.0.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            container.addView(textView);
        }
        if (sectionConfig != null && !TextUtils.isEmpty(sectionConfig.backgroundColor)) {
            try {
                // parseColor throws IllegalArgumentException on an unknown colour string; the card
                // then keeps its current background.
                container.setBackgroundColor(Color.parseColor(sectionConfig.backgroundColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HoroscopeDetailsActivity.class);
                // Only an Activity can receive the result for request 103. Any other context
                // starts the details screen with FLAG_ACTIVITY_NEW_TASK, which Android requires
                // when starting an activity from outside one.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 103);
                } else {
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });

        String saved = RwPref.getInstance(context, HoroscopeDetailsActivity.class.getName())
                .getString("horoscope_selected_object", "");
        // A stored sign that fails to parse falls through to the network request below.
        if (!TextUtils.isEmpty(saved)) {
            try {
                show(textView, new JSONObject(saved));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String url = AppConfiguration.horoscopeUrl + "/token/" + AppConfiguration.getInstance(context).websiteKey;
        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null response, a false or missing status, or a missing data array all give
                // null, which hides the card.
                JSONArray data = response != null && response.optBoolean("status") ? response.optJSONArray("data") : null;
                if (data != null && data.length() > 0) {
                    show(textView, data.optJSONObject(0));
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                container.setVisibility(View.GONE);
            }
        }, true, false);
    }

    private void show(TextView textView, JSONObject sign) {
        ((View) textView.getParent()).setVisibility(View.VISIBLE);
        textView.setText("Today's Horoscope: " + sign.optString("sign") + "\n" + sign.optString("prediction"));
    }
}
