/*
 * Routes an incoming link to the right screen. onCreate sends the launching intent through
 * onNewIntent: VIEW intents that carry data go to handleLink, and everything else opens the
 * landing screen. When dynamic linking is enabled in the configuration, the link is resolved
 * through Firebase Dynamic Links instead of being used directly. handleStoryUrl derives a post id
 * and fetchStoryById loads the full story, which opens story detail or the photo gallery. An API
 * status of false, or a request error while the network is available, opens the URL in
 * WebViewActivity, and most successful paths finish this activity after starting the next screen.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.TransactionTooLargeException;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.logging.Logger;
import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeepLinkActivity extends BaseActivity {
    /**
     * A single trailing slash is removed before the post id is derived, so "x/y/" is handled as
     * "x/y". Any exception while extracting the id or starting the request falls back to showing
     * the trimmed URL in the web view.
     */
    private void handleStoryUrl(String url){
        try {
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            fetchStoryById(DeepLinkActivity.this,Helper.getPostIdFromUrl(url),true,url);
        }catch (Exception e){
            e.printStackTrace();
            openWebView(DeepLinkActivity.this, url);
        }
    }
    /**
     * Finishes this activity after launching the web view, so pressing back does not return to
     * this screen.
     */
    private void openWebView(Activity activity,String url){
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        finish();
    }
    /**
     * When dynamic linking is enabled, the link string is not used: Firebase resolves the link
     * from getIntent() instead. Otherwise the link is opened only for a VIEW action with non-empty
     * data.
     */
    private void handleLink(String link,String action){
        Logger.error("DeepLinkActivity", "not in sodyo");
        try {
            if (link.endsWith("/")) {
                link = link.substring(0, link.length() - 1);
            }
            // featuresConfig and the dynamic linking config may both be null; only a present
            // config whose status is true switches to Firebase resolution.
            if (AppConfiguration.getInstance(this).platFormConfig.featuresConfig!=null && AppConfiguration.getInstance(this).platFormConfig.featuresConfig.getDynamicLinkingConfig()!=null && AppConfiguration.getInstance(this).platFormConfig.featuresConfig.getDynamicLinkingConfig().isStatus()){
                setupFirebaseDynamicLinking();
            }else {
                if (Intent.ACTION_VIEW.equals(action) && Helper.isNonEmpty(link)) {
                    handleStoryUrl(link);
                }
            }

        } catch (Exception e) {
            openWebView(DeepLinkActivity.this, link);
        }

    }
    /**
     * Listeners are registered with the activity, so Tasks detaches them when the activity stops.
     * A missing or empty link opens the landing screen; a failure is only logged and does not
     * navigate anywhere.
     */
    private void setupFirebaseDynamicLinking(){
        Logger.debug("LOG_TAG", "setupFirebaseDynamicLinking");
        Task<PendingDynamicLinkData> task=FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent());
        task.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                // Get deep link from result (may be null if no link is found)
                Uri deepLink = null;
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.getLink();
                }
                Logger.debug("LOG_TAG", "deep link: " + deepLink);
                if (deepLink != null && Helper.isNonEmpty(deepLink.toString())) {
                    handleStoryUrl(deepLink.toString());
                } else {
                    Helper.openLanding(DeepLinkActivity.this);
                }
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Logger.warn("LOG_TAG", "getDynamicLink:onFailure", e);
            }
        });
    }
    /**
     * Wraps the single story in a list and opens it at index 0 with request code 2.
     */
    public void openStory(Context context,NewsStory story) {
        ArrayList<NewsStory> stories = new ArrayList<>();
        stories.add(story);
        openStoryDetail((Activity) context, stories, 0, 2);
    }
    /**
     * Builds the request URL as POST_BY_GU_ID_URL + postId + "/token/" + websiteKey +
     * "/object/full". The optional progress HUD is cancellable and is dismissed on every response
     * path, but only if it is still showing.
     */
    public void fetchStoryById( final Activity activity, String postId, boolean showLoader, final String url) {
        final KProgressHUD hud;
        if (showLoader){
            hud= KProgressHUD.create(activity);
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait...").setDetailsLabel("").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
        }else{
            hud= null;
        }
        String tempUrl=AppConfiguration.POST_BY_GU_ID_URL +postId+"/token/"+ AppConfiguration.getInstance(activity).websiteKey+"/object/full";
        KProgressHUD loaderHud = hud;
        ApiClient.getInstance(activity).getJson(tempUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject dataObject) {
                if (showLoader) {
                    if (hud != null && hud.isShowing()) {
                        loaderHud.dismiss();
                    }
                }
                if(dataObject!=null) {
                    try {
                        // A true "status" means the "data" object is parsed into a NewsStory and
                        // opened; a false status falls back to the web view with the original URL.
                        if (dataObject.getBoolean("status")){
                            JSONObject response = dataObject.getJSONObject("data");
                            NewsStory story = new NewsStory(response);
                            openStory(activity,story);
                        }else{
                            openWebView(activity,url);
                        }
                    } catch (Exception e) {
                    }
                }else{
                    if (showLoader) {
                        if (hud != null && hud.isShowing()) {
                            loaderHud.dismiss();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (showLoader) {
                    if (hud != null && hud.isShowing()) {
                        loaderHud.dismiss();
                    }
                }
                // When offline, the user sees a message and stays on this screen; when online, the
                // failed request falls back to the web view.
                if (!Helper.isNetworkAvailable(activity)){
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    openWebView(activity, url);
                }
            }
        },true,false);
    }
    /**
     * Only news, videos and astro stories open in the detail screen, which receives the stories of
     * types news, videos, photos and astro. index is reduced once for each earlier story that is
     * dropped. For example, [news, poll, news] at index 2 becomes [news, news] at index 1. The
     * list is passed through StoryHolder rather than as an extra, and the position is sent as a
     * String. Photos open the gallery; any other type does nothing.
     */
    public void openStoryDetail(final Activity activity, ArrayList<NewsStory> stories, int index, int requestCode) {
        NewsStory story = stories.get(index);
        if (story.postType.equalsIgnoreCase("news")||story.postType.equalsIgnoreCase("videos")||story.postType.equalsIgnoreCase("astro")) {
            ArrayList<NewsStory> temp = new ArrayList<>();
            for (int x = 0; x < stories.size(); x++) {
                NewsStory s = stories.get(x);
                if (s.postType.equalsIgnoreCase("news") || s.postType.equalsIgnoreCase("videos")||s.postType.equalsIgnoreCase("photos")|| s.postType.equalsIgnoreCase("astro")) {
                    temp.add(s);
                } else if (x < index) {
                    --index;
                }
            }

            Intent i = new Intent(activity, StoryDetailActivity.class);
            i.putExtra("story_referrer", DeepLinkActivity.class.getSimpleName());
            StoryHolder.setStories(temp);
            i.putExtra("position", String.valueOf(index));
            try {
                activity.startActivityForResult(i, requestCode);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                // If starting the activity fails because of a TransactionTooLargeException, the
                // selected story is fetched again by id, without a loader and with an empty
                // fallback URL.
                if (e.getCause() instanceof TransactionTooLargeException && temp.size()>0) {
                    fetchStoryById(activity,temp.get(index).postId,false,"");
                }
            }
        } else if (story.postType.equalsIgnoreCase("photos")) {
            openPhotoGallery(activity, story);
        }
    }
    /**
     * Sends the story under "post" and its title under "title". This activity finishes only if the
     * gallery actually starts; otherwise the exception is logged and the screen stays open.
     */
    public void openPhotoGallery(Context context, NewsStory story) {
        Intent intent;
        intent = new Intent(context, PhotoGalleryActivity.class);

        intent.putExtra("post", story);
        intent.putExtra("title", story.title);
        try {
            context.startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deeplink_layout);
        Logger.debug("DeepLinkActivity", "onCreate()");
        Intent intent = getIntent();
        onNewIntent(intent);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        String data = intent.getDataString();
        Logger.debug("DeepLinkActivity", "data: " + intent.getData());
        if (Intent.ACTION_VIEW.equals(action) && Helper.isNonEmpty(data)) {
            handleLink(data,action);
        } else {
            Helper.openLanding(this);
        }
    }
}
