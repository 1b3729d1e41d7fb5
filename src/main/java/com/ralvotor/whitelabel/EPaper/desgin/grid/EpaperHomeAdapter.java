/*
 * Drives the e-paper home list. With a header it shows an editions heading, an editions strip
 * (carousel or horizontal scroll, chosen by showEditions), a Top Headlines heading, then the story
 * cards; without a header it shows only story cards. When native ads are enabled and the network
 * is up, an ad slot follows every n stories, where n is the configured native ad count.
 * getItemCount sets adsInList, which getItemViewType and adjustPositionForAds then read, so all
 * three must agree on the same offsets. onCreateViewHolder keeps the inflated carousel and
 * horizontal views so onBindViewHolder can hand them to their view helpers.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.FeedActivities.StoryListFromTagsActivity;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.EntitiesModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class EpaperHomeAdapter extends RecyclerView.Adapter<EpaperHomeAdapter.EpaperHomeViewHolder> {

    private ArrayList<NewsStory> stories;
    private FragmentActivity activity;
    /**
     * When true, positions 0 to 2 are the header rows and the first story sits at position 3.
     */
    private boolean hasHeader;
    private ArrayList<EpaperTitle> editions;
    private View carouselView, horizontalView;
    private LinearLayout container;
    /**
     * Picks the horizontal editions strip (type 3) over the carousel (type 1) at position 1, and
     * hides the edit link on the editions heading.
     */
    private boolean showEditions;
    /**
     * Set by getItemCount from the ads config and the network state, so it can change between
     * calls.
     */
    private boolean adsInList;


    public EpaperHomeAdapter(FragmentActivity activity, ArrayList<NewsStory> stories, ArrayList<EpaperTitle> editions, Boolean hasHeader, boolean showEditions) {
        this.activity = activity;
        this.stories = stories;
        this.hasHeader = hasHeader;
        this.showEditions = showEditions;
        this.editions = editions;
    }

    // Maps an adapter position to a story index by skipping the native ad slots
    private int adjustPositionForAds(int position)
    {
        if(adsInList)
        {
            if(position > 0)
                return position - (position/AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig.getNativeAdsCount());
        }
        return position;
    }

    /**
     * The tag extra carries the entity name, and originalName is added only when non-empty,
     * matching the label shown on the card.
     */
    private void bindEntityClick(TextView entityTV, String entityName, String originalName)
    {
        entityTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, StoryListFromTagsActivity.class);
                intent.putExtra("tag",entityName);
                intent.putExtra("from","entities");
                if(Helper.isNonEmpty(originalName))
                    intent.putExtra("originalName",originalName);
                activity.startActivity(intent);
            }
        });
    }

    private void loadImage(EpaperHomeViewHolder holder, NewsStory story)
    {
        String imageUrl = story.fullImage;
        if(imageUrl != null && !TextUtils.isEmpty(imageUrl))
            Picasso.with(activity).load(imageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.imageView);
        else
        {
            // Cancelling first stops an earlier request for this recycled ImageView from replacing
            // the placeholder when it completes.
            Picasso.with(activity).cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.placeholder_default_image);
        }
    }

    /**
     * The index given here is the story index, with header and ad offsets already removed, so it
     * matches the stories list passed alongside it.
     */
    private void bindStoryClick(View view, int position)
    {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Helper.openStoryAt(activity, stories, position, null, "E-Paper");
            }
        });
    }



    @Override
    public void onBindViewHolder(EpaperHomeViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        // The adapter position becomes a story index here, and the click handler below reuses it.
        if(viewType==2)
        {
            if(hasHeader)
                position = adjustPositionForAds(position-3);
            else
                position = adjustPositionForAds(position);
            NewsStory story = stories.get(position);

            if(story.categoryType != null && story.categoryType.equalsIgnoreCase("videos"))
            {
                holder.playImage.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.playImage.setVisibility(View.GONE);
            }

            List<EntitiesModel> entityNames = story.getEntitiesArrayList();

            // Only the first entity is shown, prefixed with #, using its original name when
            // present.
            if(story.getEntitiesArrayList()!=null && entityNames.size()>0)
            {
                holder.entityView.setVisibility(View.VISIBLE);
                if(Helper.isNonEmpty(entityNames.get(0).getOriginal_name()))
                    holder.entityView.setText("#"+entityNames.get(0).getOriginal_name());
                else
                    holder.entityView.setText("#"+entityNames.get(0).getName());

                bindEntityClick(holder.entityView,entityNames.get(0).getName(),entityNames.get(0).getOriginal_name());

            }
            else
                holder.entityView.setVisibility(View.GONE);

            holder.titleView.setText(story.getTitle());
            // A fresh config with white byline and date text, separated by " | ", is built on
            // every bind.
            CardConfig cardConfig = new CardConfig();
            cardConfig.byLineAndDateSeprator = " | ";
            cardConfig.dateFontColor = "#FFFFFF";
            cardConfig.byLineColor = "#FFFFFF";
            cardConfig.isByLineEnable = true;
            cardConfig.isDateLabelEnable = true;

            holder.dateView.setText(Helper.getByLineAndDate(story,cardConfig,activity));

            loadImage(holder,story);

            IconDrawable faIcon = new IconDrawable(activity, FontAwesomeIcons.fa_share);
            faIcon.color(activity.getResources().getColor(R.color.white));
            faIcon.sizeDp(20);
            holder.shareIcon.setImageDrawable(faIcon);

            bindStoryClick(holder.itemView, position);
            holder.shareIcon.setOnClickListener(v-> Helper.shareStory(story,activity, container));
            Helper.applyRipple(activity,holder.cardLayout);

        }
        else if(viewType == 1)
        {
            // Binds into the view kept by onCreateViewHolder rather than into holder.itemView;
            // only the most recently inflated carousel is kept.
            EpaperCarouselView carouselView = new EpaperCarouselView(activity);
            carouselView.show(this.carouselView, editions);
        }
        else if(viewType == 3)
        {
            EpaperHorizontalView horizontalView = new EpaperHorizontalView(activity);
            horizontalView.show(this.horizontalView, editions);
        }
        else if(viewType == 0 && position == 2)
        {
            holder.headerView.setText("Top Headlines");
            holder.editView.setVisibility(View.GONE);
            if (hasHeader && (stories == null || stories.size() < 1))
                holder.progressBar.setVisibility(View.VISIBLE);
            else
                holder.progressBar.setVisibility(View.GONE);

            holder.headerView.setVisibility(View.VISIBLE);
        }
        else if(viewType == 0 && position == 0)
        {
            if(editions.size() > 0)
            {
                holder.headerView.setText("Your Editions");
                holder.headerView.setVisibility(View.VISIBLE);
                if(showEditions)
                    holder.editView.setVisibility(View.GONE);
                else
                    holder.editView.setVisibility(View.VISIBLE);

                holder.editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myLibrary = new Intent(activity, SubscribeEpaperCollection.class);
                        activity.startActivity(myLibrary);
                    }
                });
            }
            else
            {
                holder.headerView.setVisibility(View.GONE);
                holder.editView.setVisibility(View.GONE);
            }
        }
        else if(viewType == 4)
        {
            CardConfig config = AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;
            try {
                NativeAdLoader loader = new NativeAdLoader();
                Queue<UnifiedNativeAd> adQueue = loader.getAdQueue();
                if(!loader.isLoading() && (loader.getAdQueue() == null || loader.getAdQueue().size()<3))
                {
                    loader.loadAds(activity.getApplicationContext(),3,null,false,true);
                }

                if(adQueue != null && !adQueue.isEmpty())
                {
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Types 1 and 3 store their inflated views in fields for onBindViewHolder; type 2 and any
     * unknown type get the story card layout.
     */
    @Override
    public EpaperHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_carousal_layout_epaper, parent, false);
            carouselView = v;
        }
        else if(viewType==0)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.epaper_header, parent, false);
        else if(viewType==3)
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.epaper_horizontal_scroll_layout, parent, false);
            horizontalView = v;
        }
        else if(viewType==4)
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false);
        }
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_on_image_epaper, parent, false);

        return new EpaperHomeViewHolder(v,activity,viewType);
    }

    @Override
    public int getItemCount() {

        // Example: 10 stories with a header and an ad count of 4 give 10 + 3 + 10/4 = 15 items.
        // The ad count divides here, so it must be positive whenever ads are on.
        int count;

        if(hasHeader)
            count = stories.size()+3;
        else
            count = stories.size();


        // Ads also need a network connection, so going offline removes the ad slots on the next
        // count.
        adsInList = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.nativeAdsEnabled && Helper.isNetworkAvailable(activity);
        if(adsInList)
            count = count + (stories.size() / AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig.getNativeAdsCount());

        return count;
    }

    // 0: heading, 1: carousel, 2: story, 3: horizontal editions, 4: native ad
    @Override
    public int getItemViewType(int position) {

        if(hasHeader && position==0)
            return 0;
        else if(hasHeader && position==1 && !showEditions)
            return 1;
        else if(hasHeader && position==1 && showEditions)
            return 3;
        else if(hasHeader && position==2)
            return 0;
        else
        {
            // With a header, the position is shifted by three, so for an ad count of 4 the ad
            // slots fall at story-area offsets 4, 8 and so on; offset 0 is never an ad.
            if(adsInList)
            {
                int nthPos = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig.getNativeAdsCount();

                if(hasHeader)
                    position = position-3;

                if(position != 0 && position%nthPos==0)
                    return 4;
            }
        }

        return 2;
    }

    public class EpaperHomeViewHolder extends RecyclerView.ViewHolder {
        private Activity activity;
        public CardView cardLayout;
        public TextView titleView,descriptionView,dateView,categoryView;
        public TitleTextView headerView;
        public PercentageCropImageView imageView;
        public FrameLayout adPlaceholder;
        public TextView entityView,editView;
        public ImageView shareIcon;
        public ProgressBar progressBar;
        public ImageView playImage;

        /**
         * Looks up every child id whatever the view type; ids that the inflated layout lacks leave
         * their field null, so each bind branch uses only the views of its own layout.
         */
        public EpaperHomeViewHolder(View view, Activity mActivity, int viewType) {
            super(view);
            activity =mActivity;

            cardLayout = (CardView) view.findViewById(R.id.cardLayout);
            titleView =(TitleTextView)view.findViewById(R.id.featuredCellTitle);
            imageView =(PercentageCropImageView) view.findViewById(R.id.featuredCellImageView);
            playImage = (ImageView)view.findViewById(R.id.playImage);
            shareIcon = (ImageView)view.findViewById(R.id.shareIV);
            dateView = (BylineTextView)view.findViewById(R.id.featuredCellDate);
            descriptionView = (TextView)view.findViewById(R.id.description);
            entityView = (TextView)view.findViewById(R.id.entityTV);
            categoryView = (TitleTextView) view.findViewById(R.id.categoryLabelTV);
            headerView = (TitleTextView) view.findViewById(R.id.headerTV);
            editView = (TextView) view.findViewById(R.id.editTV);
            progressBar = (ProgressBar)view.findViewById(R.id.headerProgresBar);

            if(viewType == 4)
            {
                adPlaceholder = (FrameLayout)view.findViewById(R.id.fl_adplaceholder);
            }
        }
    }

    /**
     * The container is passed to Helper.shareStory when the share icon is tapped; it stays null
     * until set.
     */
    public void setContainer(LinearLayout container) {
        this.container = container;
    }
}
