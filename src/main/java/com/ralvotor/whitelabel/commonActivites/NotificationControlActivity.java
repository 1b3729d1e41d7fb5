/*
 * Shows a screen where the user turns push notifications on or off and, while they are on, sees a
 * list of setting options and a list of categories to pick from. onCreate calls initViews,
 * initSettingOptions and loadMenuConfig in that order, so the toolbar, lists, switch colours and
 * preferences all exist before the stored menu JSON is parsed into the shared categories list. The
 * switch listener saves IsPushNotificationEnabled in the notification_enable_database preferences,
 * updates the push subscription, reports the change to analytics and shows or hides the lists. The
 * starting switch state comes from the app configuration together with that saved flag.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.adapters.CategoryNotificationAdapter;
import com.ralvotor.whitelabel.FeedActivities.adapters.NotificationSettingsAdapter;
import com.ralvotor.whitelabel.awsPush.NotificationCategory;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.Design;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationControlActivity extends BaseActivity {

    /**
     * Assigned at the top of initViews, because every later step passes it as the context.
     */
    private NotificationControlActivity activity;
    private Switch notificationSwitch;
    private RecyclerView notificationList;
    private TextView chooseText;
    private RecyclerView categoryList;
    private SharedPreferences preferences;

    private ArrayList<String> settingOptions;
    /**
     * Both colours stay 0 if the design is null or loadThemeColors fails before assigning them.
     */
    int thumbColor = 0;
    int trackColor = 0;
    /**
     * Filled by parseMenu and handed to CategoryNotificationAdapter, which is built from this same
     * list.
     */
    private ArrayList<NotificationCategory> categories = new ArrayList<>();


    // Visible sub categories are added before their parent category.
    private void addVisibleCategories(JSONObject item) {
        // optBoolean returns false when the key is missing, so a parent without is_visible is
        // skipped while its visible sub categories are still added.
        boolean isVisible = item.optBoolean("is_visible");
        JSONArray subCategories = item.optJSONArray("sub_category");
        for(int i =0;subCategories != null && i<subCategories.length();i++){
            // Any exception thrown here reaches the catch in parseMenu, and the rest of this menu
            // item is skipped.
            JSONObject subCategory = subCategories.optJSONObject(i);
            if (subCategory.optBoolean("is_visible") ) addCategory(subCategory);
        }
        if (isVisible)
            addCategory(item);
    }

    /**
     * A category is kept only if it has a non-empty name and notifications are enabled for it. If
     * construction throws, the error is printed and the entry is dropped. There is no duplicate
     * check, so a category listed twice is added twice.
     */
    private void addCategory(JSONObject subCategory) {
        try {
            NotificationCategory category = new NotificationCategory(subCategory);
            if (Helper.isNonEmpty(category.getName()) && category.isNotificationEnabled())
                categories.add(category);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps true to "Enabled" and false to "Disabled". Analytics errors are swallowed so the toggle
     * still completes.
     */
    private void trackNotificationToggle(boolean allowNotification) {
        try {
            String status = allowNotification ? "Enabled" : "Disabled";
            AnalyticsTracker.getInstance(activity).trackNotificationStatus(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadMenuConfig() {
        // An empty string is the default, so when no menu is stored nothing is parsed and
        // categories stays empty.
        String menu = RwPref.getInstance(activity, "AppConfig").getString("menu", "");
        if (menu != null && !TextUtils.isEmpty(menu)) {
            try {
                // If the JSON is malformed, the constructor throws before parseMenu runs, and
                // categories keeps its earlier contents.
                JSONObject object = new JSONObject(menu);
                parseMenu(object);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initViews() {
        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyToolbarActionBar(activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");

        // The title is read back as a Spannable so that one colour span can cover its whole
        // length.
        Spannable spannable = new SpannableString(getSupportActionBar().getTitle());
        // Color the action bar title to match the current theme
        if (Helper.getInstance().isDarkTheme(activity)) {
            spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.toolbar_title_text_color)), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // In the light theme the colour string comes from the toolbar config and is parsed
            // with Color.parseColor.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        getSupportActionBar().setTitle(spannable);

        chooseText = (TextView) findViewById(R.id.chooseTV);
        notificationList = (RecyclerView) findViewById(R.id.notification_controlLV);
        categoryList = (RecyclerView) findViewById(R.id.categoryRV);
        GridLayoutManager notificationLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        GridLayoutManager catergoryLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        notificationList.setLayoutManager(notificationLayoutManager);
        categoryList.setLayoutManager(catergoryLayoutManager);
        notificationSwitch = (Switch) findViewById(R.id.notificationTB);
        // Must run before updateSwitchColors, which reads thumbColor and trackColor. The switch
        // here is still in the checked state set by the layout.
        loadThemeColors();
        updateSwitchColors(notificationSwitch.isChecked());
        // Mode 0 is MODE_PRIVATE. The same preferences object is shared by both adapters and the
        // switch listener.
        preferences = activity.getSharedPreferences("notification_enable_database", 0);

    }


    private void parseMenu(JSONObject menuJson) {
        JSONArray menuList = menuJson.optJSONArray("data");
        // Cleared first so that parsing again replaces the list instead of appending duplicates.
        categories.clear();
        for (int i = 0; i < menuList.length(); i++) {
            JSONObject object = menuList.optJSONObject(i);
            // Entries that are not objects are skipped, and each item has its own try so one bad
            // item does not stop the rest.
            if(object!=null) {
                try {
                    addVisibleCategories(object);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * The three labels become the rows of NotificationSettingsAdapter, in this order.
     */
    private void initSettingOptions() {
        settingOptions = new ArrayList<>();
        settingOptions.add("Notifications at night(10 pm to 7 am)");
        settingOptions.add("Sound");
        settingOptions.add("Vibration");
    }


    /**
     * When checked, the thumb uses thumbColor and the track uses trackColor. When unchecked, they
     * are gray and light gray. MULTIPLY tints the existing drawable pixels by the colour.
     */
    private void updateSwitchColors(boolean isChecked) {
        notificationSwitch.getThumbDrawable().setColorFilter(isChecked ? thumbColor : Color.GRAY, PorterDuff.Mode.MULTIPLY);
        notificationSwitch.getTrackDrawable().setColorFilter(!isChecked ? Color.LTGRAY : trackColor, PorterDuff.Mode.MULTIPLY);
    }



    /**
     * In the dark theme the colours are fixed to white and gray. Otherwise a white toolbar (for
     * example "#ffffff", matched case-insensitively) uses the switch colour resources, and any
     * other toolbar colour sets the thumb to the status bar colour and the track to the toolbar
     * colour. Any exception leaves whichever colours were already set.
     */
    public void loadThemeColors() {
        Design design=null;
        try {
            design = AppConfiguration.getInstance(activity).design;
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            if (design != null) {
                if (Helper.getInstance().isDarkTheme(activity)) {
                    thumbColor = Color.WHITE;
                    trackColor = Color.GRAY;
                } else {
                    if (design.toolbarConfig.toolbarColor.equalsIgnoreCase("#FFFFFF")) {
                        this.thumbColor = getResources().getColor(R.color.switch_color_thumb);
                        trackColor = getResources().getColor(R.color.switch_color_track);
                    } else {
                        this.thumbColor = Helper.getStatusBarColor(activity, design);
                        trackColor = Color.parseColor(design.toolbarConfig.toolbarColor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The orientation is requested before the layout is inflated.
        if (AppConfiguration.getInstance(this).isLandScapeEnabled)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_notification_control);

        initViews();
        initSettingOptions();
        loadMenuConfig();
        try {
            AnalyticsTracker.getInstance(activity).trackScreenIfEnabled("NotificationControl", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }


        notificationList.setAdapter(new NotificationSettingsAdapter(this, R.layout.items_notification_controller, settingOptions, preferences));
        // The listener is attached before the setChecked calls below, so those calls also run it
        // whenever they change the switch state. That writes the preference, updates the
        // subscription and tracks analytics.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSwitchColors(isChecked);

                PushSubscriptionManager pushSubscriptionManager=null;
                try{
                    // A failure to get the manager leaves it null, and the subscription step is
                    // then skipped.
                    pushSubscriptionManager= PushManager.getInstance().getSubscriptionManager();
                }catch (Exception ex){
                    ex.printStackTrace();
                }


                if (notificationSwitch.isChecked()) {
                    preferences.edit().putBoolean("IsPushNotificationEnabled", true).apply();

                    try {
                        if (pushSubscriptionManager != null)
                            pushSubscriptionManager.setSubscribed(true);
                        trackNotificationToggle(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    notificationList.setVisibility(View.VISIBLE);
                    if (categories != null && categories.size() > 0) {
                        // The adapter is created only once, so turning the switch off and on again
                        // reuses it.
                        if (categoryList.getAdapter() == null)
                            categoryList.setAdapter(new CategoryNotificationAdapter(NotificationControlActivity.this, R.layout.items_notification_controller, categories, preferences));
                        chooseText.setVisibility(View.VISIBLE);
                        categoryList.setVisibility(View.VISIBLE);
                    } else {
                        chooseText.setVisibility(View.GONE);
                        categoryList.setVisibility(View.GONE);
                    }
                } else {

                    try {
                        if (pushSubscriptionManager != null){
                            pushSubscriptionManager.setSubscribed(false);
                        }


                        trackNotificationToggle(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Unlike the on branch, the preference is written here after the subscription
                    // and analytics calls.
                    preferences.edit().putBoolean("IsPushNotificationEnabled", false).apply();
                    notificationList.setVisibility(View.GONE);
                    chooseText.setVisibility(View.GONE);
                    categoryList.setVisibility(View.GONE);
                }

            }
        });

        // The saved flag defaults to true, so with push enabled in the config and no stored
        // choice, notifications start on.
        if (AppConfiguration.getInstance(activity).isPushNotificationEnabled() && preferences.getBoolean("IsPushNotificationEnabled", true)) {
            notificationList.setVisibility(View.VISIBLE);
            notificationSwitch.setChecked(true);
            if (categories != null && categories.size() > 0) {
                chooseText.setVisibility(View.VISIBLE);
                categoryList.setVisibility(View.VISIBLE);
                // Set unconditionally, replacing any adapter the listener may have just created
                // through setChecked.
                categoryList.setAdapter(new CategoryNotificationAdapter(this, R.layout.items_notification_controller, categories, preferences));
            } else {
                chooseText.setVisibility(View.GONE);
                categoryList.setVisibility(View.GONE);
            }
        } else {
            // Only the settings list is hidden here. The category views are hidden by the listener
            // when setChecked actually changes the state.
            notificationList.setVisibility(View.GONE);
            notificationSwitch.setChecked(false);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The event still goes to super after finish, and its return value is passed on.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
