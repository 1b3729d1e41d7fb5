// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, not served here): signing out signs the
// Firebase Authentication stand-in out.
package com.firebase.ui.auth;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

public class AuthUI {
    private static AuthUI instance;

    public static synchronized AuthUI getInstance() {
        if (instance == null) instance = new AuthUI();
        return instance;
    }

    /**
     * Completes at once; FirebaseUI's signOut also signs out of Google Sign-In and other providers
     * first.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }
}
