package com.ralvotor.whitelabel.FeedActivities;

import android.Manifest;
import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ads.InterstitialAdManager;
import app.logging.Logger;
import app.sync.AutoCategoryReceiver;

import b.f.a.c_2;
import b.f.a.d_2;
import b.f.a.e_2;

import com.amazonaws.AmazonClientException;
import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ralvotor.whitelabel.awsPush.d.PushSubscriptionManager;
import com.ralvotor.whitelabel.awsPush.d.TopicSubscription;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.SubActionsToolbarModel;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.MenuTextView;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.AvatarView;
import com.ralvotor.whitelabel.other.utilities.CategoryPreferenceDialog;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;
import com.ralvotor.whitelabel.weather.WeatherCard;
import com.ralvotor.whitelabel.weather.WeatherFetcher;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class MainActivityNewDesign extends BaseActivity implements WeatherFetcher.WeatherCallback, LocationListener, GoogleApiClient.OnConnectionFailedListener, ConfirmDialog.ConfirmListener
{
    private final String tag = MainActivityNewDesign.class.getSimpleName();
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            loadBreakingNews2(true);
        }
    };
    ProgressBar progressBar;
    RelativeLayout contentLayout, contentLayout2;
    Toolbar toolbar;
    ImageView avatarImage;
    MenuTextView menuLabel;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    CategoryPagerAdapter pagerAdapter;
    ConfirmDialog presenter;
    private Category pendingCategory;
    private RelativeLayout progressLayout;
    /* for drawer */
    private DrawerLayout drawerLayout;
    private ExpandableListView drawerList;
    private Category homeCategory;
    private AppAdsConfig adsConfig;
    private LinearLayout bannerContainer;
    private UserPrefs userSession;
    private String logTag;

    private LocationCallback locationCallback;
    private SettingsClient settingsClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;

    MainActivityNewDesign activity;

    private boolean isFirstLoad;

    private Location lastLocation;
    private Boolean isConnected;
    private MenuItem userMenuItem;
    private List<c_2> menuItems;

    private HashMap<String, ToolbarModel> toolbarModelMap;
    public ArrayList<ToolbarModel> toolbarModels = new ArrayList<>();
    public static int requestCode = 100;
    String currentTitle = "";

    private MenuItem checkedMenuItem;

    ArrayList<Category> categories3;

    ArrayList<Category> categories2;
    private boolean awaitingLocation;
    private FusedLocationProviderClient locationClient;
    private ArrayList<Category> categories;
    private Map<String, LanguageItem> categoryMap;
    private TextView firstTabLabel;

    private Category selectedCategory;

    private MenuItem closeMenuItem;
    int currentIndex;
    int[] selectedIndices;
    private ArrayList<Category> originalCategories;
    private View overlayView;
    private ToolbarConfig toolbarConfig;

    private void showUserMenu()
    {
        View view = findViewById(R.id.action_item_container);

        if (toolbarModelMap.get("user") != null
                && toolbarModelMap.get("user").getSubActionsToolbarModel() != null
                && toolbarModelMap.get("user").getSubActionsToolbarModel().size() > 0)
        {

            ArrayList<SubActionsToolbarModel> submenuItems = toolbarModelMap.get("user")
                    .getSubActionsToolbarModel();
            Context wrapper = new ContextThemeWrapper(this, R.style.Widget_NewsFeedApp_PopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, view);
            HashMap<String, String> link = new HashMap<>();
            for (int i = 0; i < submenuItems.size(); i++)
            {
                popup.getMenu().add(submenuItems.get(i).getKey());
                link.put(submenuItems.get(i).getKey(), submenuItems.get(i).getWebLink());
            }

            popup.show();
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    switch (item.getTitle().toString())
                    {
                        case "Profile":
                            Logger.debug(logTag, link.get("Profile"));
                            openSsoUrl("");
                            break;
                        case "Redeem":
                            Logger.debug(logTag, link.get("Redeem"));
                            openSsoUrl("redeem");
                            break;
                        case "Logout":
                            logoutUser();
                            break;
                    }
                    return true;
                }
            });
        }

    }

    private void subscribeToPushTopics(PushSubscriptionManager pushSubscriptionManager)
    {
        if (pushSubscriptionManager != null)
        {
            Map<String, TopicSubscription> topics = pushSubscriptionManager.getTopics();
            Collection allTopicSubscriptions = topics.values();
            List<TopicSubscription> arrayList = new ArrayList(allTopicSubscriptions);
            for (int i = 0; i < arrayList.size(); i++)
            {
                TopicSubscription topic = arrayList.get(i);
                if (topic != null)
                {
                    try
                    {
                        if (!topic.isSubscribed())
                        {
                            pushSubscriptionManager.subscribeTopic(topic, "default");
                        }
                    } catch (AmazonClientException e)
                    {
                        Logger.error(tag, "Error occurred during subscription", e);
                    }
                }
            }
        }
    }

    private void logoutUser()
    {
        SsoLoginHelper ssoLoginHelper = new SsoLoginHelper(activity, new SsoLoginHelper.SsoCallback()
        {
            @Override
            public void onSuccess(JSONObject response, String taskId)
            {
                if (response != null)
                {
                    Logger.debug(logTag, "" + response);
                    if (response.optBoolean("status"))
                    {
                        LoginManager.e().n();
                        userSession.saveSsoLogin(null, null, null, null, null, null,
                                null, null, false);
                        userSession.setCredits(0);
                        Helper.getInstance().loadAppConfig(activity);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    }
                    else
                    {
                        Toast.makeText(activity,
                                "Unable to logout due to some issue, Please try again later", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String taskId)
            {
                Logger.debug(logTag, error.getLocalizedMessage());
            }
        });
        ssoLoginHelper.logout();
    }


    private void recordCategoryView(@NonNull Category category)
    {
        AnalyticsTracker.getInstance(activity).trackCategoryView(category);
        try
        {
            String scren_name = category.Name;
            AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(scren_name, activity);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void requestLocationPermission()
    {
        Logger.debug(logTag, "startLocationPermissionRequest ");
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                112);
    }

    private void trackHomeScreen()
    {
        String language = "";
        try
        {
            language = " " + Helper.getPrefString(activity,
                    ChooseLanguage.class.getName(), "selected_language_value");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            String screen_name = language + "Home Screen";
            AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(screen_name, activity);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void startLocationUpdates2()
    {
        Logger.debug(logTag, "startLocationUpdates()");
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>()
        {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse)
            {
                Logger.debug(logTag, "All location settings are satisfied.");
                locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                updateWeatherCard();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener()
        {
            @Override
            public void onFailure(@NonNull Exception e)
            {
                int statusCode = ((ApiException) e).b();
                switch (statusCode)
                {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Logger.debug(logTag, "Location settings are not satisfied. Attempting to upgrade " +
                                "location settings ");
                        try
                        {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(MainActivityNewDesign.this, 7894);
                        } catch (IntentSender.SendIntentException sie)
                        {
                            Logger.debug(logTag, "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                        Logger.warn(logTag, errorMessage);
                        Toast.makeText(MainActivityNewDesign.this, errorMessage, Toast.LENGTH_LONG).show();
                        isConnected = false;
                }
                updateWeatherCard();

            }
        });
    }

    private void showBottomFragment(Fragment fragment)
    {
        tabStrip.setVisibility(View.GONE);
        overlayView = findViewById(R.id.fragment_frame_for_bottom_view);
        overlayView.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame_for_bottom_view, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    private void stopLocationUpdates2()
    {
        Logger.debug(logTag, "stopLocationUpdates()");
        if (!isConnected)
        {
            Logger.debug(logTag, "stopLocationUpdates: updates never requested, no-op.");
            return;
        }

        Task<Void> task = locationClient.removeLocationUpdates(locationCallback);

        task.addOnCompleteListener(this, new OnCompleteListener<Void>()
        {
            @Override
            public void onComplete(@NonNull Task<Void> task)
            {
                isConnected = false;
            }
        });
    }

    private c_2 createToolTipWithIcon(int positon, int offset, int id, String data, int font)
    {
        c_2 toolTipView = null;
        try
        {
            toolTipView = c_2.i(toolbar, id, data);
            toolTipView.b(true);
            toolTipView.t(font);
            toolTipView.f(R.color.black);
            toolTipView.p(offset);
            toolTipView.r(R.color.black);
            toolTipView.y(true);
            toolTipView.u(positon);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }

        return toolTipView;
    }

    private c_2 createToolTip(int positon, int offset, String data, int font)
    {
        c_2 toolTipView = null;
        try
        {
            toolTipView = c_2.k(toolbar, data);
            toolTipView.b(true);
            toolTipView.t(font);
            toolTipView.f(R.color.black);
            toolTipView.p(offset);
            toolTipView.r(R.color.black);
            toolTipView.y(true);
            toolTipView.u(positon);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }

        return toolTipView;
    }


    private void selectFirstCategory()
    {
        if (checkedMenuItem != null)
        {
            uncheckMenuItems();
            checkedMenuItem.setChecked(true);
        }
        if (overlayView != null)
        {
            overlayView.setVisibility(View.GONE);
        }
        homeCategory = new Category(categories.get(0).categoryId,
                categories.get(0).Name, categories.get(0).type,
                categories.get(0).icon, categories.get(0).subCategories,
                categories.get(0).link);
        openCategory(homeCategory, 1, false);
    }

    private void showHomeToolTip(int positon, int offset, View anchor, String data, int font)
    {
        final d_2 page = new d_2(this);
        try
        {
            page.c(menuItems);

            c_2 homeToolTipView = c_2.m(anchor, data);
            homeToolTipView.b(true);
            homeToolTipView.f(R.color.black);
            homeToolTipView.t(font);
            homeToolTipView.p(offset);
            homeToolTipView.r(R.color.black);
            homeToolTipView.y(true);
            homeToolTipView.u(positon);
            homeToolTipView.v(false);
            e_2.t(this,
                    homeToolTipView,
                    new e_2.m()
                    {

                        @Override
                        public void a(e_2 sender)
                        {
                            super.a(sender);
                        }

                        @Override
                        public void c(e_2 sender)
                        {
                            super.c(sender);
                            page.b();
                        }

                        @Override
                        public void d(e_2 sender, boolean byUser)
                        {
                            Helper.putStringPref(activity, MainActivityNewDesign.class.getName(),
                                    "homePageToolTip", "toolTip");
                        }
                    });
        } catch (Exception ex)
        {
            ex.printStackTrace();
            page.b();
            Helper.putStringPref(activity, MainActivityNewDesign.class.getName(),
                    "homePageToolTip", "toolTip");
        }


    }

    private void refreshNewsFeed()
    {
        InterstitialAdManager.getInstance().loadInterstitial(activity, false);
    }

    private void updateWeatherCard()
    {
        Logger.debug(logTag, "updateWeatherCard");
        String city = getLocalityName(lastLocation);
        Logger.debug(logTag, "getLastLocation() " + city);
        String cityPref = Helper.getPrefString(activity, WeatherCard.class.getName(), "CITY");
        if (Helper.isNonEmpty(city))
        {
            if (!city.equalsIgnoreCase(cityPref))
            {
                Helper.putStringPref(activity, WeatherCard.class.getName(), "CITY", city);
                CategoryFeedFragment categoryFeedFragment = (CategoryFeedFragment) pagerAdapter.
                        getItem(viewPager.getCurrentItem());
                categoryFeedFragment.refreshView();
            }
        }
    }


    private void applyPreferredCategory(boolean enableGPS)
    {
        CategoryPreferenceDialog categoryPreferenceDialog = new CategoryPreferenceDialog(activity,
                originalCategories, toolbarConfig);
        List<String> personalizedCategories = new ArrayList<>(AutoCategoryReceiver.getCategoryIds());
        if (personalizedCategories.size() > 0)
        {
            boolean isCategoryPresent = false;
            for (int i = 0; i < personalizedCategories.size(); i++)
            {
                for (int j = 0; j < originalCategories.size(); j++)
                {
                    if (personalizedCategories.get(i).equalsIgnoreCase(originalCategories.get(j).categoryId))
                    {
                        isCategoryPresent = true;
                        break;
                    }
                    else if (originalCategories.get(j).subCategories != null && originalCategories.get(j)
                            .subCategories
                            .size() > 0)
                    {
                        ArrayList<Category> subCategoryList = originalCategories.get(j).subCategories;
                        for (int k = 0; k < subCategoryList.size(); k++)
                        {
                            if (personalizedCategories.get(i).equalsIgnoreCase(subCategoryList.get(k).categoryId))
                            {
                                isCategoryPresent = true;
                                break;
                            }
                        }
                    }
                }


            }
            String categoryId = Helper.getPrefString(activity, MainActivityNewDesign.class.getName(),
                    "preferCategory" + AppConfiguration.getInstance(activity).websiteId);
            if (isCategoryPresent || Helper.isNonEmpty(categoryId))
            {
                Helper.putStringPref(activity, MainActivityNewDesign.class.getName(),
                        "preferCategory" + AppConfiguration.getInstance(activity).websiteId, categoryId);
                openPersonalFeed();
            }
            else
            {
                refreshCategories(enableGPS, categoryPreferenceDialog);
            }
        }
        else
        {
            String categoryId = Helper.getPrefString(activity, MainActivityNewDesign.class.getName(),
                    "preferCategory" + AppConfiguration.getInstance(activity).websiteId);
            if (Helper.isNonEmpty(categoryId))
            {
                openPersonalFeed();
            }
            else
            {
                refreshCategories(enableGPS, categoryPreferenceDialog);
            }
        }
    }

    private void setupProfileMenuItem(@NonNull final Bitmap bitmap,
                                      @NonNull final MenuItem menuItem, int MenuItemFlag)
    {
        Logger.debug(tag, "userProfileWork");
        final View actionIcon = LayoutInflater.from(activity).inflate(R.layout.custom_action_item_layout, null, false);
        AvatarView actionIconAvatar = actionIcon.findViewById(R.id.action_item_icon_avatar);
        CircleImageView actionIconCircleProfile = actionIcon.findViewById(R.id.action_item_icon);
        TextView actionItemBadge = actionIcon.findViewById(R.id.action_item_badge);
        if (userSession.isLoggedInMode())
        {
            String name = userSession.getFirstName() + " " + userSession.getLastName();
            actionIconAvatar.setUserFullName(name);
            actionIconAvatar.setUserAvatarUrl(userSession.getProfileImage());
        }
        else
        {
            actionIconAvatar.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        }
        actionIconAvatar.setVisibility(View.VISIBLE);
        actionItemBadge.setVisibility(View.GONE);
        actionIconCircleProfile.setVisibility(View.GONE);
        menuItem.setActionView(actionIcon);
        menuItem.setShowAsAction(MenuItemFlag);
        actionIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onOptionsItemSelected(menuItem);
            }
        });

    }


    public static void schedulePopularNewsAlarm(boolean isUpdate, @NonNull Context context)
    {
        FeaturesConfig featuresConfig = null;
        try
        {
            featuresConfig = AppConfiguration.getInstance(context).platFormConfig
                    .featuresConfig;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        if (featuresConfig != null && featuresConfig.popularNewsConfig != null
                && featuresConfig.popularNewsConfig.isEnable())
        {
            try
            {
                String notificationTime = Helper.getPrefString(context, MainActivityNewDesign.class.getName(),
                        "popularNewsTime");
                String popularNewsTime = AppConfiguration.getInstance(context).platFormConfig.
                        featuresConfig.popularNewsConfig.getTime();
                if (!notificationTime.equalsIgnoreCase(popularNewsTime) || isUpdate)
                {
                    String[] timeSlot = popularNewsTime.split(":");
                    AlarmReceiver alarmIntent = new AlarmReceiver();
                    alarmIntent.setAlarm(context, Integer.parseInt(timeSlot[0]),
                            Integer.parseInt(timeSlot[1]));
                    Helper.putStringPref(context, MainActivityNewDesign.class.getName(),
                            "popularNewsTime", popularNewsTime);
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    private void hideRevealView()
    {
        int finalRadius = 0;
        int initialRadius = 0;
        int cx = contentLayout.getRight(), cy = contentLayout.getBottom();
        int w1 = progressLayout.getWidth();
        initialRadius = Math.max(w1, progressLayout.getHeight());
        if (Build.VERSION.SDK_INT >= 21)
        {
            Animator anim = ViewAnimationUtils.createCircularReveal(contentLayout, cx, cy, initialRadius, finalRadius);
            anim.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animator)
                {

                }

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    contentLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animator)
                {

                }
            });

            anim.start();
        }
        else
        {
            contentLayout.setVisibility(View.GONE);
        }
        isFirstLoad = false;
    }
}
