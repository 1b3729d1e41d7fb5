package app.analytics;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.e_2;
import com.google.firebase.auth.k;

public class FirebaseHelper {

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

                if (auth.e() == null) {

                    FirebaseAuth instance = FirebaseAuth.getInstance();
                    instance.i().i(new OnSuccessListener<e_2>() {
                        @Override
                        public void a(e_2 result) {
                            k user = result.Q0();

                            if (user != null) {
                                String uid = user.P2();

                                FirebaseHelper.getAnalytics(context).b(uid);

                            }

                        }
                    });
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
