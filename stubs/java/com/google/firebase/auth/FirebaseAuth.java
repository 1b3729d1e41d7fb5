// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here).
// There is no Firebase Authentication backend: nobody is signed in, and signing in with a credential
// (also anonymously) fails with FirebaseAuthException, as when the service can't be reached.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseAuthException("ERROR_NETWORK_REQUEST_FAILED",
                "Firebase Authentication is not available: " + credential.getProvider() + " sign-in failed"));
    }

    public Task<AuthResult> signInAnonymously() {
        return Tasks.forException(new FirebaseAuthException("ERROR_NETWORK_REQUEST_FAILED",
                "Firebase Authentication is not available: anonymous sign-in failed"));
    }

    public void signOut() {
        currentUser = null;
    }
}
