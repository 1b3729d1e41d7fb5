/*
 * Shows a home-feed section of video items in a card-style pager. display first binds the views of
 * the given layout and then requests page 1 with 20 records from the fabricated-content endpoint.
 * A response with items sizes and shows the section and fills the pager; an empty response or a
 * failed request hides it. The layout size comes from the category when it is a
 * FabricationCategory, and the page limit comes from the category's post count. A view-all button
 * and the edit label open other screens.
 */
package com.ralvotor.whitelabel.mvp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.FabricateAllPostActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.designConfigs.FabricationCategory;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.CardPageTransformer;
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video section view for home feed.
 */
public class FabricationSectionView {

    private InfiniteViewPager pager;
    private Context context;
    private ImageView backButton;
    private TextView titleView, editView;
    private Category category;
    /**
     * Set only when the category given to display is a FabricationCategory; otherwise
     * applyLayoutSize changes nothing.
     */
    private FabricationCategory fabricationCategory;
    private RelativeLayout container;
    /**
     * Reset to 0 by bindViews, scaled from the section height by applyLayoutSize, and passed to
     * the adapter as its height argument.
     */
    private int startPosition;

    /**
     * Constructor
     *
     * @param context app context
     */
    public FabricationSectionView(Context context) {
        this.context = context;
    }


    /**
     * The callbacks use container, so bindViews must have run before this request; the trailing
     * flags passed to getJson are true and false.
     */
    private void fetchFeed(String url) {
        ApiClient.getInstance(context).getJson(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // parseItems returns null for a missing or empty data array, which is
                            // handled the same way as a list with no items.
                            ArrayList<FabricationModel> epapers = parseItems(response);
                            if(epapers != null && epapers.size() > 0) {
                                // The container is resized before it is made visible.
                                applyLayoutSize();
                                container.setVisibility(View.VISIBLE);
                                showItems(epapers);

                            } else {
                                container.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Errors while showing the items are only printed, and the section is
                            // not hidden.
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request hides the whole section.
                        container.setVisibility(View.GONE);
                    }
                }, true, false);
    }


    /**
     * Binds views.
     *
     * @param view     main view
     * @param category category option set from feed.
     */
    private void bindViews(View view, Category category) {
        // Keeps the category for the title and post count that showItems reads.
        this.category = category;
        if (category instanceof FabricationCategory) {
            this.fabricationCategory = (FabricationCategory) category;
        }
        // Resets the scaled height so that a reused instance does not keep a value from an earlier
        // category.
        startPosition = 0;
        backButton = (ImageView) view.findViewById(R.id.backIV);
        pager = (InfiniteViewPager) view.findViewById(R.id.epaperRV);
        container = (RelativeLayout) view.findViewById(R.id.relativeLayout);

        titleView = (TextView) view.findViewById(R.id.titleTV);
        editView  = (TextView) view.findViewById(R.id.editTV);


        Button viewAllButton = (Button) view.findViewById(R.id.viewAllButton);
        viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list screen with no extras.
                context.startActivity(new Intent(context, FabricateAllPostActivity.class));
            }
        });
    }


    /**
     * Parses fabrication items from the server response.
     *
     * @param response server response
     */
    private ArrayList<FabricationModel> parseItems(JSONObject response) {
        ArrayList<FabricationModel> epapers = new ArrayList<>();
        if (response != null) {


            JSONArray array = response.optJSONArray("data");
            if (array != null && array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = null;
                    try {
                        // An entry that is not an object leaves object null and is skipped.
                        object = array.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null) {

                        // optString yields an empty string for a missing key rather than throwing.
                        FabricationModel epaperModel = new FabricationModel(object.optString("video_id")
                                , object.optString("cover_image"),object.optString("title"),object.optString("video_url")
                                ,object.optString("created_on"),object.optString("share_url"));
                        epapers.add(epaperModel);
                    }
                }


                // The list is returned only for a non-empty array, and it can still be empty if
                // every entry was skipped; a null response or a missing or empty array returns
                // null.
                return epapers;
            }
        }
        return null;
    }

    /**
     * Displays items in the pager.
     *
     * @param epapers fabrication items
     */
    private void showItems(final ArrayList<FabricationModel> epapers) {


        // Uses a fixed title when the category or its name is missing.
        if (category != null && Helper.isNonEmpty(category.Name)) {
            titleView.setText(category.Name);
        } else {
            titleView.setText("Photo Stories");
        }


        // Cards use CardPageTransformer in normal drawing order, with a 40 px gap between pages.
        pager.setPageTransformer(false, new CardPageTransformer(context));
        pager.setPageMargin(40);
        int heightPixels = Helper.getDisplayMetrics(context).heightPixels;

        // Shows up to 5 pages unless the category sets a non-zero post count; for example,
        // postCount 8 with 20 items gives 8 pages.
        int maxCount = 5;
        if(category != null && category.postCount != 0){
            maxCount = category.postCount;
        }

        final FabricationPagerAdapter adapter = new FabricationPagerAdapter(context,
                epapers, startPosition, maxCount, category);
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // epapers is non-empty here, so the modulo has a non-zero divisor; for example,
                // position 23 with 20 items maps to 3.
                int pos = position % epapers.size();

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });




        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the subscription screen, passing "MainActivity" as screen_name.
                Intent intent = new Intent(context, SubscribeEpaperCollection.class);
                intent.putExtra("screen_name","MainActivity");
                context.startActivity(intent);
            }
        });


    }

    /**
     * Applies the category's four margins in setMargins order (left, top, right, bottom), then
     * sets the height to the larger of the container's minimum height and the category height.
     */
    private void applyLayoutSize() {
        if (fabricationCategory != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    container.getLayoutParams();
            layoutParams.setMargins((int) fabricationCategory.margin[0],
                    (int) fabricationCategory.margin[1],
                    (int) fabricationCategory.margin[2],
                    (int) fabricationCategory.margin[3]);

            int minimumHeight = this.container.getMinimumHeight();
            int height = fabricationCategory.height;
            if (height > minimumHeight) {
                minimumHeight = height;
            }
            layoutParams.height = minimumHeight;
            // Scales the height by 400/628 and truncates the result; for example, 628 gives 400
            // and 314 gives 200.
            this.startPosition = (int) ((double)(minimumHeight * 400) / (double) 628);
        }
    }

    /**
     * Call to display section with required information
     *
     * @param view       main view
     * @param categories category option set from server
     */
    public void display(View view, Category categories) {
        bindViews(view, categories);
        // Requests page 1 with 20 records for the configured website key.
        fetchFeed(AppConfiguration.FABRICATED_API_URL + AppConfiguration.getInstance().websiteKey+"/page/1/record/20");
    }

}
