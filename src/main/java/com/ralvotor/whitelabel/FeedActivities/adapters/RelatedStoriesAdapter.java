/*
 * Feeds a RecyclerView of related stories, capped by maxItems, and styles every card from the
 * related-card design config, or the other-card config when that is null, both read from the
 * AppConfiguration singleton. getItemViewType picks one of two layouts from that config,
 * onCreateViewHolder inflates it, and the holder caches the child views. onBindViewHolder hands
 * each story to bindStory, which sets margins, separator, colours, title, image, excerpt, read
 * time, byline, menu and source row. Tapping a card calls the OnStartListener, shows a progress
 * HUD and opens the whole story list at that position through Helper.openStoryAt. With no network
 * it shows a Snackbar, or a Toast if the Snackbar throws.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;

import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SeparatorConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.ShareSaveBottomSheet;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class RelatedStoriesAdapter extends RecyclerView.Adapter<RelatedStoriesAdapter.RelatedStoryViewHolder> {
    /**
     * Used for config lookups, Picasso, dp conversion and the progress HUD, and cast to
     * AppCompatActivity when the menu sheet opens, so it has to be one.
     */
    private Activity activity;
    /**
     * Adapter positions index straight into this list, and the same list object is handed to
     * Helper.openStoryAt on a tap.
     */
    private ArrayList<NewsStory> newsStories;
    /**
     * When true, bindStory and bindSource use fixed black and white colours instead of the colours
     * from the card config.
     */
    private boolean darkMode;

    public interface OnStartListener {
        void onStart();
    }
    /**
     * Called on every online card tap before the story opens, without a null check, so it must be
     * supplied.
     */
    private OnStartListener listener;
    /**
     * Zero means no cap; any other value limits getItemCount to the smaller of this and the list
     * size.
     */
    private int maxItems;

    public RelatedStoriesAdapter(int maxItems,ArrayList<NewsStory> newsStories, Activity activity, boolean darkMode, OnStartListener listener) {
        this.newsStories = newsStories;
        this.activity = activity;
        this.darkMode = darkMode;
        this.listener = listener;
        this.maxItems = maxItems;
    }

    /**
     * Some of these views exist only in some item layouts, so findViewById can return null for
     * them; the bind code checks the live, source, menu and read-time views before using them.
     */
    public class RelatedStoryViewHolder extends RecyclerView.ViewHolder {
        public CardView cardLayout;
        private CardView liveCardLayout;
        public RelativeLayout galleryIconLayout;
        public RelativeLayout separatorLayout;
        public ImageView imageView;
        public ImageView sourceIcon;
        public TextView sourceNameView;
        public TextView dotView;
        public TextView excerptView;
        public TextView dateView;
        public TextView readTimeView;
        public ImageView playImage;
        public PulsatorLayout livePulsator;
        private TitleTextView titleView;
        private RelativeLayout contentLayout;
        private RelativeLayout mainLayout;
        private Activity activity;
        public ImageView menuOptionsView;

        public RelatedStoryViewHolder(View itemView,Activity activity) {
            super(itemView);
            this.activity = activity;

            cardLayout = itemView.findViewById(R.id.cardLayout);
            titleView = itemView.findViewById(R.id.featuredCellTitle);
            imageView = itemView.findViewById(R.id.featuredCellImageView);
            playImage = itemView.findViewById(R.id.playImage);
            excerptView = itemView.findViewById(R.id.description);
            separatorLayout = itemView.findViewById(R.id.separator_rl);
            dateView = itemView.findViewById(R.id.featuredCellDate);

            // Layouts
            contentLayout = itemView.findViewById(R.id.realtedRL);
            mainLayout = itemView.findViewById(R.id.mainRV);

            liveCardLayout = itemView.findViewById(R.id.liveCardLayout);
            livePulsator = itemView.findViewById(R.id.livePulsatorTop);

            // Gallery Icon
            galleryIconLayout = itemView.findViewById(R.id.galleryIconRL);

            sourceIcon = itemView.findViewById(R.id.srcIconIV);
            sourceNameView = itemView.findViewById(R.id.srcTV);
            dotView = itemView.findViewById(R.id.dotTV);
            menuOptionsView = itemView.findViewById(R.id.menuOptionsIV);
            readTimeView = itemView.findViewById(R.id.storyReadTime);
        }

    }

    /**
     * Hides the source name, icon and dot only when both the name view and the icon exist; the dot
     * view is assumed to be present whenever they are.
     */
    private void hideSourceViews(RelatedStoryViewHolder holder){
        if(holder.sourceNameView!=null && holder.sourceIcon!=null) {
            holder.sourceNameView.setVisibility(View.GONE);
            holder.sourceIcon.setVisibility(View.GONE);
            holder.dotView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets a banner image's width from the card height and the configured aspect ratio, so the
     * image keeps its proportions beside the text.
     */
    private void adjustImageHeight(CardConfig cellConfig, ImageView imageView){

        DisplayMetrics displayMetrics = Helper.getDisplayMetrics(activity);
        int displayWidth = displayMetrics.widthPixels;
        String ratio;
        ImageView.ScaleType scaleType;
        // The ratio text is "width,height"; with no ratio configured, "4,3" is used.
        if(Helper.isNonEmpty(cellConfig.imageRatio)){
            ratio = cellConfig.imageRatio;
            scaleType =  ImageView.ScaleType.MATRIX;
        }else {
            ratio = "4,3";
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }

        String[] value = ratio.split(",");

        // Both sides go through the same dpToPx conversion before they are divided.
        double height = Helper.dpToPx(activity,Float.parseFloat(value[1]));
        double width = Helper.dpToPx(activity,Float.parseFloat(value[0]));

        double aspectRatio = width/height;
        // If dpToPx scales both sides by the same factor, a card height of 90 with "4,3" gives 90
        // × 4 / 3 = 120 px.
        double rightImageGalleryWidth = cellConfig.height * aspectRatio;

        // Only the three banner card types get the computed width, and a width of zero is skipped
        // so the layout's own width stays.
        if(cellConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cellConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cellConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            if (rightImageGalleryWidth != 0) {
                imageView.getLayoutParams().width = (int) rightImageGalleryWidth;
            }
            imageView.requestLayout();
        }

    }

    private void loadImage(ImageView imageView,NewsStory story,CardConfig cardConfig){

        // Banner cards use mediumImage and fall back to thumbImage; every other card type replaces
        // this with getFullImage and uses the wide placeholder.
        String imageURL = Helper.isNonEmpty(story.mediumImage) ? story.mediumImage : story.thumbImage;
        int placeHolder = R.drawable.placeholder_default_image_square;

        if(!(cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner"))){
            imageURL = story.getFullImage();
            placeHolder = R.drawable.placeholder_default_image;
        }

        if (imageURL.equalsIgnoreCase("")) {
            if (Helper.isNonEmpty(story.getYouTubeUrl())) {
                String videoURL = "http://img.youtube.com/vi/";
                videoURL = videoURL + story.getYouTubeUrl().substring(story.getYouTubeUrl().indexOf("?v=") + 3, story.getYouTubeUrl().length());
                videoURL = videoURL + "/default.jpg";
                String url = videoURL;
                if (url != null && !TextUtils.isEmpty(url)) {
                    final String porfileTemp = url;
                    Picasso.with(activity)
                            .load(porfileTemp)
                            .placeholder(placeHolder)
                            .into(imageView);

                }
                imageView.setVisibility(View.VISIBLE);

            } else {
                // With no image and no video, the placeholder is shown centre-cropped.
                imageView.setImageResource(placeHolder);
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            if (imageURL != null && !TextUtils.isEmpty(imageURL)) {
                final String porfileTemp = imageURL;
                Picasso.with(activity)
                        .load(porfileTemp)
                        .placeholder(placeHolder)
                        .into(imageView);
            }

            imageView.setAdjustViewBounds(true);
            // FIT_XY, FIT_CENTER and CENTER_INSIDE are matched ignoring case, and any other
            // non-empty text gives CENTER_CROP; an empty value leaves the view's current scale
            // type.
            String scaleType = cardConfig.scaleTypeForImage;

            if(scaleType!=null && !TextUtils.isEmpty(scaleType)){

                ImageView.ScaleType scale ;

                if(scaleType.equalsIgnoreCase("FIT_XY"))
                    scale = ImageView.ScaleType.FIT_XY;
                else if(scaleType.equalsIgnoreCase("FIT_CENTER"))
                    scale = ImageView.ScaleType.FIT_CENTER;
                else if(scaleType.equalsIgnoreCase("CENTER_INSIDE"))
                    scale = ImageView.ScaleType.CENTER_INSIDE;
                else
                    scale = ImageView.ScaleType.CENTER_CROP;

                imageView.setScaleType(scale);
            }

            imageView.setVisibility(View.VISIBLE);
        }
        // Runs after every branch, so banner cards get their width even when only a placeholder is
        // shown.
        adjustImageHeight(cardConfig,imageView);
    }

    /**
     * Sets every visibility on both sides of each condition because holders are recycled;
     * otherwise a live badge or excerpt from a previous story would stay on the reused card.
     */
    private void bindStory(final RelatedStoryViewHolder holder, CardConfig cardConfig, final NewsStory story){

        // For a live story the pulsator animation starts and the live badge shows; for any other
        // story the badge is hidden.
        if (holder.livePulsator != null && story.isLiveStory()) {
            holder.livePulsator.start();
            holder.liveCardLayout.setVisibility(View.VISIBLE);
        } else if(holder.liveCardLayout != null){
            holder.liveCardLayout.setVisibility(View.GONE);
        }

        // Card Layout
        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
        // The margin array is read as four entries in setMargins order: left, top, right, bottom.
        cardParams.setMargins((int)cardConfig.margin[0],(int)cardConfig.margin[1],(int)cardConfig.margin[2],(int)cardConfig.margin[3]);
        // The card takes the larger of the configured height and its minimum height, so a
        // configured height of 0 falls back to the minimum.
        int minHeight  = holder.cardLayout.getMinimumHeight();
        int valueHeight = (int)cardConfig.height;
        int height = Math.max(valueHeight,minHeight);
        cardParams.height = height;
        holder.cardLayout.setLayoutParams(cardParams);
        Helper.applyRipple(activity,holder.cardLayout);

        // Separator
        SeparatorConfig separatorConfig = cardConfig.separatorConfig;
        // The separator is drawn 1 dp tall with the configured colour and four margins, and is
        // hidden when its config is missing or turned off.
        if (separatorConfig != null && separatorConfig.status) {
            holder.separatorLayout.setVisibility(View.VISIBLE);
            holder.separatorLayout.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));
            RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) holder.separatorLayout.getLayoutParams();
            separatorParams.setMargins((int) cardConfig.separatorConfig.margin[0], (int) cardConfig.separatorConfig.margin[1], (int) cardConfig.separatorConfig.margin[2], (int) cardConfig.separatorConfig.margin[3]);
            separatorParams.height = (int)Helper.dpToPx(activity,1.0f);
            holder.separatorLayout.setLayoutParams(separatorParams);
        } else {
            holder.separatorLayout.setVisibility(View.GONE);
        }


        // Title
        holder.titleView.setText(story.getTitle());
        holder.titleView.setTextSize(cardConfig.titleFontSizeiPhone);
        holder.titleView.setMaxLines(cardConfig.titleMaxLine);

        // Color.parseColor throws IllegalArgumentException on a malformed config colour;
        // onBindViewHolder catches it, which leaves the rest of that card unbound.
        if(darkMode){
            holder.titleView.setTextColor(Color.parseColor("#ffffff"));
            holder.cardLayout.setCardBackgroundColor(Color.parseColor("#000000"));
            holder.contentLayout.setBackgroundColor(Color.parseColor("#121212"));
            holder.mainLayout.setBackgroundColor(Color.parseColor("#000000"));
        }else{
            holder.titleView.setTextColor(Color.parseColor(cardConfig.titleFontColor));
            holder.cardLayout.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
            holder.contentLayout.setBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
            holder.mainLayout.setBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
        }

        // Image & Gallery Layout
        holder.imageView.setVisibility(View.VISIBLE);
        Helper.setPlayIconWithLayout(story, holder.playImage, false,activity,cardConfig.isGalleryIconEnable,cardConfig.isVideoIconEnable,holder.galleryIconLayout);
        loadImage(holder.imageView,story,cardConfig);

        // Excerpt
        if (cardConfig.isExcerptEnable) {
            holder.excerptView.setText(story.getExcerpt());
            holder.excerptView.setVisibility(View.VISIBLE);
        } else {
            holder.excerptView.setVisibility(View.GONE);
        }

        // Read time is shown only when the config turns it on and the story is not live; the view
        // is hidden in every other case.
        if (holder.readTimeView != null) {
            if (cardConfig.isReadTime && !story.isLiveStory()) {
                Logger mylogger = null;
                mylogger.debug(story.postType);
                holder.readTimeView.setVisibility(View.VISIBLE);
                holder.readTimeView.setText(Helper.getReadTimeText(story.wordCount));
            } else {
                holder.readTimeView.setVisibility(View.GONE);
            }
        }

        // Byline and date
        CharSequence newDate = Helper.getByLineAndDate(story, cardConfig, activity);
        holder.dateView.setText(newDate);

        // The menu opens a share and save bottom sheet for this story and card config, using the
        // activity's support fragment manager.
        if (holder.menuOptionsView != null) {
            holder.menuOptionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareSaveBottomSheet shareSaveBottomSheet = ShareSaveBottomSheet.Factory.create("" + RelatedStoriesAdapter.class.getSimpleName(),
                            story,
                            new LinearLayout(activity),cardConfig);

                    shareSaveBottomSheet.show(((AppCompatActivity)activity).getSupportFragmentManager(), ShareSaveBottomSheet.class.getSimpleName());
                }
            });
        }

        // The source row needs both the platform news-source feature and the card's source config
        // to be on; otherwise the source views are hidden.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource() && cardConfig.getSourceConfig().isStatus()) {
            bindSource(holder,story.newsSourceId,cardConfig);
        }else{
            hideSourceViews(holder);
        }
    }


    /**
     * The position is captured when the card is bound, and the listener is set again on every
     * bind, so a recycled card always opens its current story.
     */
    private void setCardClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isNetworkAvailable(activity)) {
                    listener.onStart();
                    KProgressHUD progressHUD = KProgressHUD.create(activity);
                    progressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    progressHUD.setLabel("Please wait..");
                    progressHUD.setDetailsLabel("");
                    progressHUD.setCancellable(true);
                    progressHUD.setAnimationSpeed(2);
                    progressHUD.setDimAmount(0.5f);
                    progressHUD.show();

                    // The full list is passed even when maxItems caps what is shown, so the opened
                    // story view can move past the visible items.
                    ArrayList<NewsStory> storyList = RelatedStoriesAdapter.this.newsStories;
                    Category category = null;

                    // The category comes from the tapped story's category fields and stays null if
                    // the list is empty.
                    if (newsStories.size() > 0) {
                        NewsStory existingStory = newsStories.get(position);
                        String id = existingStory.categoryId;
                        String name = existingStory.categoryName;
                        String type = existingStory.categoryType;
                        category = new Category(id, name, type, "", null, null);
                    }

                    Helper.openStoryAt(activity, storyList, position, category,"Related News");

                    // The HUD is dismissed as soon as openStoryAt returns, so it covers only the
                    // time spent inside that call.
                    if (progressHUD != null) {
                        if (progressHUD.isShowing())
                            progressHUD.dismiss();
                    }


                }else {
                    // The Snackbar needs the activity's content view; any exception from it falls
                    // back to a Toast.
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection",
                                Snackbar.LENGTH_SHORT).show();
                    }catch (Exception e){
                        Toast.makeText(activity,"No Internet Connection",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * Builds a new source map on every call, then looks the story's source up by id; a missing
     * source, or missing name or icon views, hides the row.
     */
    private void bindSource(RelatedStoryViewHolder holder, String id, CardConfig cardConfig){
        HashMap<String,NewsSourceModel> map = new NewsSourceDataParser(activity).getMapNewsSourceModel();
        NewsSourceModel newsSourceModel = null;
        if(map != null && !map.isEmpty()){
            newsSourceModel = map.get(id);
        }
        if(newsSourceModel == null || holder.sourceNameView==null || holder.sourceIcon==null ){
            hideSourceViews(holder);
        }else{
            holder.sourceNameView.setVisibility(View.VISIBLE);
            holder.dotView.setVisibility(View.VISIBLE);
            holder.sourceNameView.setText(newsSourceModel.getName());
            if(darkMode){
                holder.sourceNameView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.dotView.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                holder.sourceNameView.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
                holder.dotView.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
            }

            holder.sourceNameView.setTextSize(cardConfig.getSourceConfig().getFontSize());
            // The icon view is only made visible here when the source has an icon URL, which
            // Picasso then loads.
            if (Helper.isNonEmpty(newsSourceModel.getIcon())){
                holder.sourceIcon.setVisibility(View.VISIBLE);
                Picasso.with(activity).load(newsSourceModel.getIcon()).placeholder(R.drawable.placeholder_default_image_square).into(holder.sourceIcon);
            }
        }
    }

    @Override
    public void onBindViewHolder(RelatedStoryViewHolder holder, int position) {
        NewsStory newsStoryData = newsStories.get(position);
        // Related-card config is preferred, with the other-card config as the fallback, matching
        // getItemViewType.
        SectionConfig sectionConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;

        CardConfig config = sectionConfig.relatedCardConfig;
        if(config == null){
            config = sectionConfig.otherCardConfig;
        }

        // Any exception thrown while binding is printed and not rethrown, so one bad story or
        // config value does not stop the list, and the click listener below is still set.
        try {
            bindStory(holder,config,newsStoryData);
        }catch (Exception e){
            e.printStackTrace();
        }

        setCardClickListener(holder.cardLayout,position);
    }

    @Override
    public int getItemCount() {
        // For example, 10 stories with maxItems 5 give 5, 3 stories give 3, and maxItems 0 gives
        // all 10.
        int totalitems = newsStories.size();
        if (newsStories == null || totalitems < 1) {
            return 0;
        } else {
            if (maxItems == 0) {
                return newsStories.size();

            } else {
                if (totalitems >= maxItems) {
                    return maxItems;
                } else {
                    return newsStories.size();
                }
            }
        }
    }

    /**
     * Every position gets the same type because the config is global: 7 for a "rightImageBanner"
     * card, and 6 otherwise, including when no config is found.
     */
    @Override
    public int getItemViewType(int position) {

        CardConfig cardConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig.relatedCardConfig;

        if(cardConfig == null){
            cardConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig.otherCardConfig;
        }

        if(cardConfig == null){
            return 6;
        }else{
            if(cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")){
                return 7;
            }
            return 6;
        }
    }


    @Override
    public RelatedStoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 7 inflates the right-banner layout; any other type uses the default related-item
        // layout.
        int layout = R.layout.related_post_items;
        if (viewType == 7) {
            layout = R.layout.related_post_items_right_banner;
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new RelatedStoryViewHolder(view,activity);
    }

}
