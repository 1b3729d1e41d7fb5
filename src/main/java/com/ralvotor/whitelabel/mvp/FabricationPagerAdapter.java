/*
 * Supplies the pages of a video carousel: each page inflates a layout, shows an item's title and
 * cover image, and opens a video playlist screen when tapped. The page count is the item count
 * capped at the maximum passed in. The first time each position is instantiated, a section view
 * goes to the analytics tracker, and reported positions are remembered in a map for the adapter's
 * lifetime. A tap builds the playlist from the clicked item and the items after it.
 */
package com.ralvotor.whitelabel.mvp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.squareup.picasso.Picasso;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;

class FabricationPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<FabricationModel> items;
    /**
     * Upper bound on the page count; for example, 12 items with maxCount 5 give 5 pages.
     */
    private final int maxCount;
    private final Category category;

    /**
     * Positions already reported to analytics; a true entry stops a repeat report when a destroyed
     * page is instantiated again.
     */
    HashMap<Integer,Boolean> trackedPositions = new HashMap<>();
    public FabricationPagerAdapter(Context context, ArrayList<FabricationModel> items,
                                   int height, int postCount, Category category) {
        this.context = context;
        this.items = items;
        this.category = category;
        this.maxCount = postCount;
    }



    @Override
    public int getCount() {
        if (items.size() > maxCount)
            return maxCount;
        else
            return items.size();
    }

    /**
     * Each page's key is its inflated view, so an identity comparison matches a view to its key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the view as the key, so the object can be removed from the
        // container directly.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.items_fabrication, container, false);
        // Tracking runs before binding, so the position is reported even when the list is empty.
        trackPosition(position);


        ImageView epaperIV = (ImageView) view.findViewById(R.id.epaperIV);
        TextView titleTV = (TextView) view.findViewById(R.id.titleTV);


        epaperIV.requestLayout();

        // With an empty list, the view is still added but has no title, image or click handler.
        if (items != null && items.size() > 0) {
            FabricationModel item = items.get(position);


            titleTV.setText(item.getTitle());

            epaperIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Picasso shows the placeholder until the cover image has loaded.
            Picasso.with(context)
                    .load(item.getCoverImage())
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(epaperIV);


            bindClickListener(view, items, item, position);
        }


        container.addView(view);
        return view;
    }


    private void trackPosition(int position) {

        try{

            // A missing or false entry means this position has not been reported yet.
            if(trackedPositions.get(position) == null || !trackedPositions.get(position)) {
                trackedPositions.put(position, true);



                // Falls back to the category's design type when its name is empty.
                String nameSection = category.Name;
                if(!Helper.isNonEmpty(nameSection))
                    nameSection = category.designType;


                AnalyticsTracker.getInstance(context).trackSectionView("sub_section_track",
                        nameSection, position, "");
                Logger.debug("events_sub", "org position- " + position + " sectionNumber- " + position + " nameSection- " + category.Name);
            }
        }catch (Exception e){
            // A failure in tracking is printed and does not stop the page from being built.
            e.printStackTrace();
        }
    }


    private void bindClickListener(View view, ArrayList<FabricationModel> epapers,
                                   FabricationModel epaper,
                                   int position
    ) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection only a toast is shown and no screen opens.
                if(Helper.isNetworkAvailable(context)) {
                    ArrayList<FabricationModel> videos = new ArrayList<>();
                    if(epapers != null && epapers.size() > 0) {
                        // up to 10 items starting at the clicked one
                        for (int i = 0; i< 10 ;i++){
                            // The bounds and null checks shorten the playlist near the end; for
                            // example, a tap on position 7 of 9 items collects positions 7 and 8.
                            if(position + i < epapers.size() && epapers.get(position + i) !=null){
                                videos.add(epapers.get(position + i));
                            }
                        }


                        // The playlist screen receives the collected items, the tapped item's
                        // video URL, the URL type "native" and an empty playlist name.
                        Intent intent = new Intent(context, VideoPlaylistActivity.class);
                        intent.putParcelableArrayListExtra("videos", videos);
                        intent.putExtra("video_url",epaper.getVideoUrl());
                        intent.putExtra("video_url_type","native");
                        intent.putExtra("PLAYLIST_NAME","");


                        context.startActivity(intent);
                    }


                } else {
                    Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
