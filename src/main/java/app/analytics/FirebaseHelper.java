/*
 * Keeps lazily created, process-wide FirebaseAnalytics and FirebaseAuth instances and uses them to
 * link analytics to a Firebase user. syncUserId signs in anonymously when no user is signed in,
 * and after sign-in succeeds it sets the analytics user ID to that user's UID. When a user is
 * already signed in it does nothing.
 */
package app.analytics;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

public class FirebaseHelper {

    /**
     * Created from the application context, so the cached instance does not keep the first
     * caller's Context.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    private static FirebaseAuth firebaseAuth;

    public static FirebaseAnalytics getAnalytics(Context context) {

        if (firebaseAnalytics == null)
            firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());

        return firebaseAnalytics;
    }

    public static FirebaseAuth getAuth() {
        if (firebaseAuth == null)
            firebaseAuth = FirebaseAuth.getInstance();

        return firebaseAuth;
    }


    public static void syncUserId(Context context) {

        try {
            final FirebaseAuth auth = getAuth();

            if (auth != null) {

                // The UID is set later, in the success listener, so analytics has no user ID until
                // sign-in finishes, and a failed sign-in leaves it unset.
                if (auth.getCurrentUser() == null) {

                    FirebaseAuth instance = FirebaseAuth.getInstance();
                    instance.signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult result) {
                            FirebaseUser user = result.getUser();

                            if (user != null) {
                                String uid = user.getUid();

                                FirebaseHelper.getAnalytics(context).setUserId(uid);

                            }

                        }
                    });
                }

            }

        } catch (Exception e) {
            // Any exception thrown while starting sign-in is printed and swallowed, so callers
            // never see a failure.
            e.printStackTrace();
        }

    }


}
