/*
 * Shows a news story's photos as swipeable pages, with a title, an expandable caption, a page
 * counter, a share/back toolbar, a bottom banner ad and interstitials every few swipes.
 * onCreateView captures the activity and calls initViews, which wires the toolbar and calls
 * loadStory. loadStory builds the pager from the passed story and, when online, also fetches the
 * full story by id, replacing newsStory and building the pager again. Each selected or shown page
 * sends its image to a Cast device when a session exists. newsStory, the caption flag, the
 * controls flag and the swipe counters are shared by the listeners, and the user-visible hint
 * decides when banners load and images are cast.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.logging.Logger;
import app.net.ApiClient;

import lib.icons.font.drawable.FontAwesome;
import lib.icons.font.drawable.FontIconDrawable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.images.WebImage;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailFragment;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Gallery;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Taps on a photo arrive through PhotoPageListener and toggle the controls; the positive answer of
 * a ConfirmDialog starts the storage permission request used for sharing.
 */
public class NewsPhotoGalleryFragment extends Fragment implements PhotoPageFragment.PhotoPageListener, ConfirmDialog.ConfirmListener {
    /**
     * Set by newInstance and replaced by the fetched story in fetchStory, or by a one-photo story
     * built in setupPager when the story has no gallery.
     */
    NewsStory newsStory;

    /**
     * pageSwipeCount counts page selections since the last interstitial and is reset to 0 when one
     * shows; adShowCount counts interstitials shown and widens the interval before the next.
     */
    int pageSwipeCount = 0, adShowCount = 0;
    private View rootView;
    private LinearLayout inflatedLayout;
    private ViewPager viewPager;
    private FragmentActivity activity;
    private TextView pageCounterView;
    TextView captionView, titleView;
    private RelativeLayout toolbarLayout;
    private ImageView backIconView, shareIconView;
    private CastPlayer castPlayer;
    private UserPrefs ssoSession;
    /**
     * Only used in the banner log message.
     */
    private Integer position;
    private BannerAdManager bannerAdView;
    /**
     * captionExpanded is true while the shortened caption from applyCaption is displayed, and each
     * caption tap flips it; controlsVisible records the toolbar state for toggleControls;
     * skipTracking suppresses the delayed SSO view event.
     */
    private boolean captionExpanded = true, controlsVisible = true, skipTracking = false;

    /**
     * Parses the item's HTML caption and shows at most 200 plain-text characters: a 250-character
     * caption shows its first 200 characters, "...  " and a blue "read more" link, while a
     * 150-character one shows the parsed HTML as is. Returns the full plain text either way.
     */
    @NonNull
    private String applyCaption(int pos) {
        Spanned text = Html.fromHtml(newsStory.galleries.get(pos).getCaption());
        String caption = text.toString();
        if (caption.length() > 200) {
            String shortText = caption.substring(0, 200) + "...  ";
            shortText = shortText + "<font color='#3377FF'> read more</font>";
            captionView.setText(Html.fromHtml(shortText));
        } else captionView.setText(text);
        return caption;
    }

