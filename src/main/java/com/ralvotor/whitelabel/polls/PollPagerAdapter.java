/*
 * Pager adapter that shows one image page per Poll and makes the pager auto-advance. Each page
 * loads its poll's question image through Glide, plays a zoom or fade animation, and when the
 * animation ends asks the PageCallback to move to nextPage. The owner keeps nextPage current
 * through setNextPage, and the end handler reads it only when it fires. Tapping a page opens
 * PollsActivity with the tapped position, a "home" screen tag and the whole poll list, under
 * request code 102.
 */
package com.ralvotor.whitelabel.polls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvotor.whitelabel.newindianexpress.R;

import java.util.ArrayList;

public class PollPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Poll> options;
    private PageCallback listener;
    private String animationType;
    /**
     * Starts at 1, so the first page's animation moves the pager to page 1; a value of zero or
     * less stops auto-advance.
     */
    private int nextPage = 1;

    PollPagerAdapter(String animationType, Context context, ArrayList<Poll> options,PageCallback listener) {
        this.context = context;
        this.options = options;
        this.animationType = animationType;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key object is the page view itself, the value instantiateItem returns.
        return view == o;
    }

    /**
     * Builds the page, attaches it to the container and returns it as the page key.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final View pageView = createPage(position, container);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns null if inflation throws; otherwise returns the inflated page with its image load,
     * animation and click handler wired up.
     */
    private View createPage(final int position, ViewGroup container) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        try {
            view = inflater.inflate(R.layout.poll_item_layout, container, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        final ImageView imageView = view.findViewById(R.id.pollIV);
        // The image is fetched as a Bitmap and cached on disk (DiskCacheStrategy.ALL); it arrives
        // asynchronously, possibly after the animation has started.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(options.get(position).getQuestionImage());
        builder
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    // Wraps the loaded Bitmap in a BitmapDrawable using the app's resources.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
                    }

                });

        Animation animation ;
        // Any animation type other than "zoomAnimation" (compared ignoring case) falls back to the
        // fade-in animation.
        if(animationType.equalsIgnoreCase("zoomAnimation")){
            animation =  AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        }else{
            animation =  AnimationUtils.loadAnimation(context, R.anim.fade_in);
        }

        imageView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reads nextPage when the animation ends, not when the page is built; e.g. after
                // the owner selects page 3 and sets 4, an ending animation requests page 4.
                if(nextPage>0){
                    listener.onPageSelected(nextPage);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context baseContext = context;
                // The context must be an Activity, or this cast throws ClassCastException.
                Activity activity = (Activity) baseContext;
                Intent gotoPollDetail = new Intent(activity, PollsActivity.class);
                gotoPollDetail.putExtra("position", position);
                gotoPollDetail.putExtra("screen", "home");
                // Sends the full list so the detail screen can show any poll, not only the tapped
                // one.
                gotoPollDetail.putParcelableArrayListExtra("pollModelAL", options);
                activity.startActivityForResult(gotoPollDetail, 102);
            }
        });

        return view;
    }

    /**
     * Called by the owner on each page selection, with the selected position plus one.
     */
    void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }


    /**
     * Implemented by the owner to move the pager to the requested position.
     */
    interface PageCallback {
        void onPageSelected(int position);
    }
}
