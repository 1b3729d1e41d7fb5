/*
 * Builds the e-paper collection strip inside a given container. display picks the category, binds
 * the views and opens a default Realm. It then fills the shared titleIds list before fetching the
 * collection feed. The ids come from stored EpaperVolume rows marked downloaded; when there are
 * none, they come from the category's configured titles, which are written back as downloaded
 * volumes. When the feed parses, the banner is sized and the horizontal list is built; on a parse
 * or network failure the root layout is hidden.
 */
package app.epaper.collection;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionsLoader;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperCollectionCategory;
import com.ralvotor.whitelabel.kotlinFiles.epaper.EpaperVolume;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.utilities.GravitySnapHelper;
import com.ralvotor.whitelabel.other.utilities.ParallaxScrollListener;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONObject;

public class EpaperCollectionLoader {

    private Context context;
    private RecyclerView recyclerView;
    private RelativeLayout rootLayout;
    private ImageView backImage;
    private TextView titleView;
    private TextView editView;
    /**
     * Despite its name, this is passed to the adapter as each item's width. It is reset in
     * bindViews and set in applyBannerSize.
     */
    private int imageHeight;

    private EpaperCollectionCategory category;
    private EpaperCollectionAdapter adapter;
    /**
     * Replaced with the parsed sections on each feed response. Only the first section's items
     * reach the adapter.
     */
    private ArrayList<Section> feedItems = new ArrayList<>();

    private Realm realm;
    /**
     * Handed to the adapter by reference. display may swap it for the category's own list.
     */
    private ArrayList<String> titleIds = new ArrayList<>();
    /**
     * Volumes built from the category's title ids and written to Realm in one batch.
     */
    ArrayList<EpaperVolume> subscriptions = new ArrayList<>();

    public EpaperCollectionLoader(Context context) {
        this.context = context;
    }

    /**
     * Called before beginning a transaction and after a failed commit, so no transaction is left
     * open on this instance.
     */
    private void closeRealm() {
        if (realm != null && realm.isInTransaction())
            realm.cancelTransaction();
    }

    /**
     * The success path has a fixed order: parse the sections, show the root, size the banner, and
     * only then populate. That way the adapter receives the width computed by applyBannerSize. An
     * exception while parsing or populating hides the root, the same as a network error.
     */
    private void fetchFeed(String endpoint) {
        ApiClient.getInstance(context).getJson(endpoint, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    SectionsLoader feed = new SectionsLoader(response.toString());
                    feedItems.clear();
                    feedItems = feed.getSections();
                    rootLayout.setVisibility(View.VISIBLE);
                    applyBannerSize();
                    populateViews();
                } catch (Exception e) {
                    e.printStackTrace();
                    rootLayout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rootLayout.setVisibility(View.GONE);
            }
        }, true, false);

    }

    private void bindViews(View view) {
        // Reset here. Only applyBannerSize sets it again, and only when a category is present.
        imageHeight = 0;
        backImage = (ImageView) view.findViewById(R.id.backIV);
        recyclerView = (RecyclerView) view.findViewById(R.id.epaperRV);
        rootLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        titleView = (TextView) view.findViewById(R.id.titleTV);
        editView=(TextView)view.findViewById(R.id.editTV);
    }

    /**
     * Re-initialises Realm and replaces the default configuration on every display.
     * deleteRealmIfMigrationNeeded drops the stored data instead of migrating when the schema
     * changes.
     */
    private void initRealm() {

        Realm.init(context);
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(realmConfig);
        realm = Realm.getDefaultInstance();

    }
    /**
     * Requires feedItems to hold at least one section and applyBannerSize to have run. Each call
     * builds a new adapter over the first section's items and the shared titleIds.
     */
    private void populateViews() {

        titleView.setText(category.name);

        if (category.banner != null && !TextUtils.isEmpty(category.banner)) {
            Picasso.with(context).load(category.banner).into(backImage);
        }

        recyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // imageHeight is used as the item width here.
        adapter = new EpaperCollectionAdapter(context, feedItems.get(0).getItems(), titleIds, imageHeight, category);
        recyclerView.addOnScrollListener(new ParallaxScrollListener(backImage));
        recyclerView.setAdapter(adapter);

        GravitySnapHelper snapHelperStart = new GravitySnapHelper(Gravity.START);  // Snap to start
        snapHelperStart.attachToRecyclerView(recyclerView);

        // The edit label opens the subscription screen and tags it with the main screen's name.
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubscribeEpaperCollection.class);
                intent.putExtra("screen_name", "MainActivity");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Applies the category's four margins in setMargins order: left, top, right, bottom. The
     * banner height is the larger of the layout's minimum height and the configured height.
     */
    private void applyBannerSize() {

        if (category != null) {
            RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            rootParams.setMargins((int) category.margin[0], (int) category.margin[1],
                    (int) category.margin[2], (int) category.margin[3]);

            int mHeight = rootLayout.getMinimumHeight();

            if (category.height > mHeight)
                mHeight = category.height;

            // This height also sets the item width below. For example, mHeight 300 gives 300 * 346
            // / 628 = 165 after integer division.
            rootParams.height = mHeight;

            // item width derived from the banner height in a 346:628 ratio
            imageHeight = ((mHeight * 346) / 628);

        }
    }

    /**
     * If categoryMain is not an EpaperCollectionCategory, category keeps its value from an earlier
     * call, which is null on first use.
     */
    public void display(View containerView, Category categoryMain) {

        try {
            if (categoryMain instanceof EpaperCollectionCategory)
                category = (EpaperCollectionCategory) categoryMain;
        } catch (Exception e) {
            e.printStackTrace();
        }

        bindViews(containerView);
        initRealm();
        String endpoint = AppConfiguration.getInstance(context).publisherCollectionUrl + AppConfiguration.getInstance(context).epapercollection+"/order/order";
        // The read and the fallback insert share one transaction and one commit.
        if (realm != null) {
            closeRealm();
            realm.beginTransaction();
            RealmQuery<EpaperVolume> query = realm.where(EpaperVolume.class);
            query.equalTo("isDownloaded", true);
            RealmResults<EpaperVolume> results = query.findAll();
            // Cleared before refilling, so repeated display calls do not duplicate ids.
            titleIds.clear();
            if (results != null && results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    // Each downloaded volume contributes its page count as a string. These strings
                    // are what the adapter matches against the fetched title ids.
                    titleIds.add(String.valueOf(results.get(i).getPageCount()));
                }
            } else {
                // With no downloaded volumes, the category's own title list is adopted. Each id
                // must parse as an int, and each is stored as a downloaded volume, so the next
                // display reads them from Realm.
                titleIds = category.epaperTitlesAL;
                if (titleIds != null && titleIds.size() > 0) {
                    for (int i = 0; i < titleIds.size(); i++) {
                        EpaperVolume volume = new EpaperVolume();
                        volume.setPageCount(Integer.parseInt(titleIds.get(i)));
                        volume.setDownloaded(true);
                        subscriptions.add(volume);
                    }
                    if (subscriptions != null && subscriptions.size() > 0) {
                        realm.insertOrUpdate(subscriptions);
                    }
                }
            }
            // If the commit fails, the transaction is cancelled and the error is rethrown, so the
            // feed is not fetched.
            try {
                realm.commitTransaction();
            } catch (Throwable e) {
                closeRealm();
                throw e;
            }
        }

        // Runs after the Realm step, so titleIds is already filled when the response callback
        // builds the adapter.
        fetchFeed(endpoint);


    }
}
