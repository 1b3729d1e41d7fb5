// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here), with no backend of its
// own: signing in with a credential signs in the account the credential carries, as its provider gives it
// (see AuthCredential), and signing out signs it out. Anonymous sign-in fails, as when the service can't be reached.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    /**
     * Held in memory only, so the sign-in ends with the process; Firebase Auth keeps it across
     * restarts.
     */
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** completes once the credential's account is resolved (a Facebook token: by asking Graph), off the main thread */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> signIn = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                FirebaseUser user = credential.account();
                currentUser = user;
                signIn.setResult(() -> user);
            } catch (Exception e) {
                signIn.setException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                        credential.getProvider() + " sign-in failed: " + e.getMessage()));
            }
        }).start();
        return signIn.getTask();
    }

    public Task<AuthResult> signInAnonymously() {
        return Tasks.forException(new FirebaseAuthException("ERROR_NETWORK_REQUEST_FAILED",
                "Firebase Authentication is not available: anonymous sign-in failed"));
    }

    public void signOut() {
        currentUser = null;
    }
}
