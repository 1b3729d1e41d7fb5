/*
 * Fetches breaking news for the saved language and caches a successful reply. The constructor
 * opens the AppConfig preferences and immediately calls loadPosts, which builds the URL from two
 * saved preference strings and sends it through ApiClient. On success the callback stores the JSON
 * text and a timestamp in preferences before passing the text to the listener. Request errors, a
 * null response or an exception go to onError.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class GetBreakingNewsData {

    private Context mContext;
    private SharedPreferences preferences;
    private String breakingNewsData = "";

    public GetBreakingNewsData(Context context,
                               BreakingNewsResponseListener listener){
        this.mContext = context;
        if(preferences == null) {
            preferences = context.getSharedPreferences("AppConfig", 0);
        }
        // The request starts during construction, so the listener must be usable as soon as it is
        // passed in.
        loadPosts( listener);
    }

    /**
     * The return value is whatever breakingNewsData holds when this method returns: the empty
     * string or an earlier reply unless the callback has already run. Callers should rely on the
     * listener for the fresh result.
     */
    public String loadPosts(final BreakingNewsResponseListener breakingNewsResponseListener) {
        String languageCode ="";
        try{
            languageCode=Helper.getPrefString(mContext, ChooseLanguage.class.getName(),
                    "SELECTED_LANGUAGE_KEY");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // An absent or empty saved language is replaced by the value Helper.stringFromJNI returns.
        if(languageCode==null|| TextUtils.isEmpty(languageCode))
            languageCode=Helper.stringFromJNI("newie");

        String breakingNewsAPISentOn= Helper.getPrefString(mContext,
                MyFirebaseMessagingService.class.getName(),"breaking_sent_on");

        // For example, language en and sent-on value 42 produce the base URL followed by en/42. A
        // null sent-on value is appended as the text null.
        String url = AppConfiguration.BREAKING_NEWS_URL
                + languageCode
                +"/"
                +breakingNewsAPISentOn;

        // Only a successful response with status true is saved and reported to the listener
        ApiClient.getInstance(mContext)
                .getJson(
                        url,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (response != null) {
                                        boolean status = response.optBoolean("status");
                                        if (status) {
                                            breakingNewsData = response.toString();
                                            Helper.putStringPref(mContext,
                                                    BreakingNewsClass.class.getSimpleName()
                                                    ,"BREAKING_NEWS_SAVED_DATA",response.toString());
                                            // commit writes synchronously, so the millisecond
                                            // timestamp is stored before the listener is notified.
                                            preferences.edit()
                                                    .putLong(
                                                            "BREAKING_NEWS_RESPONSE_TIME",
                                                            System.currentTimeMillis()).commit();
                                            breakingNewsResponseListener.onResponse(breakingNewsData);
                                        }
                                    } else {
                                       breakingNewsResponseListener.onError();
                                    }
                                } catch (Exception e) {

                                   // This also catches exceptions thrown from the listener's own
                                   // onResponse, so a listener may get onError after onResponse.
                                   breakingNewsResponseListener.onError();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                breakingNewsResponseListener.onError();

                            }
                        }, false, false
                );
        return breakingNewsData;
    }


    public interface BreakingNewsResponseListener{
        void onResponse(String breakingNewsData);

        void onError();
    }

}
