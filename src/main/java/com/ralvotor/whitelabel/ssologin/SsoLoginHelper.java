/*
 * Sends SSO account requests as posts through ApiClient and hands every reply or error unchanged
 * to one SsoCallback, with the tag naming the request, so the callback tells the calls apart by
 * tag. Each public request method fills a parameter map and calls post, which builds the endpoint
 * from the action name and the configured website key. Only the user-details reply is also read
 * here: saveUser writes it into UserPrefs before the callback runs.
 */
package com.ralvotor.whitelabel.ssologin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import app.net.ApiClient;

/**
 * Talks to the publisher's SSO API (v3/sso/...): sign-in, sign-up with OTP, social sign-in, password reset,
 * user details and logout. Every answer goes to the callback with the request's tag.
 */
public class SsoLoginHelper {

    public interface SsoCallback {
        void onResponse(JSONObject response, String tag);

        void onError(VolleyError error, String tag);
    }

    /**
     * Each tag travels with its request and comes back with the reply; post checks it against
     * FETCH_USER_TAG, so the values must stay distinct.
     */
    public static final String LOGIN_TAG = "do.login.volley.tag";
    public static final String REGISTER_TAG = "do.register.volley.tag";
    public static final String CONFIRM_TAG = "do.confirm.volley.tag";
    public static final String SOCIAL_LOGIN_TAG = "do.social.login.volley.tag";
    public static final String REQUEST_PASSWORD_TAG = "request.password.volley.tag";
    public static final String UPDATE_PASSWORD_TAG = "update.password.volley.tag";
    public static final String FETCH_USER_TAG = "fetch.user.volley.tag";
    public static final String LOGOUT_TAG = "do.logout.volley.tag";

    private final Context context;
    private final SsoCallback callback;

    public SsoLoginHelper(Context context, SsoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Gives API_BASE_STAGING + "v3/sso/" + action + "/token/" + website key, e.g. a path ending
     * "v3/sso/login/token/k" for action "login" and key k; the key is read anew on each request.
     */
    private static String url(String action) {
        return AppConfiguration.API_BASE_STAGING + "v3/sso/" + action + "/token/" + AppConfiguration.getInstance().websiteKey;
    }

    /**
     * For the user-details request the prefs are saved before the callback runs, so a callback
     * that reads UserPrefs already sees the new values.
     */
    private void post(String action, HashMap<String, String> params, String tag) {
        ApiClient.getInstance(context).postRequestWithTag(url(action), params, tag, new ApiClient.TaggedResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject, String tag) {
                if (FETCH_USER_TAG.equals(tag)) saveUser(jsonObject);
                callback.onResponse(jsonObject, tag);
            }

            @Override
            public void onError(VolleyError error, String tag) {
                callback.onError(error, tag);
            }
        });
    }

    /**
     * Colors are strings Color.parseColor accepts, such as "#FF0000"; a null or empty one leaves
     * that property unchanged. The corner radius is 8 dp, which is 16 px at density 2. A bad color
     * throws IllegalArgumentException, which is caught and logged; because the background is set
     * first, a bad text color still leaves the new background in place.
     */
    public void styleButton(Button button, String backgroundColor, String textColor) {
        if (button == null) return;
        try {
            if (!TextUtils.isEmpty(backgroundColor)) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor(backgroundColor));
                background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
                button.setBackground(background);
            }
            if (!TextUtils.isEmpty(textColor)) button.setTextColor(Color.parseColor(textColor));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * After trimming, allows an optional plus followed by 10 to 13 digits: "+1234567890" passes,
     * while "12345" and "123-456-7890" do not.
     */
    public boolean isPhoneNumber(String number) {
        return number != null && number.trim().matches("\\+?[0-9]{10,13}");
    }

    public void login(String loginId, String password, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("password", password);
        params.put("src", source);
        post("login", params, LOGIN_TAG);
    }

    /**
     * confirmOtp later takes the same loginId together with the code.
     */
    public void register(String loginId, String password, String firstName, String lastName, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("password", password);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("src", source);
        post("register", params, REGISTER_TAG);
    }

    public void confirmOtp(String otp, String loginId, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("otp", otp);
        params.put("loginId", loginId);
        params.put("src", source);
        post("confirmotp", params, CONFIRM_TAG);
    }

    public void socialLogin(String email, String firstName, String lastName, String mobile, String socialId,
                            String accessToken, String profileImage, String provider, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("mobile", mobile);
        params.put("socialId", socialId);
        params.put("accessToken", accessToken);
        params.put("profileImage", profileImage);
        params.put("provider", provider);
        params.put("src", source);
        post("sociallogin", params, SOCIAL_LOGIN_TAG);
    }

    /**
     * updatePassword then takes the same loginId together with the otp and the new password.
     */
    public void requestPasswordReset(String loginId, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("src", source);
        post("requestpasswordreset", params, REQUEST_PASSWORD_TAG);
    }

    public void updatePassword(String loginId, String otp, String password, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("otp", otp);
        params.put("password", password);
        params.put("src", source);
        post("updatepassword", params, UPDATE_PASSWORD_TAG);
    }

    /**
     * The session key is read from UserPrefs at call time, and the reply is passed to saveUser
     * before the callback gets it.
     */
    public void fetchUser() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionKey", new UserPrefs(context).getSessionKey());
        post("getuser", params, FETCH_USER_TAG);
    }

    /**
     * Clears nothing in UserPrefs itself; only the stored session key is sent.
     */
    public void logout() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionKey", new UserPrefs(context).getSessionKey());
        post("logout", params, LOGOUT_TAG);
    }

    // The user's details as the server has them now: the subscription state may have changed since sign-in.
    private void saveUser(JSONObject response) {
        // A reply without a true "status", or without data.userData, leaves the prefs untouched.
        if (response == null || !response.optBoolean("status")) return;
        JSONObject data = response.optJSONObject("data");
        JSONObject userData = data == null ? null : data.optJSONObject("userData");
        if (userData == null) return;
        UserPrefs prefs = new UserPrefs(context);
        boolean active = false;
        // Only the first subscription's is_active counts; a missing or empty list, or a first
        // entry that is not an object, stores false.
        JSONArray subscriptions = userData.optJSONArray("mcms_app_subscriptions");
        if (subscriptions != null && subscriptions.length() > 0 && subscriptions.optJSONObject(0) != null)
            active = subscriptions.optJSONObject(0).optBoolean("is_active");
        prefs.setActiveSubscriber(active);
        // optString gives "" for a missing key, so an absent field overwrites the stored value
        // with an empty string.
        prefs.setFirstName(userData.optString("first_name"));
        prefs.setLastName(userData.optString("last_name"));
        prefs.setEmail(userData.optString("email"));
        prefs.setMobile(userData.optString("mobile"));
        prefs.setProfileImage(userData.optString("profile_image"));
    }
}
