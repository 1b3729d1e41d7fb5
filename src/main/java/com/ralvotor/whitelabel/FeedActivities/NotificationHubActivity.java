/*
 * Shows the notification hub screen. In onCreate it sets the layout, processes any notification
 * extras, builds a themed "Notifications" toolbar with a back arrow and places
 * NotificationHubFragment in the frame. The options menu adds a settings icon (item id 1) that
 * opens NotificationControlActivity. A sticky bottom banner is rebuilt on every resume, paused in
 * onPause and destroyed in onDestroy.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.ads.BannerAdManager;

import lib.icons.font.drawable.FontIconDrawable;
import lib.icons.font.drawable.FontAwesome;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.NotificationControlActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

public class NotificationHubActivity extends BaseActivity {

    /**
     * Assigned in setupToolbar during onCreate; the menu, item-selection and banner code all run
     * after that and depend on it.
     */
    private Context context;
    private BannerAdManager bannerAd;

    private void setupToolbar() {
        context = this;
        Bundle bundle = getIntent().getExtras();
        Helper.handleNotificationBundle(context, bundle);
        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyToolbarActionBar(this);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("Notifications");
        //set Toolbar properties
        Spannable spannable = new SpannableString(this.getSupportActionBar().getTitle());

        // Dark theme takes the title colour from a colour resource; otherwise it uses the
        // configured category label colour. The span covers the whole title.
        if (Helper.getInstance().isDarkTheme(context))
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.toolbar_title_text_color)), 0, spannable.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        else
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)), 0, spannable.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        this.getSupportActionBar().setTitle(spannable);
        NotificationHubFragment hubFragment = new NotificationHubFragment();
        // replace() swaps out any fragment already in the frame, so the hub fragment is the only
        // one there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame_for_bottom_view, hubFragment, NotificationHubFragment.class.getSimpleName()).commit();

    }

    private void loadBannerAd() {
        // The container is emptied first because this runs on every resume. Without it, each
        // return to the screen would stack another banner view.
        LinearLayout linearLayout = findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
        linearLayout.removeAllViews();
        bannerAd = new BannerAdManager(linearLayout, (Activity) context, false, "Banner - bottom", false);
        bannerAd.loadStickyBanner();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_hub);
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The configured icon colour is the default, and dark theme overrides it with a resource
        // colour.
        int color = Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor);
        if (Helper.getInstance().isDarkTheme(context)) {
            color = context.getResources().getColor(R.color.toolbar_icon_color);
        }
        FontIconDrawable drawable = new FontIconDrawable(this, FontAwesome.FontIconCodes.fa_sliders);
        drawable.setColor(color);
        drawable.setActionBarSize();

        MenuItem item = menu.add(0, 1, 0, "Setting");
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so the settings icon always sits in the toolbar
        // rather than the overflow menu.
        item.setShowAsAction(2);
        item.setIcon(drawable);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null)
            bannerAd.destroy2();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Id 1 matches the item added in onCreateOptionsMenu. Home (the back arrow) closes this
        // screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getItemId() == 1) {
            Intent intent = new Intent(context, NotificationControlActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        if (bannerAd != null)
            bannerAd.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new BannerAdManager replaces the field on each resume before resume() is called on it.
        loadBannerAd();
        if (bannerAd != null)
            bannerAd.resume();
    }
}
