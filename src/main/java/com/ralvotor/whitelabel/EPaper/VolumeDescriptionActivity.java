/*
 * Shows the details of one e-paper volume passed in through the launching intent, and decides how
 * its Read button opens the viewer. onCreate reads the extras, setupViews styles the buttons and
 * loads the session and read-after-login settings, and populateView fills the fields and then
 * calls updateReadButton. updateReadButton sets previewMode from the price and, for a paid volume
 * with a session, from a shelf lookup. A Read tap may open the viewer directly, start SSO login
 * (request 1112) or check custom-profile registration first, and onActivityResult and
 * onLoginSuccess continue that path after login. The sessionKey, price, previewMode and
 * canSkipLogin fields are shared by these steps and read by openViewer.
 */
package com.ralvotor.whitelabel.EPaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ads.BannerAdManager;
import app.logging.Logger;
import app.net.ApiClient;

import com.android.viewerlib.ViewerSettings;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.entity.SkipLoginConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ShareHelper;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.squareup.picasso.Picasso;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONObject;

public class VolumeDescriptionActivity extends BaseActivity {
    private ImageView coverImage;
    private TextView titleView;
    private TextView descriptionView;
    private TextView categoryView;
    private TextView pubDateView;
    private TextView languageView;
    /**
     * Same object as this, assigned first in onCreate; setupViews and populateView read it, so it
     * must be set before they run.
     */
    private VolumeDescriptionActivity context;
    private EpaperTitle volume;
    private String category;
    private String language;
    private FancyButton readButton;
    private FancyButton shareButton;
    private String title;
    /**
     * Parsed from the volume in populateView; any value above zero makes the volume paid, which
     * selects preview handling in updateReadButton and the clip setting in openViewer.
     */
    private float price;
    /**
     * Copied from the read-after-login config status in setupViews; it stays false when that
     * config is null, and every Read tap then opens the viewer directly.
     */
    boolean readAfterLoginEnabled = false;
    private ReadAfterLoginConfig readAfterLoginConfig;

    /**
     * Refreshed from UserPrefs in setupViews, onResume and onLoginSuccess; an empty value means
     * the user is treated as logged out.
     */
    private String sessionKey;
    private UserPrefs sessionManager;
    private String titleExtra, titleId;
    /**
     * Set by updateReadButton and passed to openDocument, so the viewer opens in preview for a
     * paid volume that the shelf lookup did not confirm.
     */
    private boolean previewMode;
    /**
     * Computed by checkSkipLogin; true lets a logged-out reader open the viewer without the SSO
     * screen.
     */
    private boolean canSkipLogin;
    private SkipLoginConfig skipLoginConfig;
    private BannerAdManager bannerAd;

