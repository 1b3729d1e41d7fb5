// Stand-in for Firebase Authentication's credential (see FirebaseAuth): the provider id and its token. The account it
// carries: for Google the claims of its ID token (sub, name, email, picture), for Facebook the user Graph's "me" answers
// for its access token (id, name, email), as Firebase asks Facebook.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.facebook.FacebookSdk;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCredential {
    private final String provider;
    final String idToken;
    final String accessToken;

    AuthCredential(String provider, String idToken, String accessToken) {
        this.provider = provider;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public String getProvider() {
        return provider;
    }

    public String getSignInMethod() {
        return provider;
    }

    FirebaseUser account() throws JSONException, IOException {
        if (GoogleAuthProvider.PROVIDER_ID.equals(provider)) {
            JSONObject claims = new JSONObject(new String(Base64.decode(idToken.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            // optString gives an empty string for a missing name, email or picture, where Firebase
            // gives null.
            return FirebaseUser.of(provider, claims.getString("sub"), claims.optString("name"), claims.optString("email"), claims.optString("picture"));
        }
        URL me = new URL("https://graph." + FacebookSdk.getFacebookDomain() + "/" + FacebookSdk.getGraphApiVersion()
                + "/me?fields=id,name,email&access_token=" + Uri.encode(accessToken)); // Graph's user of the token
        JSONObject user;
        try (InputStream answer = me.openStream()) {
            user = new JSONObject(new String(answer.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (!user.has("id")) throw new IllegalStateException("no Facebook user for this token: " + user.optJSONObject("error"));
        return FirebaseUser.of(provider, user.getString("id"), user.optString("name"), user.optString("email"), "https://graph.facebook.com/" + user.getString("id") + "/picture");
    }
}
