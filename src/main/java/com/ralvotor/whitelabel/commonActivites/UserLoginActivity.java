/*
 * Signs the user in with Facebook or Google, turns the provider token into a Firebase credential,
 * and on success stores the display name and opens UserProfileActivity. onCreate sets context,
 * then initViews wires the two login buttons, draws the gradient, starts the blurred background
 * load and gets FirebaseAuth, and then setupGoogleSignIn builds the Google client. Both flows
 * finish in onActivityResult: request code 9001 goes to the Google branch and every other code
 * goes to the Facebook callbackManager, which loginWithFacebook creates.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.facebook.FacebookException;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

import jp.wasabeef.blurry.Blurry;

public class UserLoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {
    private CallbackManager callbackManager;
    private LinearLayout facebookLoginLayout;
    private TextView facebookLoginText;
    private Context context;
    private GoogleApiClient googleApiClient;
    private TextView googleLoginText;
    private TextView skipText;

    private LinearLayout googleLoginLayout;
    private ImageView backgroundImage;
    private View gradientView;
    private FirebaseAuth firebaseAuth;
    private ImageView logoImage;

    /**
     * Written only when the Facebook profile request returns a non-empty user id.
     */
    private String profilePictureUrl;

    /**
     * The listener is registered with the activity, so its callback is tied to the activity's
     * lifecycle. A failed task does nothing. On success the display name is stored under USER_DATA
     * / USER_DISPLAY_NAME, the profile screen opens, and this screen finishes so that back does
     * not return to it.
     */
    private void signInWithCredential(AuthCredential credential) {
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {

                if (task.isSuccessful()) {
                    FirebaseUser user = firebaseAuth.getCurrentUser();
                    Helper.putStringPref(context, "USER_DATA", "USER_DISPLAY_NAME", user.getDisplayName());
                    Toast.makeText(context, "Sign-in successfully.", Toast.LENGTH_SHORT).show();
                    Intent profileActivity = new Intent(context, UserProfileActivity.class);
                    startActivity(profileActivity);
                    finish();
                }
            }
        });
    }

    private void setupGoogleSignIn() {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestEmail();
        // Asking for an ID token with the web client id lets onActivityResult read
        // account.getIdToken() for the Firebase credential.
        builder.requestIdToken(getResources().getString(R.string.default_web_client_id));
        GoogleSignInOptions signInOptions = builder.build();
        GoogleApiClient.Builder builder1 = new GoogleApiClient.Builder(this);
        // Auto-manage connects and disconnects the client with this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        builder1.enableAutoManage(this, this);
        builder1.addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions);
        googleApiClient = builder1.build();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        gradientView = findViewById(R.id.gradientView);
        backgroundImage = (ImageView) findViewById(R.id.backgroundImageView);
        logoImage = (ImageView) findViewById(R.id.logoImageView);
        facebookLoginLayout = (LinearLayout) findViewById(R.id.fbLoginLL);
        googleLoginLayout = (LinearLayout) findViewById(R.id.googleLoginLL);
        String logoUrl = AppConfiguration.getInstance(this).appWideLogo;
        // The logo is loaded only when one is configured, and the placeholder shows until it
        // arrives.
        if (logoUrl != null && !TextUtils.isEmpty(logoUrl))
            Picasso.with(this).load(logoUrl).placeholder(R.drawable.splash_text).into(logoImage);
        facebookLoginText = (TextView) findViewById(R.id.fbLoginButton);
        skipText = (TextView) findViewById(R.id.skipTV);
        facebookLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithFacebook();
            }
        });

        googleLoginText = (TextView) findViewById(R.id.googleLoginBT);
        googleLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // googleApiClient is built in setupGoogleSignIn after initViews, so a click is
                // ignored until the client exists.
                if (googleApiClient != null) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    // This request code is the one onActivityResult checks to choose the Google
                    // branch.
                    startActivityForResult(signInIntent, 9001);
                }

            }
        });

        getGradientView(gradientView);
        new BackgroundImageLoader().execute();
        firebaseAuth = FirebaseAuth.getInstance();
    }

    private void loginWithFacebook() {
        // The login is started before the callback is registered. The result comes back later
        // through onActivityResult, by which time the callback and callbackManager below are in
        // place. Each click creates a new callbackManager.
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("email", "public_profile"));
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                String accessToken = loginResult.getAccessToken().getToken();

                handleAccessToken(accessToken);
                // Fetch the user's profile, then sign in to Firebase with the Facebook token
                GraphRequest.executeBatchAsync(GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (object, response) -> {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        String fbuserID = object.optString("id");
                        if (Helper.isNonEmpty(fbuserID))
                            profilePictureUrl = "https://graph.facebook.com/" + fbuserID + "/picture?height=500";
                        AuthCredential credential = FacebookAuthProvider.getCredential(AccessToken.getCurrentAccessToken().getToken());
                        signInWithCredential(credential);
                    }
                }));
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }


    // Backs the view with a vertical gradient from transparent to dark blue.
    private void getGradientView(View gradientView) {
        int stGradient = Color.parseColor("#00000000");
        int edGradient = Color.parseColor("#00172c");
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // The height argument is replaced by the view's current height, so the gradient
                // always spans the full view.
                height = gradientView.getHeight();
                // The stops 0 and 1 place the start colour at the top and the end colour at the
                // bottom.
                return new LinearGradient(0, 0, 0, height, new int[]{stGradient, edGradient}, new float[]{0, 1}, Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);
        gradientView.setBackground(paintDrawable);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9001) {
            // Result returned from the Google sign-in intent
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                // Google Sign In was successful, authenticate with Firebase
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    String google_id = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
                    // The ID token is present because of requestIdToken in setupGoogleSignIn. No
                    // access token is passed.
                    AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                    signInWithCredential(credential);
                } catch (ApiException e) {
                }
            } else if (!task.isCanceled()) {
                Toast.makeText(context, "Authentication failed.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Every request code other than 9001 is handed to the Facebook callback manager.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void handleAccessToken(final String accessToken) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_user_login);
        initViews();
        setupGoogleSignIn();

        try {
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled("UserLoginActivity", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    // Decodes the splash background off the main thread and shows it blurred.
    private class BackgroundImageLoader extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            // The resource is decoded in the background task instead of on the main thread.
            return BitmapFactory.decodeResource(getResources(), R.drawable.splash_background_image);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Blurry.Composer requestManager = Blurry.with(context);
            // A blur radius of 5 is applied before drawing into backgroundImage.
            requestManager.radius(5);
            requestManager.from(bitmap).into(backgroundImage);
            bitmap.recycle();
        }
    }
}
