/*
 * Shows the signed-in Firebase user's name, email and photo, and offers logout after a
 * confirmation dialog. initViews must run before the analytics call in onCreate because it sets
 * the context field. Leaving by back, the toolbar or logout always goes through onBackPressed,
 * which sets RESULT_OK before closing.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;

import com.bumptech.glide.Glide;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.List;

public class UserProfileActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {
    private Context context;
    private Uri photoUri;
    private ImageView profileImage;
    private FirebaseAuth firebaseAuth;
    private TextView nameText;
    private TextView emailText;
    private String displayName;
    private String email;

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void initViews() {


        firebaseAuth = FirebaseAuth.getInstance();
        context = this;
        nameText = (TextView) findViewById(R.id.nameTV);
        emailText = (TextView) findViewById(R.id.emailTV);
        profileImage = (ImageView) findViewById(R.id.displayePicIV);
        // Read once here. Both the profile fields and the logout handler use this snapshot.
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user != null) {
            email = user.getEmail();
            displayName = user.getDisplayName();
            photoUri = user.getPhotoUrl();
            String photoUrl = photoUri != null ? photoUri.toString() : "";
            boolean fbConnected = false;
            // The linked providers are scanned for "facebook.com" to choose which size query to
            // append to the photo URL.
            List<? extends UserInfo> linkedProviders = FirebaseAuth.getInstance().getCurrentUser().getProviderData();
            for (UserInfo profile : linkedProviders) {
                if (profile.getProviderId().equals("facebook.com")) {
                    fbConnected = true;
                    break;
                }
            }
            // Facebook and Google photo URLs take different size parameters
            if (fbConnected)
                photoUrl += "?height=500";
            else
                photoUrl += "?sz=500";

            nameText.setText(displayName);
            emailText.setText(email);
            // Loaded only when the account has a non-empty photo URI. Otherwise the image keeps
            // its layout default.
            if (photoUri != null && Helper.isNonEmpty(photoUri.toString())) {
                Glide.with(context).load(photoUrl).into(profileImage);
            }


        }

        ImageView backIV = (ImageView) findViewById(R.id.backIV);
        backIV.setOnClickListener(view -> onBackPressed());


        findViewById(R.id.logoutTV).setOnClickListener(view -> {
            // With no user at the time the screen opened, tapping logout does nothing.
            if (user != null) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme_Base));
                builder.setTitle(AppConfiguration.getInstance(context).appName);
                builder.setMessage("Are you sure you want to logout?");
                builder.setPositiveButton("Yes", (dialogInterface, i) -> {
                    // The toast and the return to the previous screen run when sign-out completes,
                    // whatever the task's outcome.
                    AuthUI.getInstance().signOut(context).addOnCompleteListener(task -> {
                        Toast.makeText(context, "Logout successfully.", Toast.LENGTH_LONG).show();
                        onBackPressed();
                    });


                });
                builder.setNegativeButton("No", (dialogInterface, i) -> {
                });

                builder.show();
            }

        });
    }

    @Override
    public void tintHomeIndicator() {
        // Tints the home indicator white instead of the base class's colour.
        super.setHomeIndicatorColor(Color.WHITE);
    }

    @Override
    public void onBackPressed() {
        // The intent is only result data. setResult runs before super so the result is in place
        // when the activity finishes.
        Intent intent = new Intent(context, MainActivityNewDesign.class);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        initViews();

        try {
            // Relies on this.context having been set in initViews.
            AnalyticsTracker.getInstance(this.context).trackScreenIfEnabled("UserProfileActivity", this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Routed through onBackPressed so the RESULT_OK result is set here too.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
