// Stand-in for Firebase Authentication's credential (see FirebaseAuth): the provider id and its token. The account it
// carries: for Google the claims of its ID token (sub, name, email, picture), for Facebook the profile the Facebook
// SDK holds for its signed-in user.
package com.google.firebase.auth;

import android.util.Base64;

import com.facebook.Profile;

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

    FirebaseUser account() throws JSONException {
        if (GoogleAuthProvider.PROVIDER_ID.equals(provider)) {
            JSONObject claims = new JSONObject(new String(Base64.decode(idToken.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            return FirebaseUser.of(provider, claims.getString("sub"), claims.optString("name"), claims.optString("email"), claims.optString("picture"));
        }
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) throw new IllegalStateException("no Facebook user for this token");
        return FirebaseUser.of(provider, profile.getId(), profile.getName(), null, "https://graph.facebook.com/" + profile.getId() + "/picture");
    }
}