    /**
     * Replaces the caption's click listener on each call, so only the most recently bound page's
     * caption is toggled. The full caption is shown as plain text, so the HTML styling of the
     * short form is not kept.
     */
    private void bindCaptionToggle(final int pos) {
        final String caption = applyCaption(pos);
        captionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (captionExpanded) {
                    captionView.setText(caption);
                    captionExpanded = false;
                } else {
                    applyCaption(pos);
                    captionExpanded = true;
                }
            }
        });
    }

    /**
     * Builds a new CastPlayer on each call when a context exists, and loads the photo only when a
     * cast session is available. Repeat mode 0 turns repeating off, and the item starts at
     * position 0. The cast is reported to analytics only after it is loaded.
     */
    private void castImage(CastContext context, String stream) {
        MediaQueueItem mediaQueueItem = buildMediaQueueItem(stream);

        if (context != null)
            castPlayer = new CastPlayer(context);

        if (castPlayer != null && castPlayer.isCastSessionAvailable()) {
            castPlayer.setRepeatMode(0);
            castPlayer.loadItem(mediaQueueItem, 0L);
            AnalyticsTracker.getInstance(activity).trackCast(newsStory, "photo", stream);
        }
    }

    /**
     * Sends the gallery-view SSO event only when all of these hold: the SSO config exists, is
     * enabled and allows API calls, the fragment is visible, the user is in logged-in mode and the
     * story has a non-empty newsSourceId.
     */
    private void trackSsoView() {
        if (AppConfiguration.getInstance()
                .design
                .getSsoLogin() != null
                && AppConfiguration.getInstance()
                .design
                .getSsoLogin()
                .isSsoEnable()
                && AppConfiguration.getInstance()
                .design
                .getSsoLogin()
                .isShouldHitApi()
                && getUserVisibleHint()) {

            // Kept in a field because sendSsoEvent reads the user id from it, so this assignment
            // must come before that call.
            ssoSession = new UserPrefs(activity);
            if (!ssoSession.isLoggedInMode())
                return;
            if (newsStory.newsSourceId != null && !newsStory.newsSourceId.isEmpty())
                sendSsoEvent(AppConfiguration.getInstance()
                                .design
                                .getSsoLogin()
                                .getAppNameValue(),
                        "photo_gallery_view_on_indiadotcom_app");
        }
    }

    /**
     * Posts the event name, user id, app name and the story's share URL as the unique key to the
     * staging credit-event endpoint for this website key. A success is only logged, errors are
     * ignored, and any exception while building the request is printed rather than thrown.
     */
    private void sendSsoEvent(String appNameValue, String event) {
        try {
            HashMap<String, String> eventList = new HashMap<>();
            eventList.put("event_name", event);
            eventList.put("userId", ssoSession.getUserId());
            eventList.put("app_name", appNameValue);
            eventList.put("uniqueKey", newsStory.shareUrl);
            Logger.debug("TAG", newsStory.slug);
            Logger.debug("TAG", event + " " + appNameValue);
            Logger.debug("TAG", "eventL " + eventList);
            String posturl = AppConfiguration.API_BASE_STAGING +
                    "v3/sso/trackcreditevent/token/" +
                    AppConfiguration.getInstance().websiteKey;
            ApiClient
                    .getInstance(activity)
                    .postRequest(posturl, eventList, new ApiClient.ResponseListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            Logger.debug(StoryDetailFragment.class.getSimpleName(), "notifySuccess" + response);
                        }

                        @Override
                        public void onError(VolleyError err) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the image for the page: the gallery item at pos, or fullImage when the story has no
     * gallery. The URL stays empty when there is no story, and only a URL that Helper.isValidUrl
     * accepts is passed on for casting.
     */
    private void loadPageImage(int pos) {
        String url = "";
        if (newsStory != null) {
            if (newsStory.galleries != null && newsStory.galleries.size() > 0)
                url = newsStory.galleries.get(pos).getImage_url();
            else url = newsStory.fullImage;
        }
        if (Helper.isValidUrl(url)) {
            castOrShow(url);
        }
    }

    @NonNull
    private MediaQueueItem buildMediaQueueItem(String stream) {
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_PHOTO);
        mediaMetadata.addImage(new WebImage(Uri.parse(stream)));

        MediaInfo.Builder builder = new MediaInfo.Builder(stream);
        builder.setContentType("image/*");

        builder.setMetadata(mediaMetadata);
        MediaInfo mediaInfo = builder.build();

        return new MediaQueueItem.Builder(mediaInfo).build();
    }

    /**
     * Requests the full story from the post-by-id URL, built from the story id, "/token/", the
     * website key and "/object/full". A true status replaces newsStory and rebuilds the pager. A
     * false status does nothing. A null response, a parse exception or a network error shows the
     * no-internet message.
     */
    private void fetchStory(final Context context, final String storyID, final String webKey) {

        String postUrl = AppConfiguration.POST_BY_ID_URL + storyID
                + "/token/"
                + AppConfiguration.getInstance(context).websiteKey
                + "/object/full";
        ApiClient.getInstance(context).getJson(postUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        Boolean isSuccess = response.getBoolean("status");
                        if (isSuccess) {
                            JSONObject data = response.getJSONObject("data");
                            NewsStory temp = new NewsStory(data);
                            newsStory = temp;
                            setupPager();
                        }
                    } catch (Exception ignored) {
                        showNoInternetMessage();
                    }
                } else
                    showNoInternetMessage();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showNoInternetMessage();
            }
        }, true, false);
    }

    private void initViews() {
        inflatedLayout = rootView.findViewById(R.id.inflatedLL);
        viewPager = rootView.findViewById(R.id.pager);
        toolbarLayout = rootView.findViewById(R.id.toolbarRL);
        ColorDrawable overlayColor = new ColorDrawable(Color.parseColor("#88000000"));
        ColorDrawable transparentColor = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        Drawable[] drawables = new Drawable[]{overlayColor, transparentColor};
        new LayerDrawable(drawables);
        // The toolbar gets the overlay color directly; the layer drawable built just above is not
        // assigned to any view.
        toolbarLayout.setBackground(overlayColor);
        captionView = rootView.findViewById(R.id.imageCaption);
        titleView = rootView.findViewById(R.id.imageTitle);
        backIconView = rootView.findViewById(R.id.backIV);
        // backIconView must already be found here because setupBackIcon draws into it.
        setupBackIcon();
        LinearLayout backLL = rootView.findViewById(R.id.backLL);
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area closes the whole hosting activity, not just this fragment.
                activity.finish();
            }
        });
        shareIconView = rootView.findViewById(R.id.shareIV);
        LinearLayout shareLL = rootView.findViewById(R.id.shareLL);
        shareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareStory();
            }
        });
        FontIconDrawable icon = new FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_share_alt);
        icon.setColor(Color.parseColor("#ffffff"));
        icon.setSize(20);
        shareIconView.setImageDrawable(icon);
        if (newsStory != null && newsStory.title != null)
            titleView.setText(newsStory.title);
        pageCounterView = rootView.findViewById(R.id.toolbar_title);
        // Must run after pageCounterView is found, because setupPager writes the counter.
        loadStory();
        // When the fragment is not yet visible, the banner is loaded later by setUserVisibleHint.
        if (getUserVisibleHint())
            setupBanner();
    }

    @Override
    public void onImageTap() {
        toggleControls();
    }

    /**
     * A null view is skipped. The visibility is set right after the animation starts, so the view
     * animates out and then stays invisible.
     */
    private void hideWithAnimation(Animation animation, RelativeLayout view) {
        if (view != null) {
            view.startAnimation(animation);
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void castOrShow(String stream) {

        CastContext context = CastContext.getSharedInstance(activity);

        if (context != null && context.getSessionManager() != null && context.getSessionManager().getCurrentCastSession() != null
                && context.getSessionManager().getCurrentCastSession().getRemoteMediaClient() != null && context.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo() != null) {

            if (context.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getContentType().equalsIgnoreCase("image/*"))
                castImage(context, stream);
            else
                confirmOverrideCast(context, stream);

        } else
            castImage(context, stream);
    }

    /**
     * The story, tracking flag and position are stored in fields rather than in an arguments
     * Bundle; initViews and loadStory read them once the view is created.
     */
    public static Fragment newInstance(NewsStory newsStory, boolean skipTracking, Integer position) {
        NewsPhotoGalleryFragment fragment = new NewsPhotoGalleryFragment();
        fragment.newsStory = newsStory;
        fragment.skipTracking = skipTracking;
        fragment.position = position;
        return fragment;
    }

    /**
     * Shows the message only when the device reports a network but the internet is not reachable.
     * It falls back to a Toast if the Snackbar cannot be made, and any exception from the helper
     * checks is printed.
     */
    private void showNoInternetMessage() {
        try {
            if (Helper.isNetworkAvailable(activity) && !Helper.isInternetReachable(activity)) {
                try {
                    Snackbar snack = Snackbar.make(activity.findViewById(android.R.id.content),
                            "No Internet Connection", Snackbar.LENGTH_SHORT);
                    snack.show();
                } catch (Exception noSuchMethodError) {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    noSuchMethodError.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the ad container and creates a new banner manager in gallery mode on each call. Each
     * time the fragment becomes visible it gets a fresh sticky banner, and the previous one is
     * destroyed when the fragment is hidden.
     */
    private void setupBanner() {
        Logger.debug("MyBaner- setting ad on position - " + position);
        LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout);
        linearLayout.removeAllViews();
        bannerAdView = new BannerAdManager(linearLayout, activity, false, "Banner - bottom", false);
        bannerAdView.setGalleryBanner(true);
        bannerAdView.loadStickyBanner();
    }

    /**
     * Request code 112 is the value onRequestPermissionsResult matches to continue sharing.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(activity
                , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                112);
    }

    /**
     * A null view is skipped; the view is made visible as its enter animation starts.
     */
    private void showWithAnimation(Animation animation, RelativeLayout view) {
        if (view != null) {
            view.startAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When online with gallery photos, the pager shows the passed data at once and is rebuilt when
     * the fetch succeeds. When online without photos, only the fetch runs, so the pager appears
     * after the response. When offline, the pager is built from whatever the story holds. A null
     * story does nothing.
     */
    public void loadStory() {

        if (newsStory != null) {
            if (Helper.isNetworkAvailable(activity)) {
                if (newsStory.galleries != null && newsStory.galleries.size() > 0)
                    setupPager();
                fetchStory(activity, newsStory.postId, "");
            } else
                setupPager();
        }
    }

    /**
     * May run twice for one story, once from loadStory and once after the fetch. Each run posts
     * its own SSO tracking check 1000 ms later.
     */
    public void setupPager() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!skipTracking)
                    trackSsoView();
            }
        }, 1000);
        // A new adapter is created on every call, and an offscreen limit of 1 keeps one
        // neighbouring page on each side.
        PagerAdapter pagerAdapter = new GalleryPagerAdapter(getChildFragmentManager(), newsStory);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);

        if (newsStory.galleries != null && newsStory.galleries.size() > 0) {
            int pos = viewPager.getCurrentItem();
            if (newsStory.galleries.get(pos).getCaption() != null
                    && !TextUtils.isEmpty(newsStory.galleries.get(pos).getCaption()))
                bindCaptionToggle(pos);
        } else {
            // With no gallery, fullImage is used and thumbImage is the fallback. If neither exists
            // and the fragment is visible, the user is told and the activity closes. Otherwise a
            // one-item story with an empty caption is made from that URL, so getCount returns 1
            // and the page shows that image.
            String url = "";
            if (newsStory.fullImage != null && !TextUtils.isEmpty(newsStory.fullImage))
                url = newsStory.fullImage;
            else
                url = newsStory.thumbImage;
            if (url == null || TextUtils.isEmpty(url)) {
                if (getUserVisibleHint()) {
                    Toast.makeText(getActivity(), "No gallery photos to show", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            } else {
                NewsStory tempStory = new NewsStory(activity);
                tempStory.title = newsStory.title;
                tempStory.shareUrl = newsStory.shareUrl;
                tempStory.thumbImage = url;
                tempStory.fullImage = url;
                tempStory.postId = newsStory.postId;
                Gallery gallery = new Gallery();
                gallery.setImage_url(url);
                gallery.setCaption("");
                tempStory.galleries = new ArrayList<>();
                tempStory.galleries.add(gallery);
                newsStory = tempStory;
                ((GalleryPagerAdapter) pagerAdapter).story = newsStory;
                pagerAdapter.notifyDataSetChanged();
            }
        }
        // The counter starts at the first page; for example, five photos show "1/5".
        if (newsStory.galleries != null)
            pageCounterView.setText("1/" + newsStory.galleries.size());

        // Removes the listener added by an earlier setupPager call so page events are not handled
        // twice.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                if (newsStory != null && newsStory.galleries != null && newsStory.galleries.size() > 0) {
                    loadPageImage(pos);
                    pageCounterView.setText((1 + pos) + "/" + newsStory.galleries.size());
                    if (newsStory.galleries.get(pos).getCaption() != null
                            && !TextUtils.isEmpty(newsStory.galleries.get(pos).getCaption()))
                        bindCaptionToggle(pos);
                    pageSwipeCount++;
                    // The gap grows with each ad shown: with iSwipeCount 3, the first interstitial
                    // shows after 3 swipes, the next after 6 and the next after 9, since the
                    // counter resets each time. An iSwipeCount of 0 makes the modulo throw
                    // ArithmeticException.
                    int showOnPageNo = (adShowCount + 1) * AppConfiguration
                            .getInstance(activity)
                            .platFormConfig
                            .appAdsConfig
                            .iSwipeCount;
                    if (pageSwipeCount % showOnPageNo == 0) {
                        adShowCount++;
                        pageSwipeCount = 0;
                        InterstitialAdManager.getInstance().showInterstitial(activity);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Casts the current image right away only when the fragment is visible; otherwise
        // setUserVisibleHint does it once the fragment is shown.
        if (getUserVisibleHint() && viewPager != null) {
            loadPageImage(viewPager.getCurrentItem());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.photo_sub_frag, container, false);
        // The activity is captured before initViews because almost every helper here uses it as
        // the context.
        activity = getActivity();
        Logger.debug("LOG_TAG", "onCreateView() " + NewsPhotoGalleryFragment.class.getSimpleName());
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            // The banner is also destroyed in onDestroyView, so destroy2 can run for the same
            // banner on both callbacks.
            bannerAdView.destroy2();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (bannerAdView != null) {
            bannerAdView.destroy2();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (bannerAdView != null) {
            // Pauses the banner before the fragment pauses; onResume resumes it after the fragment
            // has resumed.
            bannerAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only drops the CastPlayer reference; no method is called on the player, and the next
        // cast creates a new one.
        releaseCastPlayer();
    }

    /**
     * The pager host may call this before the view exists, so the banner is only set up once
     * rootView is present. Becoming visible loads a banner and casts the current page; becoming
     * hidden destroys the banner.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (rootView != null) {
                setupBanner();
            }
            if (viewPager != null) {
                loadPageImage(viewPager.getCurrentItem());
            }
        } else {
            if (bannerAdView != null) {
                bannerAdView.destroy2();
            }
        }
    }

    public void releaseCastPlayer() {
        if (castPlayer != null) {
            castPlayer = null;
        }
    }

    /**
     * On API 21 and above the overload with a theme argument is used, passing null. Either way the
     * arrow is tinted white with SRC_ATOP.
     */
    public void setupBackIcon() {
        Drawable backIcon;

        if (Build.VERSION.SDK_INT >= 21) {
            backIcon = getResources().getDrawable(R.drawable.abc_ic_ab_back_material, null);
        } else {
            backIcon = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        }
        backIcon.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        backIconView.setImageDrawable(backIcon);
    }

    /**
     * Shares a generated card image unless the config disables card sharing, in which case the
     * helper's plain share is used. Exceptions are printed, not propagated.
     */
    public void shareStory() {
        try {
            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                new ShareImageIntent(activity, newsStory, inflatedLayout, "");
            } else {
                Helper.shareStory(newsStory, activity, inflatedLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "Yes" replaces the current cast with the gallery photo; "No" just closes the dialog.
     */
    public void confirmOverrideCast(CastContext castContext, String imageUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Already casting");
        builder.setMessage("Video is already casting. Do you want to cast Gallery?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                castImage(castContext, imageUrl);
            }
        });
        builder.setNegativeButton("No", null);
        builder.create().show();
    }

    /**
     * Hiding makes the toolbar invisible at once and then animates the caption bar, title bar and
     * toolbar out. Showing animates them back in and rebinds the caption of the current page,
     * which resets it to the shortened form.
     */
    public void toggleControls() {
        try {
            if (controlsVisible) {
                controlsVisible = false;
                Animation contractTop = AnimationUtils.loadAnimation(activity, R.anim.trans_top_out);
                Animation contractBottom = AnimationUtils.loadAnimation(activity, R.anim.trans_bottom_out);
                toolbarLayout.setVisibility(View.INVISIBLE);
                hideWithAnimation(contractBottom, rootView.findViewById(R.id.galleryCaptionBar));
                hideWithAnimation(contractTop, rootView.findViewById(R.id.galleryTitleBar));
                hideWithAnimation(contractTop, toolbarLayout);
            } else {
                controlsVisible = true;
                Animation expandTop = AnimationUtils.loadAnimation(activity, R.anim.trans_top_in);
                Animation expandBottom = AnimationUtils.loadAnimation(activity, R.anim.trans_bottom_in);
                showWithAnimation(expandBottom, rootView.findViewById(R.id.galleryCaptionBar));
                showWithAnimation(expandTop, rootView.findViewById(R.id.galleryTitleBar));
                showWithAnimation(expandTop, toolbarLayout);
                // Guards against a story with no gallery list or an empty one, where the lookup at
                // pos would throw; the error is printed and the controls stay shown.
                try {
                    int pos = 0;
                    if (viewPager != null)
                        pos = viewPager.getCurrentItem();
                    if (newsStory.galleries.get(pos).getCaption() != null
                            && !TextUtils.isEmpty(newsStory.galleries.get(pos).getCaption()))
                        bindCaptionToggle(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 112 matches requestStoragePermission; a grant continues with the card share, and a
        // denial or an empty result shows a message.
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ShareImageIntent(activity, newsStory, inflatedLayout, "");
            } else {
                Toast.makeText(activity, "Please allow the permission to share this post", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onConfirm() {
        requestStoragePermission();
    }

    @Override
    public void onCancel() {

    }

    /**
     * A {@link FragmentStatePagerAdapter} that keeps created page fragments in a {@link LruCache}
     * keyed by their position.
     */
    public class GalleryPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * A {@link LruCache} that stores the created fragments with their position in the collection
         */
        private final FragmentCache fragmentCache;

        /**
         * Story data sent by the {@link NewsPhotoGalleryFragment}
         */
        private NewsStory story;

        /**
         * Constructor for GalleryPagerAdapter
         *
         * @param fragmentManager the Fragment manager
         * @param story           the story whose photos are shown
         */
        public GalleryPagerAdapter(FragmentManager fragmentManager, NewsStory story) {
            super(fragmentManager);
            this.story = story;
            // A cache size of 1 keeps only the most recently requested page fragment.
            this.fragmentCache = new FragmentCache(1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Dropping the cached fragment makes getItem create a new one the next time this
            // position is shown.
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Counts gallery items when there are any. With no gallery, a non-empty fullImage
            // gives 1 and an empty or null one gives 0, so the pager shows nothing.
            int count = story.galleries == null || story.galleries.size() == 0 ? (story.fullImage != null && !story.fullImage.equalsIgnoreCase("") ? 1 : 0) : story.galleries.size();
            return count;
        }

        @Override
        public Fragment getItem(final int position) {
            // LruCache.get calls create on a miss, so a position evicted from the size-1 cache
            // gets a new fragment.
            return fragmentCache.get(position);
        }

        private class FragmentCache extends LruCache<Integer, Fragment> {
            public FragmentCache(int maxSize) {
                super(maxSize);
            }

            @Override
            protected Fragment create(final Integer position) {
                // Mirrors getCount: with no gallery, the single page shows fullImage; otherwise
                // the page shows the gallery item at that position.
                String imageUrl = "";
                if (story.galleries == null || story.galleries.size() == 0)
                    imageUrl = story.fullImage;
                else
                    imageUrl = story.galleries.get(position).getImage_url();
                // Each page forwards image taps to toggleControls of this gallery fragment.
                return PhotoPageFragment.newInstance(new PhotoPageFragment.PhotoPageListener() {
                    @Override
                    public void onImageTap() {
                        toggleControls();
                    }
                }, imageUrl);
            }
        }
    }
}