    /**
     * Asks the server whether the session's user has completed the custom profile for the
     * configured nick. On a true status it caches the answer in the USER_DATA preference, which
     * onClick reads to avoid this request next time, then either opens the viewer or starts
     * CustomFormActivity with request 1234. A false status or a request error is only logged, and
     * the viewer is not opened.
     */
    private void checkRegistration(final String sessionKey) {
        String url = AppConfiguration.BUILD_BASED_BASE_API +
                "v1/customuserprofile/checkregistration/session_key/" + sessionKey
                + "/nick/" + AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig.getNick();

        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.debug("VolumeDescActivity", "response: " + response);
                boolean status = response.optBoolean("status");

                if (status) {
                    JSONObject data = response.optJSONObject("data");

                    if (data != null) {
                        boolean registered = data.optBoolean("registered");

                        Helper.putBooleanPref(context, "USER_DATA", "USER_CUSTOM_PROFILE", registered);

                        if (registered) {
                            openViewer();
                        } else {
                            Intent registerForm = new Intent(context, CustomFormActivity.class);
                            startActivityForResult(registerForm, 1234);
                        }
                    }
                } else {
                    JSONObject error = response.optJSONObject("error");

                    if (error != null) {
                        error.optInt("code");
                        String message = error.optString("message");

                        Logger.debug("VolumeDescActivity", message);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("VolumeDescActivity", error.getLocalizedMessage());

            }
        }, false, false);
    }

    /**
     * Binds the views, colours both buttons from the toolbar colours in the app configuration, and
     * loads the session key and read-after-login settings; Color.parseColor throws if those
     * configured strings are not valid colour strings.
     */
    private void setupViews() {
        AppConfiguration.getInstance()
                .platFormConfig.featuresConfig.readAfterLoginConfig.getLoginLabel();
        titleView = findViewById(R.id.tv_productTitle);
        descriptionView = findViewById(R.id.tv_productDesc);
        categoryView = findViewById(R.id.tv_productCategory);
        pubDateView = findViewById(R.id.tv_productPubDate);
        languageView = findViewById(R.id.tv_productLanguage);
        coverImage = findViewById(R.id.iv_productImage);
        shareButton = findViewById(R.id.btn_share);
        readButton = findViewById(R.id.iv_read);
        readButton.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
        readButton.setRadius(4);
        readButton.setBorderColor(ContextCompat.getColor(this, R.color.colorOnBackground));
        readButton.setBorderWidth(4);
        readButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        shareButton.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
        shareButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        shareButton.setRadius(4);
        shareButton.setBorderWidth(4);
        shareButton.setBorderColor(ContextCompat.getColor(this,R.color.colorOnBackground));
        readButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        shareButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        sessionManager = new UserPrefs(this);
        sessionKey = sessionManager.getSessionKey();
        // When this config is null, readAfterLoginEnabled keeps false and skipLoginConfig stays
        // null.
        readAfterLoginConfig = AppConfiguration.getInstance(context)
                .platFormConfig.featuresConfig.readAfterLoginConfig;

        if (readAfterLoginConfig != null) {
            readAfterLoginEnabled = readAfterLoginConfig.isStatus();
            readAfterLoginConfig.isShowRalvoTorSignupStatus();
            skipLoginConfig = readAfterLoginConfig.skipLoginConfig;
        }

    }

    @SuppressLint("NewApi")
    private void populateView() {
        // Sizes the cover to the helper's thumbnail dimensions before the image loads.
        coverImage.getLayoutParams().height = Helper.getThumbHeight(context);
        coverImage.getLayoutParams().width = Helper.getThumbWidth(context);

        coverImage.requestLayout();

        title = volume.getName();
        String description = volume.getDescription();
        String pubDate = volume.getPublished();
        // getPrice must return a parsable number; a value such as "0" or "0.00" gives zero, and
        // the volume is then treated as free.
        price = Float.parseFloat(volume.getPrice());
        titleView.setText(title);
        languageView.setText("Language: " + language);
        // An empty or null description leaves whatever text the layout already has.
        if (description != null && !description.isEmpty()) {
            descriptionView.setText(description);
        }
        categoryView.setText("Category: " + category);
        pubDateView.setText("Published: " + Helper.formatDate(pubDate));

        String coverImageUrl = volume.getCoverImage300();
        // A URL equal to "null" or of four characters or fewer is treated as missing, so a failed
        // load shows the no-image drawable instead of the default placeholder; the URL must not be
        // a Java null, since equalsIgnoreCase is called on it.
        if (!coverImageUrl.equalsIgnoreCase("null") && coverImageUrl.length() > 4) {
            Picasso.with(this)
                    .load(coverImageUrl)
                    .error(R.drawable.placeholder_default_image)
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(coverImage);
        } else {
            Picasso.with(this)
                    .load(coverImageUrl)
                    .error(R.drawable.noimageavailable)
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(coverImage);
        }
        // Runs last because it needs price, which is set above.
        updateReadButton();
    }


    /**
     * Called after SSO login returns without a skip. It re-reads the session key stored by login
     * and re-evaluates the button for the new session. When read-after-login is on, it also checks
     * registration, which opens the viewer if the user is already registered.
     */
    private void onLoginSuccess() {
        if (sessionManager.isLoggedInMode()) {
            AnalyticsTracker.getInstance(context).trackEvent("login_success");
        }
        sessionKey = sessionManager.getSessionKey();

        updateReadButton();
        if (readAfterLoginEnabled) {
            checkRegistration(sessionKey);
        }
    }

    /**
     * Syncs the viewer's login with the current session, then opens the volume as a PDF using the
     * previewMode last chosen by updateReadButton.
     */
    private void openViewer() {
        if (Helper.isNonEmpty(sessionKey))
            ViewerSettings.getInstance().login(this, sessionKey);
        else ViewerSettings.getInstance().logout(this);

        // Free volumes always allow clipping; paid ones follow the platform setting.
        if (price > 0)
            ViewerSettings.getInstance().setClipEnabled(AppConfiguration.getInstance(this).platFormConfig.isShouldEnableClipInViewer());
        else
            ViewerSettings.getInstance().setClipEnabled(true);
        UserPrefs userPrefs = new UserPrefs(this);

        // Login tracking happens only when SSO is enabled with volume tracking, the user is in
        // logged-in mode and the session key is non-empty.
        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() && AppConfiguration.getInstance().design.getSsoLogin().isTrackVolumeReadAfterLogin() && userPrefs.isLoggedInMode() && Helper.isNonEmpty(userPrefs.getSessionKey())) {
            Logger.error("track_login", " tracking");
            LoginTracker.getInstance(getApplicationContext()).trackLogin(volume.getTitleId(), volume.getVolumeId());
        } else {
            Logger.error("track_login", "not tracking");
        }

        ViewerSettings.getInstance().setHdViewerEnabled(AppConfiguration.getInstance(this).platFormConfig.isHdEpaper);
        ViewerSettings.getInstance().openDocument(this, "pdf", volume.getVolumeId(), previewMode);
    }

    /**
     * Opens SsoLoginActivity on its sign-up screen; its result arrives in onActivityResult under
     * request code 1112.
     */
    private void startSsoLogin() {
        Intent intent = new Intent(getBaseContext(), SsoLoginActivity.class);
        intent.putExtra("screen_open", "signUp");
        intent.putExtra("from", "epaper");
        intent.putExtra("title_id", titleId);
        startActivityForResult(intent, 1112);
    }

    /**
     * Chooses Read or Preview. For example, price 0 gives Read with previewMode false regardless
     * of session, and price 49 without a session gives Preview. Price 49 with a session asks the
     * user shelf API whether the volume is owned, and shows Read only when data.result is true.
     */
    private void updateReadButton() {
        // Copies the field into a final local that is used to build the request URL.
        final String sessionKey = this.sessionKey;

        if (Helper.isNonEmpty(sessionKey) && this.price > 0) {
            String url = AppConfiguration.userShelfApi
                    + "session_key/" + sessionKey + "/vol_id/" + volume.getVolumeId();
            ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A response without a data object throws here and is caught, and request
                    // errors are ignored below; in both cases the button keeps its previous text
                    // and previewMode.
                    try {
                        Logger.debug("LOG_TAG", "" + response);
                        boolean status = response.optBoolean("status");
                        if (status) {
                            JSONObject data = response.optJSONObject("data");
                            boolean result = data.optBoolean("result");
                            if (price > 0 && !result) {
                                readButton.setText("Preview");
                                previewMode = true;
                            } else {
                                readButton.setText("Read");
                                previewMode = false;
                            }
                        }
                    } catch (Exception exp) {
                        // fail safe case
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, true, false);
        } else if (this.price > 0) {
            readButton.setText("Preview");
            previewMode = true;
        } else {
            readButton.setText("Read");
            previewMode = false;
        }
    }

    /**
     * Clears the ad container and builds a new sticky banner; onResume calls it each time, so each
     * resume replaces the previous banner object.
     */
    private void loadBanner() {
        LinearLayout parentLayout = findViewById(R.id.linearLayout);
        parentLayout.removeAllViews();
        bannerAd = new BannerAdManager(parentLayout, context, true, "Banner - bottom", false);
        bannerAd.loadStickyBanner();
    }

    /**
     * Derives canSkipLogin from the stored skip flag, the age of the last skip, and a
     * comma-separated list of titles that may not skip.
     */
    private void checkSkipLogin() {
        canSkipLogin = Helper.getPrefBoolean(context, "skip_login_pref", "skip_login", Boolean.FALSE);

        if (canSkipLogin) {
            long lastSkippedTime = Helper.getPrefLong(context, "skip_login_pref", "skip_time");
            // The stored skip time is compared in seconds. For example, a skip at 1000 with the
            // current time at 87401 gives 86401, which is greater than 86400, so skipping is no
            // longer allowed.
            long currentTime = System.currentTimeMillis() / 1000;

            // a skipped login expires after one day (in seconds)
            if (currentTime - lastSkippedTime > 86400L) {
                canSkipLogin = false;
            }


            Logger.debug("VolumeDescActivity", "TitleId to match: " + titleId);
            if (readAfterLoginConfig != null
                    && readAfterLoginConfig.getTitlesCanNotSkip() != null
                    && !readAfterLoginConfig.getTitlesCanNotSkip().isEmpty()) {
                // Entries are compared as split, without trimming and ignoring case; a match with
                // titleId disables skipping for this title, and a null titleId matches nothing.
                String[] titlesCanNotSkipId =
                        readAfterLoginConfig.getTitlesCanNotSkip().split(",");

                for (String id : titlesCanNotSkipId) {
                    Logger.debug("VolumeDescActivity", titleId + " " + id);
                    if (id.equalsIgnoreCase(titleId)) {
                        canSkipLogin = false;
                    }
                }
            }
        }
    }

    /**
     * Only a successful result of the SSO request 1112 is handled. When the login screen reports a
     * skip, checkSkipLogin refreshes canSkipLogin for later taps and the viewer opens directly.
     * Any other successful result is treated as a completed login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("VolumeDescActivity", "requestCode: " + requestCode);
        Logger.debug("VolumeDescActivity", "resultCode: " + resultCode);

        if (resultCode == Activity.RESULT_OK && requestCode == 1112) {
            if (data != null && data.getExtras() != null &&
                    data.getExtras().getString("from", "").equalsIgnoreCase("skip")) {
                checkSkipLogin();
                openViewer();
            } else {
                onLoginSuccess();
            }

        }
    }

    /**
     * Handles taps on the share and read buttons by identity comparison; other views do nothing.
     */
    public void onClick(View v) {

        if (v == shareButton) {
            String shareTitle = ShareHelper.getCheckOutShareText(
                    titleExtra, volume, context
            );
            String mShareText = ShareHelper.getStoryShareText(
                    titleExtra, volume, context
            );
            Helper.shareApp(shareTitle, mShareText, context);
            try {
                String className = "share-volume : " + volume.getVolumeId();
                AnalyticsTracker.getInstance(context).trackVolumeShare(className);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == readButton) {

            // The viewer's login state is synced before any branch, so every path below starts
            // from the current session.
            if (Helper.isNonEmpty(sessionKey)) {
                ViewerSettings.getInstance().login(this, sessionKey);

            } else {
                ViewerSettings.getInstance().logout(this);

            }
            // There are three cases. With no session and read-after-login on, the tap goes through
            // skip or SSO login. A session whose cached custom-profile flag is false goes through
            // checkRegistration. Everything else opens the viewer.
            if (!Helper.isNonEmpty(sessionKey) && readAfterLoginEnabled) {
                if (canSkipLogin) {
                    openViewer();
                } else {
                    AnalyticsTracker.getInstance(context).trackEvent("login_opened");
                    startSsoLogin();
                }

            } else if (Helper.isNonEmpty(sessionKey)
                    && readAfterLoginEnabled &&
                    !Helper.getPrefBoolean(context, "USER_DATA",
                            "USER_CUSTOM_PROFILE", Boolean.FALSE)) {
                checkRegistration(sessionKey);

            } else {
                openViewer();
            }

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("VolumeDescActivity : onCreate : start");
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        setContentView(R.layout.volume_description);
        // The launching intent must carry extras with a serialized EpaperTitle under productObj; a
        // missing bundle or volume makes the steps below throw.
        Bundle bundle = getIntent().getExtras();
        volume = (EpaperTitle) bundle.getSerializable("productObj");
        category = bundle.getString("category");
        language = bundle.getString("language");
        bundle.getString("type");
        titleExtra = bundle.getString("title");
        titleId = bundle.getString("title_id");

        // Screen-tracking failures are caught so they cannot stop the screen from being set up.
        try {
            String className = "VolumeDescription : " + volume.getName() + " : " + volume.getName();
            AnalyticsTracker.getInstance(this).trackScreenIfEnabled(className, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: setupViews creates the views and loads the config that populateView and
        // checkSkipLogin use, and populateView sets price before its button update.
        setupViews();
        populateView();
        checkSkipLogin();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created by loadBanner; it is null if loadBanner threw before
        // assigning it.
        if (bannerAd != null) {
            bannerAd.destroy2();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the session key so a login made in another screen is picked up before the next
        // tap.
        if (sessionManager != null)
            sessionKey = sessionManager.getSessionKey();
        // Banner errors are caught so an ad failure does not break resume.
        try {
            loadBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }


}
