/*
 * Shows the trending stories list as cards with image, tag, title, date line, read time, media
 * icon, news source and a share/save menu. The constructor picks the card settings once from the
 * app configuration, preferring the design entry of the trending category. onBindViewHolder
 * applies margins and height from those settings, then fills each row and delegates to loadImage
 * (which ends in resizeImage), the click binders and bindSource. Tapping a card opens the story by
 * id, tapping the tag opens the tag story list, and the menu opens a bottom sheet.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.StoryListFromTagsActivity;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.ShareSaveBottomSheet;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class TrendingStoriesAdapter extends RecyclerView.Adapter<TrendingStoriesAdapter.StoryViewHolder> {

    /**
     * Holds the row views found in the right-image layout so binding does not search the layout
     * again.
     */
    public class StoryViewHolder extends RecyclerView.ViewHolder{
        TextView dotView,dateView,readTimeView;
        TextView sourceName;
        TextView titleView,tagView;
        PercentageCropImageView storyImage;
        CardView cardView;
        ImageView playIcon,menuButton,sourceIcon;
        RelativeLayout iconContainer;
        RelativeLayout parentLayout;


        public StoryViewHolder(View itemView) {
            super(itemView);
            storyImage = (PercentageCropImageView) itemView.findViewById(R.id.storyIV);
            // setClipToOutline exists only from API 21, so older devices draw the image unclipped.
            if (Build.VERSION.SDK_INT >= 21) {
                storyImage.setClipToOutline(true);
            }
            tagView=(TextView) itemView.findViewById(R.id.tagTV);
            titleView= (TextView) itemView.findViewById(R.id.titleTV);
            parentLayout = (RelativeLayout)itemView.findViewById(R.id.parentRL);
            sourceIcon = (ImageView)itemView.findViewById(R.id.srcIconIV);
            sourceName = (TextView)itemView.findViewById(R.id.srcTV);
            dotView = (TextView) itemView.findViewById(R.id.dotTV);
            menuButton = itemView.findViewById(R.id.menuOptionsIV);
            dateView = itemView.findViewById(R.id.featuredCellDate);
            readTimeView = itemView.findViewById(R.id.storyReadTime);
            playIcon = (ImageView) itemView.findViewById(R.id.playImage);
            cardView = (CardView)itemView.findViewById(R.id.cardLayout);
        }
    }

    @NonNull
    @Override
    public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same right-image layout and viewType is ignored; attachToRoot is
        // false because RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trending_stories_right_image, parent, false);

        return new StoryViewHolder(v);

    }

    /**
     * Overwritten on every bind, so it only holds the tag of the most recently bound row.
     */
    private String tagName;
    private ArrayList<NewsStory> stories;
    private Context context;
    private SectionConfig sectionConfig;
    private CardConfig cardConfig;
    /**
     * Read when the menu is tapped, not when the row is bound, so setFooterLayout may be called
     * any time before the first tap.
     */
    private LinearLayout footerLayout;

    public TrendingStoriesAdapter(Context context,ArrayList<NewsStory> storyList){
        this.context = context;
        this.stories = storyList;
        try{
            AppConfiguration config;
            config = AppConfiguration.getInstance(context);
            OtherCategoryConfig otherCategoryConfig = config.design.otherCategoryConfig;
            ArrayList<String> categoryIds = otherCategoryConfig.catIdList;
            // The other-category id list and otherConfigModelList are paired by index, so the
            // position of "key_id_for_search_trending" in the ids selects its design entry; for
            // example, ids ["a","key_id_for_search_trending"] pick the second model.
            boolean isContainsOtherCategory = (otherCategoryConfig.isOtherCatEnable && categoryIds.size() > 0 && categoryIds.contains("key_id_for_search_trending"));
            if(isContainsOtherCategory){
                int indexOfTrendingStories = categoryIds.indexOf("key_id_for_search_trending");
                OtherConfigModel originModel = otherCategoryConfig.otherConfigModelList.get(indexOfTrendingStories);
                sectionConfig = originModel.otherCategoryConfigDesign;
            }else{
                // Without an enabled trending entry, the general news card design applies.
                sectionConfig = config.design.newsCategoryConfig;
            }
            cardConfig = sectionConfig.otherCardConfig;
        }catch (Exception exception){
            // If any configuration field is missing, the exception is logged and cardConfig stays
            // null; onBindViewHolder then falls back to the news category card config.
            exception.printStackTrace();
        }

    }
    private void hideSourceViews(StoryViewHolder viewHolder){
        // Does nothing unless both the name and icon views exist; the dot is hidden together with
        // them.
        if(viewHolder.sourceName!=null && viewHolder.sourceIcon!=null) {
            viewHolder.sourceName.setVisibility(View.GONE);
            viewHolder.sourceIcon.setVisibility(View.GONE);
            viewHolder.dotView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the image width from the card height and the configured "width,height" ratio, but only
     * for the three banner card types. Both ratio parts go through the same dp conversion, so the
     * scale cancels. With ratio "16,9" and card height 90 the width becomes 90 × 16/9 = 160; with
     * no ratio configured, "4,3" gives 120.
     */
    private void resizeImage(CardConfig cardConfig, ImageView imageView) {
        DisplayMetrics displayMetrics = Helper.getDisplayMetrics(context);
        int windowSize = displayMetrics.widthPixels; // width of screen
        String ratioStringNew = "4,3";
        ImageView.ScaleType scaleType;
        if (Helper.isNonEmpty(cardConfig.imageRatio)) {
            ratioStringNew = cardConfig.imageRatio;
            scaleType = ImageView.ScaleType.MATRIX;
        } else {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        String[] ratioArray = ratioStringNew.split(",");
        double ratioHeight = Helper.dpToPx(context, Float.parseFloat(ratioArray[1]));
        double ratioWidth = Helper.dpToPx(context, Float.parseFloat(ratioArray[0]));
        double ratio = (ratioWidth / ratioHeight);
        double height = cardConfig.height * (ratio);
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            // A zero height keeps the width from the layout, yet requestLayout still runs.
            if (height != 0) {
                imageView.getLayoutParams().width = (int) (height);
            }
            imageView.requestLayout();
        }
    }

    /**
     * Chooses the image source by card type. Banner types use the medium image, or the thumbnail
     * when medium is empty, with a square placeholder; all other types use the full image with the
     * wide placeholder.
     */
    private void loadImage(ImageView storiesImageView, NewsStory feedData, CardConfig cardConfig) {
        String imageUrl = "";
        int placeholderResId = R.drawable.placeholder_default_image_square;
        if (Helper.isNonEmpty(feedData.mediumImage)) {
            imageUrl = feedData.mediumImage;
        } else {
            imageUrl = feedData.thumbImage;
        }

        if (!cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            imageUrl = feedData.getFullImage();
            placeholderResId = R.drawable.placeholder_default_image;
        }
        if (imageUrl.equalsIgnoreCase("")) {
            if (Helper.isNonEmpty(feedData.getYouTubeUrl())) {
                // video id follows "?v=" in the YouTube URL
                String ytUrl = "http://img.youtube.com/vi/" + feedData.getYouTubeUrl().substring(feedData.getYouTubeUrl().indexOf("?v=") + 3, feedData.getYouTubeUrl().length()) + "/default.jpg";
                boolean shouldShowPlaceHolder = ytUrl != null && !TextUtils.isEmpty(ytUrl);
                if (shouldShowPlaceHolder) {
                    Picasso.with(context).load(ytUrl).placeholder(placeholderResId).into(storiesImageView);
                }
                storiesImageView.setVisibility(View.VISIBLE);
            } else {
                storiesImageView.setImageResource(placeholderResId);
                storiesImageView.setVisibility(View.VISIBLE);
                storiesImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }
        } else {
            boolean shouldShowImageAsPlaceholder = imageUrl != null && !TextUtils.isEmpty(imageUrl);
            if (shouldShowImageAsPlaceholder) {
                Picasso.with(context).load(imageUrl)
                        .placeholder(placeholderResId)
                        .into(storiesImageView);
            }

            // Lets the view resize to keep the loaded image's aspect ratio within its bounds.
            storiesImageView.setAdjustViewBounds(true);
            String scaleType = cardConfig.scaleTypeForImage;
            // A null or empty setting keeps the view's current scale type; any unknown value
            // becomes CENTER_CROP.
            if (scaleType != null && !TextUtils.isEmpty(scaleType)) {
                ImageView.ScaleType imageViewScaleType;
                if (scaleType.equalsIgnoreCase("FIT_XY")) {
                    imageViewScaleType = ImageView.ScaleType.FIT_XY;
                } else if (scaleType.equalsIgnoreCase("FIT_CENTER")) {
                    imageViewScaleType = ImageView.ScaleType.FIT_CENTER;
                } else if (scaleType.equalsIgnoreCase("CENTER_INSIDE")) {
                    imageViewScaleType = ImageView.ScaleType.CENTER_INSIDE;
                } else { // default case
                    imageViewScaleType = ImageView.ScaleType.CENTER_CROP;
                }
                storiesImageView.setScaleType(imageViewScaleType);
            }
            storiesImageView.setVisibility(View.VISIBLE);
        }
        // Runs after every branch, so banner widths are applied even when only a placeholder
        // shows.
        resizeImage(cardConfig, storiesImageView);
    }

    /**
     * Uses the position captured at bind time to read the story's id when the card is tapped.
     */
    private void bindStoryClick(final int position, RelativeLayout parentLayout){
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = stories.get(position).postId;
                // Empty ids and "0" are ignored; the cast requires the adapter's context to be an
                // Activity.
                if(id!=null && !TextUtils.isEmpty(id) && !id.equalsIgnoreCase("0")){
                    Helper.openStoryById((Activity) context,id,true,"","trending_stories_search_screen");
                }
            }
        });
    }

    /**
     * Builds the tag screen's extras separately from the displayed tag. The "tag" extra is the
     * first entity's name, while the displayed text prefers its original name, which is sent on
     * its own as "originalName". Without entities the first comma-separated tag is used, so tags
     * "india,sports" give "india" with from set to "tags".
     */
    private void bindTagClick(final TextView tagTV,final NewsStory data){
        tagTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Helper.isNetworkAvailable(context)) {
                    try{
                        String tagName = "";
                        String originalName = "";
                        String from = "";
                        if (data.entitiesArrayList != null && data.entitiesArrayList.size() > 0) {
                            if (Helper.isNonEmpty(data.entitiesArrayList.get(0).getOriginal_name())) {
                                originalName = data.entitiesArrayList.get(0).getOriginal_name();
                            }
                            tagName = data.entitiesArrayList.get(0).getName();
                            from = "entities";
                        } else if (Helper.isNonEmpty(data.tags)) {
                            if(data.tags.contains(",")){
                                tagName = data.tags.split(",")[0];
                            }else{
                                tagName = data.tags;
                            }
                            from= "tags";
                        }
                        // Without entities or tags, the activity still starts, with empty "tag"
                        // and "from" extras.
                        Intent i = new Intent(context, StoryListFromTagsActivity.class);
                        i.putExtra("tag",tagName);
                        i.putExtra("from",from);
                        if(Helper.isNonEmpty(originalName)){
                            i.putExtra("originalName",originalName);
                        }
                        context.startActivity(i);
                    }catch (Exception exception){
                        exception.printStackTrace();
                    }

                } else {
                    try{
                        // Snackbar.make throws when it finds no suitable parent for the view, so a
                        // Toast is the fallback.
                        Snackbar.make(tagTV, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    }catch (Exception exception){
                        Toast.makeText(context,"No Internet Connection",Toast.LENGTH_SHORT).show();
                        exception.printStackTrace();
                    }

                }

            }
        });
    }

    /**
     * Looks up the story's source by id in the map from a newly created NewsSourceDataParser; a
     * missing map, an empty map or an unknown id hides the source views.
     */
    private void bindSource(StoryViewHolder holder,String id,CardConfig cardConfig){
        NewsSourceDataParser parser = new NewsSourceDataParser(context);
        HashMap<String,NewsSourceModel> newsSourceModelMap = parser.getMapNewsSourceModel();
        NewsSourceModel newsSourceModel = null;
        if(newsSourceModelMap!=null && !newsSourceModelMap.isEmpty()){
            newsSourceModel = newsSourceModelMap.get(id);
        }
        if(newsSourceModel!=null && holder.sourceName!=null && holder.sourceIcon!=null){
            holder.sourceName.setVisibility(View.VISIBLE);
            holder.dotView.setVisibility(View.VISIBLE);
            holder.sourceName.setText(newsSourceModel.getName());
            // Text color and size come from the card's source settings; Color.parseColor throws on
            // an unparseable color string, which the catch block in onBindViewHolder logs.
            if(cardConfig!=null){
                holder.sourceName.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
                holder.dotView.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
                holder.sourceName.setTextSize(cardConfig.getSourceConfig().getFontSize());
            }
            // The icon view is made visible only when an icon URL exists.
            if(Helper.isNonEmpty(newsSourceModel.getIcon())){
                holder.sourceIcon.setVisibility(View.VISIBLE);
                Picasso.with(context).load(newsSourceModel.getIcon()).placeholder(R.drawable.placeholder_default_image_square).into(holder.sourceIcon);
            }
        }else{
            hideSourceViews(holder);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull StoryViewHolder holder, int position) {
        // Guards against a list that is null or empty at bind time.
        if (stories != null && stories.size() > 0) {
            SectionConfig newsSectionConfig = AppConfiguration.getInstance(context).design.newsCategoryConfig;
            // card configs
            if (cardConfig == null) {
                // Fills cardConfig from the news category design when the constructor could not
                // resolve one, and the fallback is kept for later rows.
                cardConfig = newsSectionConfig.otherCardConfig;
            }
            if (cardConfig != null) {
                // margin
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
                // setMargins takes left, top, right and bottom, so margin must hold at least four
                // values in that order.
                layoutParams.setMargins((int) cardConfig.margin[0], (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);
                // height
                int heightForCard = holder.cardView.getMinimumHeight();
                // The card never shrinks below its minimum height: a configured height of 80 with
                // a minimum of 120 gives 120.
                layoutParams.height = Math.max((int) cardConfig.height, heightForCard);
                holder.cardView.setLayoutParams(layoutParams);
            }
            // populate data
            try {
                NewsStory data = stories.get(position);
                // Tag text prefers the first entity's original name, then its name, then the first
                // comma-separated tag; it is shown with a leading "#" and hidden when empty.
                tagName = "";
                if(data.entitiesArrayList!=null && data.entitiesArrayList.size()>0) { // if entity is nonzero size
                    if (Helper.isNonEmpty(data.entitiesArrayList.get(0).getOriginal_name())) {
                        tagName = data.entitiesArrayList.get(0).getOriginal_name();
                    } else {
                        tagName = data.entitiesArrayList.get(0).getName();
                    }
                }else if(Helper.isNonEmpty(data.tags)){
                    if(data.tags.contains(",")){
                        tagName = data.tags.split(",")[0];
                    }else{
                        tagName = data.tags;
                    }
                }

                if (Helper.isNonEmpty(tagName)) {
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.tagView.setText("#" + tagName);
                } else {
                    holder.tagView.setVisibility(View.GONE);
                }
                holder.titleView.setText(data.title);
                loadImage(holder.storyImage, data, cardConfig);
                bindTagClick(holder.tagView,stories.get(position));
                bindStoryClick(position,holder.parentLayout);
                if(holder.readTimeView!=null){
                    // Read time is hidden for live stories and when the card config turns it off;
                    // otherwise it comes from the story's word count.
                    if(cardConfig.isReadTime && !data.isLiveStory()){
                        Logger.debug(data.postType);
                        holder.readTimeView.setVisibility(View.VISIBLE);
                        holder.readTimeView.setText(Helper.getReadTimeText(data.wordCount));
                    }else{
                        holder.readTimeView.setVisibility(View.GONE);
                    }
                }
                holder.dateView.setText(Helper.getByLineAndDate(data,cardConfig, context));
                Helper.setPlayIconWithLayout(data, holder.playIcon, false, context, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable, holder.iconContainer);
                // show source
                boolean isSourcePresent = AppConfiguration.getInstance().platFormConfig.featuresConfig!=null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource();
                // Source views appear only when the platform features config exists and enables
                // news sources.
                if(isSourcePresent){
                    bindSource(holder, data.newsSourceId, cardConfig);
                }else{
                    hideSourceViews(holder);
                }

                if(holder.menuButton!=null) {
                    // The lambda captures this row's story, so each bind replaces the listener;
                    // the cast requires an AppCompatActivity context.
                    holder.menuButton.setOnClickListener(v -> {
                        ShareSaveBottomSheet.Factory.create(TrendingStoriesAdapter.class.getSimpleName() + "", data, footerLayout, null).show(((AppCompatActivity)context).getSupportFragmentManager(),ShareSaveBottomSheet.class.getSimpleName());

                    });
                }

            }catch (Exception exception){
                // Any failure while filling the row is logged and leaves the row partly bound
                // rather than stopping the list.
                exception.printStackTrace();
            }

        }

    }


    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which the adapter shares by reference, so
        // later changes to it show after a notify call.
        return stories.size();
    }

    public void setFooterLayout(LinearLayout footerLayout) {
        this.footerLayout = footerLayout;
    }
}
