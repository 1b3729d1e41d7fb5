/*
 * Feeds a ViewPager with one full-screen page per clip. Each page is inflated from the clip viewer
 * layout, its thumbnail view is hidden, and Picasso loads the clip's original image into the main
 * view, showing the default placeholder while loading and on error. The inflated root is both
 * added to the pager and returned as the page key. That is why isViewFromObject compares by
 * identity and destroyItem removes that same object.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.newindianexpress.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ClipPagerAdapter extends PagerAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    public Bitmap bitmap;
    private ArrayList<Clip> clips = new ArrayList<Clip>();
    private Context context;

    public ClipPagerAdapter(Activity activity, ArrayList<Clip> clips, String cityid) {
        this.activity = activity;
        this.context = activity;
        // The list is kept by reference, so later changes to it need notifyDataSetChanged before
        // the pager sees the new count.
        this.clips = clips;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

    @Override
    public int getCount() {
        return clips.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Clip s = clips.get(position);
        String linkWeb = clips.get(position).getOriginalUrl();
        String thumburl = clips.get(position).getThumbUrl();
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imgLayout = inflater.inflate(R.layout.clip_viewer_fullscreen, container,
                false);
        ImageView imgFullScreen = (ImageView) imgLayout
                .findViewById(R.id.imgWebDisplay);
        ImageView imgThumbFullScreen = (ImageView) imgLayout
                .findViewById(R.id.imgWebDisplayThumb);

        // Hidden so only the full-size image shows on the page.
        imgThumbFullScreen.setVisibility(View.GONE);

        // The placeholder drawable stays visible until Picasso finishes, and the error drawable
        // replaces it if loading fails.
        Picasso.with(activity).load(linkWeb)
                .error(R.drawable.placeholder_default_image)
                .placeholder(R.drawable.placeholder_default_image).into(imgFullScreen);

        ((ViewPager) container).addView(imgLayout);

        return imgLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }
}
