/*
 * Shows video posts mixed with banner ad rows in a RecyclerView. getItemViewType returns 1 for
 * items whose postType is "bannerAds", ignoring case, and 0 for all others. Type 0 rows show a
 * cover image, a title and a play button. Tapping play builds a playlist of up to ten items from
 * that position and opens VideoPlaylistActivity. Type 1 rows host an ad view stored on the item
 * itself, and bindAdView moves it into the row's container.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;

import com.bumptech.glide.RequestBuilder;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class FabricationAdapter extends RecyclerView.Adapter<FabricationAdapter.FabricationViewHolder> {

    private Context context;
    private ArrayList<FabricationModel> items;
    /**
     * bannerAdConfig must be non-null for ad rows at positions other than 0; adConfig is checked
     * only for an ad row at position 0.
     */
    private BannerAdConfig bannerAdConfig;
    private AdConfig adConfig;

    public FabricationAdapter(Context context, BannerAdConfig bannerAdConfig, AdConfig adConfig, ArrayList<FabricationModel> items) {
        this.context = context;
        this.items = items;
        this.bannerAdConfig = bannerAdConfig;
        this.adConfig = adConfig;
    }

    @Override
    @NonNull
    public FabricationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // getItemViewType returns only 0 or 1, so one of these branches always inflates a view.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fabricate_all_posts_view, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
        }
        return new FabricationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FabricationViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {

            final FabricationModel model = items.get(position);
            // Loads the cover centre-cropped, with the same placeholder shown while loading and on
            // error. The casts are needed because the raw RequestBuilder type returns untyped
            // builders.
            RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(holder.coverImage.getContext()).asDrawable();
            requestBuilder.load(model.getCoverImage());
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) requestBuilder.centerCrop()).placeholder(R.drawable.placeholder_default_image)).error(R.drawable.placeholder_default_image)).into(holder.coverImage);
            holder.titleText.setText(model.getTitle());
            holder.playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Helper.isNetworkAvailable(context)) {

                        //open video
                        ArrayList<FabricationModel> playlist = new ArrayList<>();
                        Intent intent = new Intent(context, VideoPlaylistActivity.class);
                        // Takes the tapped item and up to nine following items, skipping indices
                        // past the end. Tapping position 5 of 8 items gives positions 5, 6 and 7.
                        // Ad items in range are added too.
                        for (int i = 0; i < 10; i++) {
                            int playlistItemPosition = position + i;
                            if (playlistItemPosition < items.size() && items.get(playlistItemPosition) != null) {
                                playlist.add(items.get(playlistItemPosition));
                            }
                        }
                        // Passing the list this way requires FabricationModel to be Parcelable.
                        // The tapped item's URL is sent separately as the video to start with.
                        intent.putParcelableArrayListExtra("videos", playlist);
                        intent.putExtra("video_url", model.getVideoUrl());
                        intent.putExtra("video_url_type", "native");
                        intent.putExtra("PLAYLIST_NAME", "");
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (viewType == 1) {
            // Both branches bind the ad the same way; only the config that must be present differs
            // between position 0 and the rest.
            if (position == 0) {
                if (adConfig != null) {
                    bindAdView(position, holder.adContainer);
                }
            } else {
                if (bannerAdConfig != null) {
                    bindAdView(position, holder.adContainer);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Example: postType "BannerAds" gives 1 (ad row), while null, empty or any other value
        // gives 0 (video row).
        String adType = items.get(position).postType;
        if (Helper.isNonEmpty(adType) && adType.equalsIgnoreCase("bannerAds")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Ids that are not in the inflated layout leave the matching field null, so each view type's
     * bind code uses only its own views.
     */
    class FabricationViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage, playImage;
        TextView titleText;
        LinearLayout adContainer;

        public FabricationViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.epaperIV);
            playImage = (ImageView) itemView.findViewById(R.id.playImage);
            titleText = (TextView) itemView.findViewById(R.id.titleTV);
            adContainer = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        }
    }

    /**
     * Collapses the container to 1 pixel, then expands it to wrap content only when the item's ad
     * has loaded (getIsAdLoaded not 0). The ad view is removed from any earlier parent first,
     * because Android throws when a view with a parent is added elsewhere. Exceptions are printed
     * and swallowed so one ad row cannot break the list.
     */
    private void bindAdView(int position, LinearLayout linearLayout) {
        try {
            linearLayout.getLayoutParams().height = 1;
            Logger.log("MyBannerAd-fabric", "in on bind - position- " + position);
            FabricationModel mergedCardEntity = items.get(position);
            if (mergedCardEntity != null && mergedCardEntity.getAdView() != null) {
                if (mergedCardEntity.getIsAdLoaded() == 0) {
                    linearLayout.getLayoutParams().height = 1;
                } else {
                    linearLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                View parent = mergedCardEntity.getAdView();
                if (parent.getParent() != null) {
                    ((ViewGroup) parent.getParent()).removeView(parent);
                }
                // Clears the container so a recycled row does not keep an ad from another
                // position.
                linearLayout.removeAllViews();
                linearLayout.addView(parent);
            } else {
                Logger.log("MyBannerAd-fabric", "in on bind error - position- " + position);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
