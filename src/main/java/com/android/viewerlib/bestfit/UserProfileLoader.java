/*
 * Fetches the signed-in user's email and holds it in a static field shared by every instance.
 * loadProfile requests the profile only while no email is held and a token is available, and
 * handleJson parses the response. clearEmail resets that state, so the next loadProfile fetches
 * again.
 */
package com.android.viewerlib.bestfit;

import android.content.Context;

import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.UrlProvider;
import com.android.viewerlib.download.ApiPoster;
import com.android.viewerlib.utility.Logger;

import org.json.JSONObject;

public class UserProfileLoader {

	private final Context context;

	private static String email = null;

	private static String logTag = "arl: UserProfileLoader";

	public static void clearEmail() {
		if (email != null) {
			email = null;
		}
	}

	public static String getEmail() {
		return email;
	}

	public UserProfileLoader(Context context) {
		this.context = context;
	}

	public Boolean handleJson(String json) {
		Logger.debugWithTag(logTag, " handleJson json " + json);

		try {
			JSONObject response = new JSONObject(json);
			// A false status still returns true and leaves email unchanged. Only unparseable JSON
			// or a missing status, data or email field returns false.
			boolean status = response.getBoolean("status");

			if (status) {
				JSONObject obj = response.getJSONObject("data");
				email = obj.getString("email");
			}

			return true;

		} catch (Exception e) {
			Logger.debugWithTag(logTag, "user parsing exception :: " + e.toString());
			return false;
		} finally {
			Logger.debugWithTag(logTag, " handleJson finish ");
		}
	}

	public void loadProfile() {
		Logger.debugWithTag(logTag, " load_profileobj ");
		Logger.debugWithTag(logTag, " load_profileobj email_address " + email);

		// Once an email is held, further calls make no request.
		if (email == null) {
			ViewerSettings viewerSettings = ViewerSettings.getInstance();
			String rwToken = viewerSettings.getRwToken(context);

			Logger.debugWithTag(logTag, " load_profileobj rwToken " + (rwToken != null ? "present" : "null"));

			if (rwToken != null) {
				Logger.debugWithTag(logTag, " load_profileobj userToken !=null");

				String url = UrlProvider.resolveUrl(context);
				String api = url + "v1/user/profile/get/session_key/" + rwToken;
				// The logged URL leaves out the token, which is appended only to the request URL.
				Logger.debugWithTag(logTag, " load_profileobj api " + url + "v1/user/profile/get/session_key/");
				String txt = ApiPoster.fetch(api);
				handleJson(txt);

			}
		}

	}
}
