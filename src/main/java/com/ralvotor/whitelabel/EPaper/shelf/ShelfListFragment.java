/*
 * Shows one category of shelf titles as a vertical list that loads page by page from the shelf
 * API, and opens a chosen issue in the document viewer. fetchShelf requests a page, stores the
 * JSON in the shared response field and starts ShelfDataTask, which parses it off the main thread
 * into items (first page) or moreItems (later pages). When the task completes, it either replaces
 * the list through showItems or appends to it through appendItems. The scroll listener drives
 * later pages through the loading, page and hasMorePages fields, and a tapped issue may pass
 * through a server registration check and a form screen before the viewer opens.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.viewerlib.ViewerSettings;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.CustomFormActivity;
import com.ralvotor.whitelabel.EPaper.shelf.adapter.TitleAdapter;
import com.ralvotor.whitelabel.EPaper.shelf.model.Issue;
import com.ralvotor.whitelabel.EPaper.shelf.model.Title;
import com.ralvotor.whitelabel.EPaper.shelf.parsers.ShelfTitleParser;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.Logger;
import app.net.ApiClient;

public class ShelfListFragment extends Fragment implements TitleAdapter.TitleIssueClickListener {
    ;

    /**
     * Scroll positions refreshed on each onScrolled call and compared to decide when to fetch the
     * next page.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Category sent in the shelf URL and shown in the empty message; newInstance and onCreate both
     * store it in lowercase.
     */
    public String type = "";
    public int page = 1;
    /**
     * Cleared only by onOfflineLoad, when a later page fails while the network is up; once it is
     * false, scrolling never fetches again.
     */
    public boolean hasMorePages = true;


    private Context context;
    private TitleAdapter listAdapter;
    private View rootView;
    private RecyclerView recyclerView = null;
    private ProgressBar progressBar = null;
    private ArrayList<Title> items;
    private JSONObject response;
    private RelativeLayout noInternetLayout;
    private LinearLayout loadMoreLayout;
    private TextView errorText;
    /**
     * Starts true, so early scroll events do nothing until the list has grown past
     * lastTotalItemCount; it is set true again while a page is in flight.
     */
    private boolean loading = true;
    /**
     * Number of rows before the end at which the next page is requested; zero means only when the
     * last row is on screen.
     */
    private int visibleThreshold = 0;
    /**
     * Titles parsed from the latest later page, written by ShelfDataTask and consumed by
     * appendItems.
     */
    private ArrayList<com.ralvotor.whitelabel.EPaper.shelf.model.Title> moreItems = new ArrayList<>();
    /**
     * Remembered so onActivityResult can open the same issue after the registration form returns.
     */
    private Issue selectedItem;
    private static final int REQUEST_CODE_RPC = 1234;
    private boolean readAfterLoginEnabled = false;
    /**
     * Read once in initViews; an empty value means no logged-in user, which skips the registration
     * check and logs the viewer out.
     */
    String sessionKey = "";
    public static boolean isRefreshing = false;
    private boolean skipLoginActive;

    public ShelfListFragment() {

    }

    /**
     * A failed first page falls through to showAllItems, which shows the empty state while items
     * is still null; a failed later page goes to onOfflineLoad instead, keeping the rows already
     * shown.
     */
    private void onLoadFailed(boolean isLoadMore) {
        if (isLoadMore) {
            onOfflineLoad();
        } else {
            showAllItems();
        }
    }

    /**
     * Runs on the main thread after a later page is parsed. It clears loading so scrolling can
     * request the next page, and an empty page appends nothing but still hides the footer.
     */
    private void appendItems() {
        this.loading = false;
        this.loadMoreLayout.setVisibility(View.GONE);
        if (this.moreItems != null && this.moreItems.size() > 0) {
            this.listAdapter.addTitles(this.moreItems);
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the server whether the logged-in user has completed the custom profile for the
     * read-after-login nick. The answer is cached in the USER_DATA preferences, so onIssueClick
     * skips this call once it is true.
     */
    private void checkRegistration(String sessionKey,Issue issue) {
        String urlAddress = AppConfiguration.BUILD_BASED_BASE_API+"v1/customuserprofile/checkregistration/session_key/"+sessionKey+"/nick/"+AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig.getNick();
        ApiClient.getInstance(context).getJson(urlAddress, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.debug("TAG","response: "+response);
                if (response.optBoolean("status")) {
                    JSONObject jsonObject = response.optJSONObject("data");
                    if (jsonObject != null) {
                        boolean registered = jsonObject.optBoolean("registered");

                        Helper.putBooleanPref(context,"USER_DATA","USER_CUSTOM_PROFILE",registered);
                        // Registered users go straight to the viewer; others get the form, whose
                        // result comes back to onActivityResult under REQUEST_CODE_RPC.
                        if (registered) {
                            openViewer(issue);
                        }else {
                            Intent intent = new Intent(context, CustomFormActivity.class);
                            startActivityForResult(intent,REQUEST_CODE_RPC);
                        }
                    }
                }else {
                    JSONObject jsonObject = response.optJSONObject("error");
                    if (jsonObject != null) {
                        int code = jsonObject.optInt("code");
                        Logger.debug("TAG",jsonObject.optString("message"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("TAG",error.getLocalizedMessage());
            }
        }, false, false);
    }

    /**
     * Must run after rootView is inflated and before fetchShelf, since the callbacks use the
     * adapter, layouts and context set here. The list stays hidden behind the progress bar until
     * showItems chooses between rows and the empty state.
     */
    private void initViews() {
        this.context = getActivity();
        UserPrefs userPrefs = new UserPrefs(context);
        sessionKey = userPrefs.getSessionKey();
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress_bar);
        this.progressBar.setVisibility(View.VISIBLE);
        this.errorText = (TextView) this.rootView.findViewById(R.id.errorTV);
        this.noInternetLayout = (RelativeLayout) this.rootView.findViewById(R.id.no_internet_goto_saved_article);
        this.noInternetLayout.setVisibility(View.GONE);
        loadMoreLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_load_more);
        this.loadMoreLayout.setVisibility(View.GONE);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.my_recycler_view);
        this.rootView.findViewById(R.id.savedButton).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.alertIV).setVisibility(View.GONE);
        this.recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.listAdapter = new TitleAdapter(context, new ArrayList<com.ralvotor.whitelabel.EPaper.shelf.model.Title>(), false);
        this.listAdapter.setListener(this);
        this.recyclerView.setAdapter(this.listAdapter);
        this.recyclerView.setVisibility(View.GONE);
        // Resets paging so a recreated view starts again from the first page.
        this.page = 1;
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // While a page is loading, a grown item count means the new rows have arrived, so
                // loading clears and that count becomes the new baseline.
                if (loading) {
                    if (totalItemCount > lastTotalItemCount) {
                        loading = false;
                        lastTotalItemCount = totalItemCount;
                    }
                }

                // Example: 20 rows, 5 visible and the first visible row at 15, with threshold 0,
                // gives 20 - 5 = 15 <= 15. The page then goes from 1 to 2 and the footer shows
                // while fetchShelf(true) runs.
                if (hasMorePages && !loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    // End has been reached
                    loading = true;
                    page++;
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    fetchShelf(true);
                }
            }
        });
    }

    /**
     * Item count seen when the last page finished loading; it starts at 0 so the first non-empty
     * list clears loading.
     */
    private int lastTotalItemCount = 0;

    //Fetch titles from Shelf API
    private void fetchShelf(final boolean isLoadMore) {
        String url = "";
        boolean isForceRefresh = false;
        if (context instanceof ShelfActivity) {
            isForceRefresh = ((ShelfActivity) context).shouldRefreshShelf();
        }
        if (isForceRefresh) {
            url = AppConfiguration.SHELF_ALL_TITLES_URL + "type/" + type + "/page/" + page + "/wl/" + AppConfiguration.getInstance().platFormConfig.getWhiteLabelKeyForShelf() + "/" + System.currentTimeMillis();
        } else {
            url = AppConfiguration.SHELF_ALL_TITLES_URL + "type/" + type + "/page/" + page + "/wl/" + AppConfiguration.getInstance().platFormConfig.getWhiteLabelKeyForShelf();
        }

        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Logger.error(ShelfListFragment.class.getSimpleName(),"shelf-response- "+response);

                    if (response != null && response.has("status") && response.getBoolean("status")) {
                        // Stored on the fragment because ShelfDataTask reads this field rather
                        // than taking the JSON as a parameter.
                        ShelfListFragment.this.response = response;
                        startDataTask(isLoadMore);
                    }else {
                        int errorCode = 0;
                        if (response.has("error")) {
                            JSONObject error = response.getJSONObject("error");
                            if (error.has("code")) {
                                errorCode = error.getInt("code");
                            }
                        }
                        onLoadFailed(isLoadMore);
                    }
                } catch (JSONException e) {
                    onLoadFailed(isLoadMore);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadFailed(isLoadMore);
            }
        },false,false);
    }

    /**
     * Sets type both on the instance and in the arguments bundle; the bundle copy lets onCreate
     * restore type when the framework rebuilds the fragment through the empty constructor.
     */
    public static Fragment newInstance(Context context, String content) {
        Bundle args = new Bundle();
        ShelfListFragment fragment = new ShelfListFragment();
        fragment.context = context;
        args.putString("type", content);
        fragment.setArguments(args);
        fragment.type = content.toLowerCase();
        return fragment;
    }

    /**
     * Before each open, the viewer's login state is synced to the current session key. The clip
     * and HD flags then come from the platform configuration, and the issue id is opened as a pdf
     * document.
     */
    private void openViewer(Issue issue) {
        if (Helper.isNonEmpty(sessionKey)) {
            ViewerSettings.getInstance().login(context, sessionKey);
        } else {
            ViewerSettings.getInstance().logout(context);
        }

        ViewerSettings.getInstance().setClipEnabled(AppConfiguration.getInstance(context).platFormConfig.isShouldEnableClipInViewer());
        ViewerSettings.getInstance().setHdViewerEnabled(AppConfiguration.getInstance(context).platFormConfig.isHdEpaper);
        ViewerSettings.getInstance().openDocument(context, "pdf", issue.getId(),Boolean.FALSE);
    }

    private void startDataTask(Boolean isLoadMore) {
        new ShelfDataTask(isLoadMore).execute();
    }

    private void showAllItems() {
        showItems(this.items);
    }

    /**
     * Without a network, the page counter steps back, so the next scroll near the end asks for the
     * same page again. With a network, the failure is taken as the end of the list and paging
     * stops.
     */
    private void onOfflineLoad() {
        loading = false;
        this.loadMoreLayout.setVisibility(View.GONE);
        if (!com.ralvotor.whitelabel.other.helper.Helper.isNetworkAvailable(context)) {
            page--;
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        } else {
            hasMorePages = false;
        }
    }

    /**
     * Replaces the adapter's titles rather than appending to them. An empty or null result shows
     * the empty layout with "No <type> found", or "Unable to load" plus a toast when offline. The
     * early return covers calls made before initViews has found the list.
     */
    public void showItems(ArrayList<com.ralvotor.whitelabel.EPaper.shelf.model.Title> result) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (recyclerView == null) {
            return;
        }
        if (result == null || result.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);

            String infoMessage = "No " + type + " found";
            if (!com.ralvotor.whitelabel.other.helper.Helper.isNetworkAvailable(context)) {
                infoMessage = "Unable to load";
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            this.errorText.setText(infoMessage);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);

            listAdapter.setTitles(result);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onIssueClick(Issue item) {
        this.selectedItem = item;
        ReadAfterLoginConfig readAfterLoginConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.readAfterLoginConfig;
        if(readAfterLoginConfig != null){
            readAfterLoginEnabled = readAfterLoginConfig.isStatus();
            boolean showRalvoTorSignUpOption = readAfterLoginConfig.isShowRalvoTorSignupStatus();
        }
        if(Helper.isNonEmpty(sessionKey) && readAfterLoginEnabled && !Helper.getPrefBoolean(context, "USER_DATA", "USER_CUSTOM_PROFILE",Boolean.FALSE)) {
            checkRegistration(sessionKey,item);
        }else {
            openViewer(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("TAG","requestCode: "+requestCode);
        Logger.debug("TAG","resultCode: "+resultCode);

        // Only a RESULT_OK from the registration form carrying a true status extra opens the
        // viewer; any other outcome leaves the user on the list.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_RPC) {
            if (data != null) {
                Logger.debug("TAG", "data not null");
                boolean status = data.getBooleanExtra("status", false);
                Logger.debug("TAG", "data not null " + status);
                if (status) {
                    openViewer(this.selectedItem);
                }
            }
        }
    }

    /**
     * Parses the stored response on a background thread and writes items or moreItems on this
     * fragment. onPostExecute then runs on the main thread, where touching views is allowed.
     */
    private class ShelfDataTask extends AsyncTask<Boolean, Void, Boolean> {
        boolean isLoadMore = false;

        public ShelfDataTask(boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
        }

        protected Boolean doInBackground(Boolean... p) {
            ShelfTitleParser parser = new ShelfTitleParser(context);
            parser.loadTitlesFromResponse(response);
            if (isLoadMore) {
                moreItems = parser.getTitles();
            } else {
                items = parser.getTitles();
            }
            return true;
        }

        protected void onPreExecute() {
        }

        protected void onPostExecute(Boolean result) {
            if (isLoadMore) {
                appendItems();
            } else {
                showAllItems();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInsanceState) {
        super.onCreate(savedInsanceState);
        Bundle arguments = getArguments();
        if (!Helper.isNonEmpty(type) && arguments != null) {
            type = arguments.getString("type", "").toLowerCase();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.context = getActivity();
        this.rootView = layoutInflater.inflate(R.layout.shelf_recycler_view, new RelativeLayout(this.context), false);
        initViews();
        checkSkipLogin();
        fetchShelf(false);
        return this.rootView;
    }

    // A skipped login counts only for one day
    private void checkSkipLogin() {
        skipLoginActive = Helper.getPrefBoolean(context, "skip_login_pref", "skip_login",Boolean.FALSE);
        if (skipLoginActive) {
            long currentTime = System.currentTimeMillis() / 1000;
            long skipTime = Helper.getPrefLong(context, "skip_login_pref", "skip_time");
            if (currentTime - skipTime > 86400) {
                skipLoginActive = false;
            }
        }
    }
}
