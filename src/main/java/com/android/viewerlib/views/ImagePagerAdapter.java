/*
 * PagerAdapter that shows one page per image URL. Each page inflates the gallery layout, and
 * Helper2 loads the image into its ImageView while the page's progress bar shows. The inflated
 * root view is both added to the container and returned as the page key. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.android.viewerlib.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.android.viewerlib.LayoutResources;
import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private static String TAG = "com.android.viewerlib.views.ImageAdapter";
    private ArrayList<String> imageUrls = new ArrayList<>();
    private Activity activity;
    private Context context;
    private LayoutInflater inflater;



    public ImagePagerAdapter(Activity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        context = activity;
        // Holds the caller's list itself, so getCount follows its current size.
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root returned by instantiateItem, so the gallery layout's root must be
        // a RelativeLayout or this cast fails.
        container.removeView((RelativeLayout) object);

    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        String image_url = imageUrls.get(position);
        Logger.debugWithTag(TAG," instantiateItem position = "+ position);
        Logger.debugWithTag(TAG," instantiateItem image_url() = "+ image_url);

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly below.
        View viewLayout = inflater.inflate(LayoutResources.plugin_gallery, container,
                false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(ViewerIds.imgWebDisplay);
        ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(ViewerIds.pbProgressFull);
        // A null URL leaves the page with its empty image view and no load started.
        if(image_url != null)
            Helper2.loadImage(context,image_url,imgDisplay,progressBar);


        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }



}
