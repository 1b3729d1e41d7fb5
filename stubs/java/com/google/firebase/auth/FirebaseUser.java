// Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth).
package com.google.firebase.auth;

import android.net.Uri;

import java.util.List;

public abstract class FirebaseUser implements UserInfo {
    public abstract List<? extends UserInfo> getProviderData();

    /** a user signed in through one provider, with that provider's profile */
    static FirebaseUser of(String provider, String uid, String name, String email, String photo) {
        return new FirebaseUser() {
            // The provider's own user id, not a uid made by Firebase.
            public String getUid() { return uid; }
            public String getProviderId() { return provider; }
            public String getDisplayName() { return name; }
            public String getEmail() { return email; }
            public Uri getPhotoUrl() { return Uri.parse(photo); }
            public List<? extends UserInfo> getProviderData() { return List.of(this); }
        };
    }
}
