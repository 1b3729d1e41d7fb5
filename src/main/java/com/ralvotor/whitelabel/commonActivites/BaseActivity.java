/*
 * Base activity that applies the configured toolbar theme and a darkened status bar, wraps the
 * context in a stored locale, tints the action-bar back arrow, and pauses or resumes an analytics
 * session with the activity. attachBaseContext runs first and sets the locale. onCreate then reads
 * the Design from AppConfiguration, applies the theme and status bar colour, and caches the
 * analytics manager and the application object. onResume and onRestart register this activity as
 * the application's current activity, and onDestroy clears that reference only if it still points
 * here. Subclasses that keep their own back indicator set tintHomeIcon to false before
 * setSupportActionBar and onResume run.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.LocaleContextWrapper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {


    /**
     * Contrast colour for content drawn on the toolbar: black when the toolbar colour is "#FFFFFF"
     * or for two specific packages, white otherwise. It is public so subclasses can read it after
     * onCreate.
     */
    public int toolbarColor;
    /**
     * While true, the back arrow is retinted from configuration in setSupportActionBar, onResume
     * and onRestart, replacing any indicator a subclass set before those calls.
     */
    public boolean tintHomeIcon = true;

    private MobileAnalyticsManager analyticsManager;
    private WhitelabelApplication app;

    /**
     * The reference is cleared only while the application still holds this activity, so destroying
     * an older activity does not unregister a newer one that already registered in onResume.
     */
    private void clearAppReference() {
        if (app != null) {
            try {
                if (this.equals(app.getCurrentActivity())) {
                    app.setCurrentActivity(null);
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    private void applyTheme(Design design) {
        // && binds tighter than ||, so either package-name check alone makes this true, even when
        // design or toolbarConfig is null. Both branches set the same theme and differ only in
        // toolbarColor.
        if (design != null && design.toolbarConfig != null && design.toolbarConfig.toolbarColor.equalsIgnoreCase("#FFFFFF") || getPackageName().equalsIgnoreCase("com.sakshi.epaper") || getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            setTheme(R.style.AppThemeMaterialDark);
            toolbarColor = Color.BLACK;
        } else {
            setTheme(R.style.AppThemeMaterialDark);
            toolbarColor = Color.WHITE;
        }

    }

    private void applyStatusBarColor(Design design) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            float[] hsv = new float[3];
            if (null != design) {
                ToolbarConfig toolbarConfig = design.toolbarConfig;
                if (toolbarConfig != null) {
                    // Status bar is the toolbar colour, darkened
                    Color.colorToHSV(Color.parseColor(toolbarConfig.toolbarColor), hsv);
                    // Scaling the value by 0.8 darkens the colour while keeping hue and
                    // saturation. For example, "#FFFFFF" gives HSV (0, 0, 1), which becomes V 0.8,
                    // or about #CCCCCC. An unparsable colour string throws, and onCreate catches
                    // it.
                    hsv[2] *= 0.8f;
                    int color = Color.HSVToColor(hsv);
                    // This one package always gets a fixed status bar colour instead of the
                    // derived one.
                    if (getPackageName().equalsIgnoreCase("com.abn.jyothy")) {
                        int color2 = Color.parseColor("#052822");
                        window.setStatusBarColor(color2);
                    } else
                        window.setStatusBarColor(color);
                }
            }
        }
    }

    private void applyTitleColor(Design design) {
        if (getSupportActionBar() != null && getSupportActionBar().getTitle() != null) {
            SpannableString s = new SpannableString(getSupportActionBar().getTitle());
            // The span covers the whole title, from 0 to its length, and is INCLUSIVE_INCLUSIVE,
            // so text inserted at either end would also take the colour.
            s.setSpan(new ForegroundColorSpan(Color.parseColor(design.toolbarConfig.categoryLabelFontColor)), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

    }


    /**
     * This runs before onCreate, so the locale must be applied here for the activity's resources
     * to use it. A null or empty "current_locale" in "locale_pref" leaves the base context
     * unchanged. Otherwise the stored string is used as the Locale language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context ctx = newBase;
        if (Helper.getPrefString(ctx, "locale_pref", "current_locale") != null &&
                !Helper.getPrefString(ctx, "locale_pref", "current_locale").isEmpty()) {
            ctx = LocaleContextWrapper.wrap(newBase, new Locale(Helper.getPrefString(newBase, "locale_pref", "current_locale")));
        }
        super.attachBaseContext(ctx);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This exit animation mirrors the slide-in-right entry set in onCreate.
        overridePendingTransition(R.anim.rw_slide_in_left, R.anim.rw_slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A malformed configuration, such as a bad colour string, is logged here instead of
        // crashing the activity. A null design skips both the theme and the status bar.
        try {
            Design design = AppConfiguration.getInstance(this).design;
            if (design != null) {
                applyTheme(design);
                applyStatusBarColor(design);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        WhitelabelApplication application = ((WhitelabelApplication) getApplicationContext());
        // The manager comes from a static field and may be null, so onPause and onResume check it
        // before use.
        analyticsManager = WhitelabelApplication.analyticsManager;

        overridePendingTransition(R.anim.rw_slide_in_right, R.anim.rw_slide_out_left);

        app = ((WhitelabelApplication) getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearAppReference();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (analyticsManager != null) {
            // The session is paused and queued events are submitted on every pause, so events are
            // sent before the app can move to the background.
            analyticsManager.getSessionClient().pauseSession();
            analyticsManager.getEventClient().submitEvents();
        }
        // the Facebook SDK closes the app-events session by itself (it has no deactivateApp now)

    }


    @Override
    protected void onRestart() {
        super.onRestart();

         // An activity coming back from the stopped state re-tints the arrow and registers itself
         // again. onResume, which follows, does both once more.
         if(tintHomeIcon)tintHomeIndicator();
        try {
            if (app != null) {
                app.setCurrentActivity(this);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        try {
           if(tintHomeIcon) tintHomeIndicator();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        if (analyticsManager != null) {
            analyticsManager.getSessionClient().resumeSession();
        }
        // App events are only logged once the Facebook SDK reports that it is initialized.
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.activateApp(getApplication());
        }

        if (app != null) {
            app.setCurrentActivity(this);
        }
    }



    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        // The toolbar must be installed first, because applyTitleColor and tintHomeIndicator both
        // work through getSupportActionBar.
        super.setSupportActionBar(toolbar);

        Design design = AppConfiguration.getInstance(this).design;
        if (null != design) {
            applyTitleColor(design);
        }
        if(tintHomeIcon)   tintHomeIndicator();
    }

    /**
     * The colour starts as white and is replaced by toolbarConfig.iconsColor when that is
     * non-empty. A null design or toolbarConfig, or an invalid colour, is caught and leaves white.
     * SRC_ATOP colours only the arrow's opaque pixels. If there is no action bar, the resulting
     * exception is caught.
     */
    public void tintHomeIndicator() {

        Drawable upArrow = null;
        if (Build.VERSION.SDK_INT >= 21) {
            upArrow = (getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null));
        } else {
            upArrow = (getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        }

        int color = Color.parseColor("#ffffff");
        try {
            String colorCode = AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor;
            if (null != colorCode && !TextUtils.isEmpty(colorCode)) {
                color = Color.parseColor(colorCode);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        upArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        try {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
    /**
     * Same arrow as tintHomeIndicator, but the caller supplies the colour int directly and
     * configuration is ignored.
     */
    public void setHomeIndicatorColor(int color) {

        Drawable upArrow = null;
        if (Build.VERSION.SDK_INT >= 21) {
            upArrow = (getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null));
        } else {
            upArrow = (getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        }



        try {
           upArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
    /**
     * colorRes is passed straight to setColorFilter as a colour value, so callers must pass a
     * resolved ARGB int. iconDrawable is a drawable resource id.
     */
    public void setHomeIndicatorColorFromRes(int colorRes,int iconDrawable) {

        Drawable upArrow = null;
        if (Build.VERSION.SDK_INT >= 21) {
            upArrow = (getResources().getDrawable(iconDrawable, null));
        } else {
            upArrow = (getResources().getDrawable(iconDrawable));
        }



        try {
            upArrow.setColorFilter(colorRes, PorterDuff.Mode.SRC_ATOP);

            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

}
