/*
 * Feeds a RecyclerView in two modes: in home mode each row is one category shown as a section
 * widget, and in listing mode each row is one story from the first DataModel. getItemViewType
 * turns design types, section configs and post types into integer codes, onCreateViewHolder
 * inflates a layout per code, and onBindViewHolder sends each code to a bind method or a
 * self-contained widget. Styling comes from SectionConfig and CardConfig, resolved per category
 * unless setSectionConfig fixes one for all rows. Section widgets share storyCache keyed by row
 * position, and native ad rows drain the queue given to setAdSource.
 */
package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import lib.icons.font.drawable.FontAwesome;
import lib.icons.font.drawable.FontIconDrawable;
import app.epaper.collection.EpaperCollectionLoader;
import app.misc.category.CustomMiscBinder;
import app.logging.Logger;
import app.webview.WebViewCard;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.Cricket.CricketCardController;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryHolder;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.FeedActivities.adapters.FeedViewHolder;
import com.ralvotor.whitelabel.FeedActivities.adapters.NativeAdViewHolder;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeBinder;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CustomCategoryBanner;
import com.ralvotor.whitelabel.entity.designConfigs.CustomDoubleCategory;
import com.ralvotor.whitelabel.entity.designConfigs.E_PaperCategory;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeSection;
import com.ralvotor.whitelabel.entity.designConfigs.LiveTvCategory;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdPlaceholderHelper;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.ShareSaveBottomSheet;
import com.ralvotor.whitelabel.polls.Poll;
import com.ralvotor.whitelabel.polls.PollsWidget;
import com.ralvotor.whitelabel.weather.WeatherCard;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.Random;

/**
 * Subclasses provide openCategory, which every view-all control and the category section presenter
 * call, and setLoadingState. The integer view codes are shared between getItemViewType,
 * resolveCardViewType, getAdViewType, onCreateViewHolder and onBindViewHolder, and the home
 * config's two hash maps also return these codes, so a new code has to be added in all of these
 * places.
 */
public abstract class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and also set by setShareDisabled; when true the share and save row is hidden on
     * image-then-title cards, and selectCardConfig drops the one-row shift it otherwise applies
     * for a top ad.
     */
    public boolean isReadOnly = false;
    /**
     * Forwarded unchanged to Helper.openStoryDetail on card taps.
     */
    public int tabIndex;
    private HomeConfig homeConfig;
    /**
     * Stories already loaded by section widgets, keyed by adapter row position. Each section bind
     * passes this map and its position to the widget, plus a flag that is true when the entry is
     * missing or empty. clearStories empties it, and getStoryCache hands out this same map rather
     * than a copy.
     */
    HashMap<Integer, ArrayList<NewsStory>> storyCache = new HashMap<>();
    /**
     * Highest row position that has played the entry animation; starting at -1 lets row 0 animate
     * once. Rows at or below it are not animated again, so scrolling back up shows them without
     * the scale effect.
     */
    int lastAnimatedPosition = -1;
    private final String logTag = FeedAdapter.class.getSimpleName();
    /**
     * Ids of stories the user has read, used to tint read cards and handed to the horizontal
     * scroll widget. setReadIds replaces it with the caller's own list instance.
     */
    private ArrayList<String> readIds = new ArrayList<>();
    /**
     * In home mode one DataModel per row, parallel to categories; in listing mode only index 0 is
     * read, and its story list supplies every row.
     */
    private ArrayList<DataModel> models;
    private boolean isHomeMode;
    /**
     * Shallow clone of the constructor argument: later adds or removes on the caller's list do not
     * reach the adapter, but the Category objects themselves are shared.
     */
    private ArrayList<Category> categories;
    private Activity activity;
    /**
     * Native ads waiting to be shown; a native ad row polls one when the queue is not empty,
     * removing it from the queue.
     */
    private Queue<UnifiedNativeAd> adQueue;
    /**
     * Enables the sub-featured card config and is one of the conditions for the top-ad shift in
     * selectCardConfig.
     */
    private boolean isCustomFeed;
    /**
     * Weather city; when empty, the weather row reads it from preferences and keeps it here for
     * later binds.
     */
    private String cityName;
    private ArrayList<Poll> pollList;
    /**
     * Anchor view handed to the share bottom sheet and to Helper.shareStory.
     */
    private LinearLayout headerLayout;
    private boolean isRefreshing;
    /**
     * One-shot flag forwarded to the my-feed carousel; bindSectionCarousel clears it right after
     * use, so setPaged(true) affects only the next such bind.
     */
    private boolean isPaged;
    /**
     * Chooses the news_for_me source labels instead of Home or Category_Listing when a story is
     * opened.
     */
    private boolean isNewsForMe;
    private boolean categoryLabelEnabled;
    /**
     * When non-empty, tapping a non-video, non-photo story opens the detail screen over this list
     * instead of models, with the tapped index remapped by findStoryIndex.
     */
    private ArrayList<DataModel> filteredModels;
    /**
     * Set by setSubFeaturedCards; one of the conditions for moving the featured and sub-featured
     * slots down by one row.
     */
    private boolean hasSubFeaturedCards;

    /**
     * Bookmark store read and written by the share and save row; only the six-argument constructor
     * fills it.
     */
    private FeedDatabaseHelper shareHelper;
    /**
     * When non-null, overrides the per-category lookup in resolveSectionConfig and
     * getItemViewType, so every row uses this one section design.
     */
    private SectionConfig sectionConfig;

    /**
     * Replaced with a fresh NativeAdLoader on each native ad bind.
     */
    private NativeAdLoader adLoader;
    /**
     * Asked for more ads when a native ad row finds the queue empty; when null, the adapter loads
     * one ad itself.
     */
    AdRequestListener adListener;
    /**
     * Forwarded to the carousel and grid section widgets.
     */
    private boolean showBookmark;

    /**
     * Top programmatic ad settings; code 28 rows render only when this is non-null and enabled,
     * and it also gates the top-ad shift in selectCardConfig.
     */
    private AdConfig adConfig;
    /**
     * Banner ad settings whose width and height strings size the placeholder in code 31 rows.
     */
    private BannerAdConfig bannerAdConfig;
    private UserRatingConfig userRatingConfig;

    /**
     * Loads the top ad, banner ad and user rating configs from the global AppConfiguration, each
     * in its own try block, so a missing link in one long field chain leaves only that field null
     * instead of aborting construction. An explicit homeConfig takes priority over the global
     * design's home config.
     */
    public FeedAdapter(ArrayList<DataModel> models, boolean isHomeMode, ArrayList<Category> categories, Activity activity, boolean isCustomFeed, HomeConfig homeConfig) {
        this.models = models;
        this.isHomeMode = isHomeMode;
        this.isCustomFeed = isCustomFeed;
        this.categories = (ArrayList<Category>) categories.clone();
        this.activity = activity;
        shareHelper = FeedDatabaseHelper.getInstance(activity);

        // Any null object along this chain throws and is caught, leaving adConfig null; the top ad
        // row and selectCardConfig both test for null before using it.
        if (adConfig == null) {
            try {
                adConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.programmaticAdsConfig.topAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bannerAdConfig == null) {
            try {
                bannerAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.bannerAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userRatingConfig == null) {
            try {
                userRatingConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.userRatingConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A caller-supplied home config wins; otherwise the home config of the global design is
        // used.
        if (homeConfig != null) {
            this.homeConfig = homeConfig;
        } else {
            this.homeConfig = AppConfiguration.getInstance().design.homeConfig;
        }
    }

    /**
     * Returns the section design for a category index; callers pass adapter positions, which equal
     * category indexes in home mode. An adapter-wide sectionConfig wins. In home mode only the
     * category_detail, nativead and my_feed design types get a config, taken from the home section
     * at the same index. In listing mode the category type picks the video, photo, audio or review
     * design, and any other type goes through the optional per-category override list, falling
     * back to the news category design.
     */
    private SectionConfig resolveSectionConfig(int position) {
        SectionConfig resolved = null;
        if (sectionConfig != null) {
            resolved = sectionConfig;
        } else {
            Category category = this.categories.get(position);
            if (isHomeMode) {
                // Other design types return null here, so callers such as countItemsBefore and
                // getItemViewType must handle a null config.
                if (category.designType.equalsIgnoreCase("category_detail") || category.designType.equalsIgnoreCase("nativead") ||
                        category.designType.equalsIgnoreCase("my_feed")) {

                    HomeSection homeSection = findHomeSection(position);
                    if (homeSection != null) {
                        resolved = homeSection.categoryConfig;
                    }
                }
            } else {
                if (category.type.equalsIgnoreCase("videos")) {
                    resolved = AppConfiguration.getInstance(activity).design.videoConfig;
                } else if (category.type.equalsIgnoreCase("photos")) {
                    resolved = AppConfiguration.getInstance(activity).design.photoConfig;
                } else if (category.type.equalsIgnoreCase("audio")) {
                    resolved = AppConfiguration.getInstance(activity).design.audioConfig;
                } else if (category.type.equalsIgnoreCase("review")) {
                    resolved = AppConfiguration.getInstance(activity).design.reviewConfig;
                } else {
                    try {
                        // catIdList and otherConfigModelList are parallel lists: the index of the
                        // category id in the first selects the design in the second. For example,
                        // with catIdList ["12", "40"] and category id "40", index 1 picks
                        // otherConfigModelList.get(1).
                        OtherCategoryConfig otherCategoryConfig = AppConfiguration.getInstance(activity).design.otherCategoryConfig;
                        ArrayList<String> list_cat_id = otherCategoryConfig.catIdList;
                        if (otherCategoryConfig.isOtherCatEnable) {
                            if (list_cat_id.size() > 0) {
                                if (list_cat_id.contains(category.categoryId)) {
                                    int index = list_cat_id.indexOf(category.categoryId);
                                    resolved = otherCategoryConfig.otherConfigModelList.get(index).otherCategoryConfigDesign;
                                } else {
                                    resolved = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                                }
                            } else {
                                resolved = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                            }
                        } else {
                            resolved = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                        }
                    } catch (Exception e) {
                        // Any failure in the override lookup, such as a null config or a shorter
                        // design list, falls back to the plain news category design.
                        e.printStackTrace();
                        resolved = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
                    }
                }
            }
        }
        return resolved;
    }

    /**
     * In home mode every row is a category, so the row index is the category index; in listing
     * mode all rows are stories of category 0.
     */
    private int toCategoryIndex(int position) {
        if (isHomeMode) {
            return position;
        }
        return 0;
    }

    /**
     * Counts the flat rows that come before the category at rowPosition: a blocklist or
     * movieReview section contributes one row per story, any other non-null section one row, and
     * every category one more for itself. For example, with a blocklist of 4 stories at index 0
     * and a carousel at index 1, countItemsBefore(2) returns (4 + 1) + (1 + 1) = 7. If rowPosition
     * is not below the category count, the total over all categories is returned.
     */
    private int countItemsBefore(int rowPosition) {
        int adjustedPosition = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (rowPosition == i) {
                return adjustedPosition;
            }
            // A null config adds nothing here, so such a category counts only the single row added
            // below.
            SectionConfig sectionConfig = this.resolveSectionConfig(i);
            if (sectionConfig != null) {
                if (sectionConfig.sectionType.equalsIgnoreCase("blocklist") || sectionConfig.sectionType.equalsIgnoreCase("movieReview")) {
                    // The size check on models means categories without a loaded DataModel
                    // contribute no story rows.
                    if (models.size() > i && models.get(i).getNewStories().size() > 0) {
                        adjustedPosition += models.get(i).getNewStories().size();
                    }
                } else {
                    adjustedPosition += 1;
                }
            }
            adjustedPosition += 1;
        }
        return adjustedPosition;
    }

    /**
     * Returns early when either the source text or the icon view is missing from the layout; when
     * both exist, the dot separator is hidden with them.
     */
    private void hideSourceViews(FeedViewHolder holder) {
        if (holder.sourceText == null || holder.sourceIcon == null) {
            return;
        }
        holder.sourceText.setVisibility(View.GONE);
        holder.sourceIcon.setVisibility(View.GONE);
        holder.dotText.setVisibility(View.GONE);
    }

    /**
     * Styles one story card from its CardConfig: size, colours, corners, margins, separator, list
     * marker, title, byline with read time, live badge, media icons, thumbnail, excerpt, category
     * label, overflow menu, share row and news source. Most optional views are set to VISIBLE or
     * GONE in both branches, because holders are recycled and would otherwise keep the state of
     * the story they showed before.
     */
    private void bindArticleCard(FeedViewHolder holder, int position, int viewType) {
        int categoryPos;
        int adjustedPosition;
        NewsStory item;
        if (isHomeMode) {
            // In home mode the story index within the section is the row position minus the rows
            // before this category and minus the category's own row.
            categoryPos = toCategoryIndex(position);
            adjustedPosition = position - this.countItemsBefore(categoryPos) - 1;
            item = models.get(categoryPos).getNewStories().get(adjustedPosition);
        } else {
            categoryPos = 0;
            adjustedPosition = position;
            item = models.get(0).getNewStories().get(position);
        }

        // The in-section index, not the adapter position, picks featured, sub-featured or other
        // styling, so the numbering restarts with each section.
        CardConfig cardConfig = this.selectCardConfig(adjustedPosition, this.resolveSectionConfig(categoryPos), false);
        int cardLayoutHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        boolean useSquareThumb = false;
        // Banner-style cards get a fixed height, the larger of the configured height and the
        // layout's minimum height; other cards wrap their content, and cards of a videos category
        // ask for a square thumbnail for the play icon.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            cardLayoutHeight = Math.max((int) cardConfig.height, holder.cardLayout.getMinimumHeight());
        } else {
            Category cat = getCategoryAt(position);
            if (cat != null) {
                if (Helper.isNonEmpty(cat.type)) {
                    if (cat.type.equalsIgnoreCase("videos")) {
                        useSquareThumb = true;
                    }
                }
            }
        }
        // Colour strings from the config go through Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse, so config colours must be valid
        // strings such as #RRGGBB.
        holder.cardLayout.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
        // A zero radius leaves the corner radius the layout defines.
        if (cardConfig.cornerRadius != 0) {
            holder.cardLayout.setRadius(cardConfig.cornerRadius);
        }
        RelativeLayout.LayoutParams cardLayoutParams = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
        // Margin arrays are read as left, top, right, bottom, so each config must hold at least
        // four entries.
        float[] margins = cardConfig.margin;
        cardLayoutParams.setMargins((int) margins[0], (int) margins[1], (int) margins[2], (int) margins[3]);
        cardLayoutParams.height = cardLayoutHeight;
        // Layouts that wrap the card in a relative layout receive the params on that wrapper;
        // otherwise the card itself takes them.
        if (holder.cardRelativeLayout != null)
            holder.cardRelativeLayout.setLayoutParams(cardLayoutParams);
        else holder.cardLayout.setLayoutParams(cardLayoutParams);
        Helper.applyRipple(activity, holder.cardLayout);
        // An enabled separator is drawn 1dp high with its own colour and margins; otherwise it is
        // hidden.
        if (cardConfig.separatorConfig != null && cardConfig.separatorConfig.status) {
            holder.separatorLayout.setVisibility(View.VISIBLE);
            holder.separatorLayout.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));
            RelativeLayout.LayoutParams separatorLayoutParams = (RelativeLayout.LayoutParams) holder.separatorLayout.getLayoutParams();
            float[] separatorMargin = cardConfig.separatorConfig.margin;
            separatorLayoutParams.setMargins((int) separatorMargin[0], (int) separatorMargin[1], (int) separatorMargin[2], (int) separatorMargin[3]);
            separatorLayoutParams.height = (int) Helper.dpToPx(activity, 1);
            holder.separatorLayout.setLayoutParams(separatorLayoutParams);
        } else {
            holder.separatorLayout.setVisibility(View.GONE);
        }
        // Only the banner layout (code 6) has a list marker. A toolbar colour of #ffffff is
        // replaced by black for the marker, and any other toolbar colour is used as is. bullet
        // shows a dot at 24sp; number shows the in-section index plus one, so the first story
        // reads 1.
        if (viewType == 6) {
            if (Helper.isNonEmpty(cardConfig.listStyle)) {
                holder.listStyleText.setVisibility(View.VISIBLE);
                if (AppConfiguration.getInstance().design.toolbarConfig.toolbarColor.equalsIgnoreCase("#ffffff")) {
                    holder.listStyleText.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.listStyleText.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.toolbarColor));
                }

                if (cardConfig.listStyle.equalsIgnoreCase("bullet")) {
                    holder.listStyleText.setTextSize(24f);
                    holder.listStyleText.setText("\u2022");
                } else if (cardConfig.listStyle.equalsIgnoreCase("number")) {
                    holder.listStyleText.setTextSize(14f);
                    holder.listStyleText.setText((adjustedPosition + 1) + ".");
                }
            } else {
                holder.listStyleText.setVisibility(View.GONE);
            }
        }
        holder.featuredTitle.setText(item.title);
        applyGravity(holder.featuredTitle, cardConfig.titleGravity);
        holder.featuredTitle.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        holder.featuredTitle.setTextSize(cardConfig.titleFontSizeiPhone);
        // A titleMaxLine of 0 means unset: image-then-title and title-then-image cards then allow
        // 10 lines, all other card types 4.
        if (cardConfig.titleMaxLine != 0) {
            holder.featuredTitle.setMaxLines(cardConfig.titleMaxLine);
        } else {
            if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitle") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleThenImage")) {
                holder.featuredTitle.setMaxLines(10);
            } else {
                holder.featuredTitle.setMaxLines(4);
            }

        }

        // The separate read-time view is hidden in both branches; the visible read time is built
        // into the date line further down, after that line's text is set from the byline.
        if (holder.storyReadTime != null) {
            if (cardConfig.isReadTime && !item.isLiveStory()) {
                Logger.print(item.postType);
                holder.storyReadTime.setVisibility(View.GONE);
                holder.featuredDate.append(Helper.getReadTimeText(item.wordCount));
            } else {
                holder.storyReadTime.setVisibility(View.GONE);
            }
        }

        // Byline and date come from Helper.getByLineAndDate. When that text is empty, the read
        // time alone fills the line in the date colour, or the line is hidden; when it is not, " |
        // " and the read time are appended in the date colour. Live stories get no read time here.
        holder.featuredDate.setText(Helper.getByLineAndDate(item, cardConfig, activity));
        holder.featuredDate.setTextSize(cardConfig.bylineFontSizeiPhone);
        applyGravity(holder.featuredDate, cardConfig.byLineGravity);

        if (holder.featuredDate.getText().length() == 0) {
            if (cardConfig.isReadTime && !item.isLiveStory()) {
                String readTime = Helper.getReadTimeText(item.wordCount);
                Spannable readTimeSpannable = new SpannableString(readTime);
                readTimeSpannable.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, readTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.featuredDate.setText(readTimeSpannable);
            } else {
                holder.featuredDate.setVisibility(View.GONE);
            }
        } else {
            if (cardConfig.isReadTime && !item.isLiveStory()) {
                String readTime = " | " + Helper.getReadTimeText(item.wordCount);
                Spannable readTimeSpannable = new SpannableString(readTime);
                readTimeSpannable.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, readTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.featuredDate.append(readTimeSpannable);
            }
            holder.featuredDate.setVisibility(View.VISIBLE);
        }
        holder.featuredImage.setVisibility(View.VISIBLE);

        // A live story starts the pulsing indicator and shows the live badge; for other stories
        // the badge is hidden, which clears a badge left visible in a recycled holder.
        if (holder.livePulsator != null && item.isLiveStory()) {
            holder.livePulsator.start();
            holder.liveCardLayout.setVisibility(View.VISIBLE);

        } else if (holder.liveCardLayout != null) {
            holder.liveCardLayout.setVisibility(View.GONE);
        }
        // Helper picks the play or gallery icon for the story from its media and the card's icon
        // flags; useSquareThumb comes from the videos check above.
        Helper.setPlayIconWithLayout(item, holder.playImage, useSquareThumb, activity, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable, holder.galleryIconLayout);
        // With thumbnails hidden, the image frame is collapsed and no image request is made;
        // otherwise bindCardImage sizes and loads the picture.
        if (cardConfig.isHideThumb()) {
            if (holder.frameImage != null)
                holder.frameImage.setVisibility(View.GONE);
        } else {
            if (holder.frameImage != null)
                holder.frameImage.setVisibility(View.VISIBLE);
            bindCardImage(holder, item, cardConfig);
        }

        // Card shadow is configured in dp and converted to pixels for the elevation.
        if (cardConfig.isHideCardShadow()) {
            holder.cardLayout.setCardElevation(0);
        } else {
            holder.cardLayout.setCardElevation(Helper.dpToPx(activity, cardConfig.getCardShadow()));
        }
        Helper.applyPinPost(item, holder.pinPost);
        // The excerpt shows only when the story has one and the card enables it.
        if (Helper.isNonEmpty(item.excerpt) && cardConfig.isExcerptEnable) {
            holder.description.setText(item.excerpt);
            holder.description.setVisibility(View.VISIBLE);
            applyGravity(holder.description, cardConfig.excerptGravity);
            holder.description.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            holder.description.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // The label prefers the category's display name and falls back to the raw category name;
        // it is tinted with the toolbar colour and sized like the excerpt.
        if (holder.categoryLabel != null) {
            String category = null;
            if (Helper.isNonEmpty(item.categoryNameDisplay)) {
                category = item.categoryNameDisplay;
            } else {
                category = item.categoryName;
            }
            if (Helper.isNonEmpty(category) && cardConfig.isCategoryLabel) {
                holder.categoryLabel.setText(category);
                holder.categoryLabel.setVisibility(View.VISIBLE);
                holder.categoryLabel.setTextColor(Color.parseColor(AppConfiguration.getInstance().design.toolbarConfig.toolbarColor));
                holder.categoryLabel.setTextSize(cardConfig.excerptFontSizeiPhone);

            } else {
                holder.categoryLabel.setVisibility(View.GONE);
            }
        }
        // The separate category button that some layouts carry is handled by bindCategoryLabel.
        bindCategoryLabel(holder, item);
        // Taps open the story using the category index and the in-section index computed above.
        setCardClickListener(holder.itemView, item, categoryPos, adjustedPosition);
        if (holder.rightLayout != null) {
            // The overflow menu shows the share and save bottom sheet; the cast requires the
            // activity to be an AppCompatActivity.
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug("MainAdapter", "onClick() menuOptionsIV");
                    ShareSaveBottomSheet.Factory.create(FeedAdapter.class.getSimpleName() + "", item, headerLayout, cardConfig).show(((AppCompatActivity) activity).getSupportFragmentManager(), ShareSaveBottomSheet.class.getSimpleName());
                }
            });
        } else {
            Logger.debug("MainAdapter", "rightRL null");
        }

        Helper.applyReadStoryTint(holder.featuredImage, holder.featuredCentreImage, holder.featuredTitle, holder.featuredDate, item, activity, readIds);

        // The context-menu icon needs both the platform feature and the card's own flag; if the
        // features config cannot be read, the icon is hidden.
        FeaturesConfig featuresConfig = null;
        try {
            featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (featuresConfig != null && featuresConfig.isContextMenu && cardConfig != null) {
            if (cardConfig.isContextMenu()) {
                holder.menuOptionsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.menuOptionsIcon.setVisibility(View.GONE);
            }
        } else {
            holder.menuOptionsIcon.setVisibility(View.GONE);
        }
        // Only image-then-title cards (code 3) carry the share and save row, and read-only
        // adapters hide it.
        if (Helper.isNonEmpty(cardConfig.cardTypeForiPhone) && viewType == 3) {
            if (cardConfig.isShareEnable && !this.isReadOnly) {
                this.bindShareButtons(holder, item);
            } else {
                holder.shareAndSaveLayout.setVisibility(View.GONE);
            }
        }
        // Source name and icon show when the platform enables news sources and the card's source
        // config is on; otherwise the source views are hidden.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource() && cardConfig.getSourceConfig().isStatus()) {
            bindNewsSource(holder, item.newsSourceId, cardConfig);
        } else {
            hideSourceViews(holder);
        }

    }

    /**
     * Hands the whole section to the post carousel with its resolved design. The empty-cache flag
     * tests for null before reading the size, so a row without cached stories counts as empty
     * instead of throwing.
     */
    private void bindStoryList(int position, FeedViewHolder holder) {
        ArrayList<NewsStory> boxData = storyCache.get(position);
        boolean isEmptyBoxData = storyCache.get(position) == null || boxData.size() < 1;
        holder.postsCarousel.loadPosts2(models.get(position).getNewStories(), this.resolveSectionConfig(position), activity, showBookmark, categories.get(position), storyCache, position, isEmptyBoxData, isRefreshing);
    }

    /**
     * Shows the section header only in home mode with an enabled header config, a home category
     * list and at least one story in this category; otherwise the header is hidden and its texts
     * cleared so a recycled header keeps no old labels. The no-internet and no-data views are
     * hidden in both cases.
     */
    private void bindHeader(FeedViewHolder holder, Category currentCat, HeaderConfig headerConfig, int categoryPos) {
        if (isHomeMode && headerConfig != null && headerConfig.status && homeConfig.homeCategoryList != null && models.size() > 0 && models.get(categoryPos).getNewStories().size() > 0) {
            holder.sectionHeader.setVisibility(View.VISIBLE);
            holder.sectionName.setText(currentCat.Name);
            holder.sectionName.setTextSize(headerConfig.headerFontSizeMobile);
            // The vertical bar is tinted only when enabled with a non-empty colour. mutate() gives
            // this view its own copy of the background, so recolouring does not change other views
            // built from the same drawable resource.
            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                holder.verticalIcon.setVisibility(View.VISIBLE);
                GradientDrawable mDrawable = (GradientDrawable) holder.verticalIcon.getBackground().mutate();
                mDrawable.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                holder.verticalIcon.setBackground(mDrawable);
            }
            // Header height is the larger of the layout's minimum height and the configured mobile
            // height.
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) holder.sectionHeader.getLayoutParams();
            headerParams.height = holder.sectionHeader.getMinimumHeight();
            if (headerConfig.headerHeightMobile > headerParams.height) {
                headerParams.height = (int) headerConfig.headerHeightMobile;
            }
            float[] margin = headerConfig.margin;
            headerParams.setMargins((int) margin[0], (int) margin[1], (int) margin[2], (int) margin[3]);
            // The view-all button stays hidden in both branches; when view-all is enabled the text
            // variant is shown instead. For one specific application id a chevron glyph replaces
            // the configured label.
            if (headerConfig.viewAllConfig.status) {
                holder.viewAllText.setVisibility(View.VISIBLE);
                holder.viewAllText.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                holder.viewAllButton.setVisibility(View.GONE);
                if (activity.getPackageName().equalsIgnoreCase("com.example.dailyheadlines.android")) {
                    holder.viewAllText.setText("\u276F");
                } else {
                    holder.viewAllText.setText(headerConfig.viewAllConfig.text);
                }
            } else {
                holder.viewAllText.setVisibility(View.GONE);
                holder.viewAllButton.setVisibility(View.GONE);
                holder.viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                if (activity.getPackageName().equalsIgnoreCase("com.example.dailyheadlines.android")) {
                    holder.viewAllButton.setText("\u276F ");
                } else {
                    holder.viewAllButton.setText(headerConfig.viewAllConfig.text);
                }
            }
            if (headerConfig.getUnderLineConfig().isStatus()) {
                holder.underlineView.setVisibility(View.VISIBLE);
                holder.underlineView.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                holder.underlineView.setVisibility(View.GONE);
            }
            holder.sectionName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            // A gradient needs an enabled gradient config; applyGradient itself falls back to the
            // plain header colour when fewer than three gradient colours are given.
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int headerColor = Color.parseColor(headerConfig.headerBGColor);
                applyGradient(headerConfig.gradientConfig, holder.sectionHeader, headerColor);
            } else {
                holder.sectionHeader.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }
            // Both view-all controls delegate to the subclass's openCategory with this row's
            // category.
            holder.viewAllButton.setOnClickListener(v -> {
                this.openCategory(currentCat);
            });
            holder.viewAllText.setOnClickListener(v -> {
                this.openCategory(currentCat);
            });
            holder.viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            holder.viewAllText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            holder.sectionHeader.setVisibility(View.GONE);
            holder.sectionName.setText("");
            holder.viewAllButton.setText("");
            holder.viewAllButton.setVisibility(View.GONE);
        }
        holder.noInternetGoToSaved.setVisibility(View.GONE);
        holder.noDataText.setVisibility(View.GONE);
    }

    /**
     * Works like bindStoryList but for the horizontal scroll widget, which also receives the read
     * ids.
     */
    private void bindHorizontalScroll(int position, FeedViewHolder holder) {
        {
            if (holder.horizontalScrollPosts != null) {
                holder.horizontalScrollPosts.setAllReadIds(readIds);
            }
            ArrayList<NewsStory> boxData = storyCache.get(position);
            boolean isEmptyBoxData = storyCache.get(position) == null || boxData.size() < 1;
            holder.horizontalScrollPosts.loadSection(models.get(position).getNewStories(), this.resolveSectionConfig(position), activity, categories.get(position), storyCache, position, isEmptyBoxData, isRefreshing);
        }
    }

    /**
     * Binds a movie review card: in home mode the first story of the section, in listing mode the
     * story at this row. Passing isMovie as true to selectCardConfig rules out the sub-featured
     * config, so the card is featured or other. Genre, director, cast, rating and date each hide
     * when their value is empty.
     */
    private void bindMovieCard(FeedViewHolder holder, int position) {
        int adjustedPosition = position;
        int categoryPos;
        NewsStory item;
        if (isHomeMode) {
            categoryPos = toCategoryIndex(position);
            adjustedPosition = position - this.countItemsBefore(categoryPos) - 1;
            item = models.get(categoryPos).getNewStories().get(0);
        } else {
            categoryPos = 0;
            item = models.get(0).getNewStories().get(position);
        }
        CardConfig cardConfig = selectCardConfig(adjustedPosition, this.sectionConfig == null ? this.resolveSectionConfig(categoryPos) : sectionConfig, true);
        if (Helper.isNonEmpty(item.movieName)) {
            holder.movieName.setText(item.movieName);
        } else {
            holder.movieName.setText(item.title);
        }
        holder.movieName.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        holder.movieName.setTextSize(cardConfig.titleFontSizeiPhone);
        if (Helper.isNonEmpty(item.genre)) {
            holder.movieGenre.setVisibility(View.VISIBLE);
            holder.movieGenre.setText(item.genre);
            holder.movieGenre.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            holder.movieGenre.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            holder.movieGenre.setVisibility(View.GONE);
        }
        if (Helper.isNonEmpty(item.director)) {
            holder.movieDirector.setVisibility(View.VISIBLE);
            holder.movieDirector.setText("Director : " + item.director);
            holder.movieDirector.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            holder.movieDirector.setTextSize(cardConfig.excerptFontSizeiPhone);

        } else {
            holder.movieDirector.setVisibility(View.GONE);
        }
        if (Helper.isNonEmpty(item.actor)) {
            holder.movieCast.setVisibility(View.VISIBLE);
            holder.movieCast.setText("Cast : " + item.actor);
            holder.movieCast.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            holder.movieCast.setTextSize(cardConfig.excerptFontSizeiPhone);
        } else {
            holder.movieCast.setVisibility(View.GONE);
        }
        if (Helper.isNonEmpty(item.ratingValue) && Helper.isNonEmpty(item.bestRating)) {
            holder.movieRating.setVisibility(View.VISIBLE);
            holder.movieRating.setText(item.ratingValue + "/" + item.bestRating);
            holder.movieRating.setTextColor(Color.parseColor(cardConfig.byLineColor));
            holder.movieRating.setTextSize(cardConfig.bylineFontSizeiPhone);
        } else {
            holder.movieRating.setVisibility(View.GONE);
        }
        if (Helper.isNonEmpty(item.dateString)) {
            holder.movieDate.setVisibility(View.VISIBLE);
            holder.movieDate.setText(Helper.formatDate(item.dateString, "dd-MM-yyyy"));
            holder.movieDate.setTextColor(Color.parseColor(cardConfig.dateFontColor));
            holder.movieDate.setTextSize(cardConfig.dateFontSizeiPhone);
        } else {
            holder.movieDate.setVisibility(View.GONE);
        }
        holder.movieDetailLayout.setBackgroundColor(Color.parseColor(cardConfig.cardBgColor));
        ViewGroup.LayoutParams movieCardLayoutParams = holder.movieCardLayout.getLayoutParams();
        movieCardLayoutParams.height = (int) cardConfig.height;
        holder.movieCardLayout.setLayoutParams(movieCardLayoutParams);
        ViewGroup.LayoutParams layoutParams = holder.movieImageShadow.getLayoutParams();
        // The poster width follows a 47:70 ratio of the card height; the cast applies before the
        // integer division, so a height of 200 gives 9400 / 70 = 134.
        layoutParams.width = (int) (cardConfig.height * 47f) / 70;
        holder.movieImageShadow.setLayoutParams(layoutParams);
        holder.movieImageShadow.setShadowRadius(cardConfig.cardShadow);
        holder.movieDetailShadow.setShadowRadius(cardConfig.cardShadow);
        holder.movieImageShadow.setCornerRadius(cardConfig.imageCardRadius[0], cardConfig.imageCardRadius[1], cardConfig.imageCardRadius[2], cardConfig.imageCardRadius[3]);
        holder.movieDetailShadow.setCornerRadius(cardConfig.imageDetailCardRadius[0], cardConfig.imageDetailCardRadius[1], cardConfig.imageDetailCardRadius[2], cardConfig.imageDetailCardRadius[3]);
        // The poster shadow has no right margin and the detail shadow no left margin, so the two
        // halves meet without a gap while sharing the card's other margins.
        holder.movieImageShadow.setShadowMargin((int) cardConfig.margin[0], (int) cardConfig.margin[1], 0, (int) cardConfig.margin[3]);
        holder.movieDetailShadow.setShadowMargin(0, (int) cardConfig.margin[1], (int) cardConfig.margin[2], (int) cardConfig.margin[3]);
        // The medium image is preferred and the thumbnail is the fallback; with neither, the
        // square placeholder is shown.
        String movieImageUrl = null;
        if (Helper.isNonEmpty(item.mediumImage)) {
            movieImageUrl = item.mediumImage;
        } else {
            movieImageUrl = item.thumbImage;
        }
        if (Helper.isNonEmpty(movieImageUrl)) {
            Picasso.with(activity).load(movieImageUrl).placeholder(R.drawable.placeholder_default_image_square).into(holder.movieImage);
        } else {
            holder.movieImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.placeholder_default_image_square));
        }
        setCardClickListener(holder.itemView, item, categoryPos, adjustedPosition);
    }

    /**
     * Loads the my-feed carousel for this row. setPaged(true) has to come before the rebind it is
     * meant for, because this method clears the flag after passing it on.
     */
    private void bindSectionCarousel(int position, FeedViewHolder holder) {
        ArrayList<NewsStory> boxData = storyCache.get(position);
        boolean isEmptyBoxData = storyCache.get(position) == null || boxData.size() < 1;
        holder.myFeedCarousel.loadSection(this.resolveSectionConfig(position), showBookmark, categories.get(position), storyCache, position, isEmptyBoxData, false, isPaged);
        // reset the paged flag after loading data
        setPaged(false);
    }

    /**
     * Binds code 0 rows, which getItemViewType also returns when its maps have no entry. For a
     * category_detail category in home mode whose home section resolves, the section header is
     * shown through bindHeader. The no-internet view is stretched to the full screen height.
     */
    private void bindSpacer(int position, FeedViewHolder holder) {
        int categoryPos = toCategoryIndex(position);
        Category currentCat = categories.get(categoryPos);
        if (isHomeMode && currentCat.designType.equalsIgnoreCase("category_detail")) {
            HomeSection homeSection = findHomeSection(categoryPos);
            if (homeSection != null) {
                HeaderConfig headerConfig = homeSection.categoryConfig.headerConfig;
                bindHeader(holder, currentCat, headerConfig, categoryPos);
            }
        }
        holder.progressBar.setVisibility(View.GONE);
        holder.noInternetGoToSaved.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Helper.getScreenHeight(activity)));
    }

    /**
     * Renders a whole category section inside one row, using the DataModel's own section config
     * rather than the resolved one. A new presenter is created on every bind, and its view-all
     * callback goes to openCategory.
     */
    private void bindSectionCard(FeedViewHolder holder, int position) {
        ArrayList<NewsStory> boxData = storyCache.get(position);
        boolean isEmptyBoxData = storyCache.get(position) == null || boxData.size() < 1;
        SectionConfig sectionConfig = models.get(position).getSectionConfig();
        new CategorySectionPresenter(activity) {
            @Override
            public void onViewAllClicked(Category category) {
                openCategory(category);
            }
        }.bindSection(holder.itemView, categories.get(position), sectionConfig, storyCache, position, isEmptyBoxData, isRefreshing);
    }

    /**
     * Grid-style sections of codes 35 and 43 share one layout; the view code is passed on to the
     * widget.
     */
    private void bindSectionGrid(int position, FeedViewHolder holder, int viewType) {
        ArrayList<NewsStory> boxData = storyCache.get(position);
        boolean isEmptyBoxData = storyCache.get(position) == null || boxData.size() < 1;
        holder.zoomInCarousel.setData(showBookmark, categories.get(position), storyCache, position, isEmptyBoxData, isRefreshing, this.resolveSectionConfig(position), viewType);

    }

    private void openEpaper() {
        Helper.openHomeOrEpaper(activity);
    }

    /**
     * Scales the view from zero to full size around its own centre (pivot type 1 is
     * Animation.RELATIVE_TO_SELF at 0.5). nextInt(501) gives a random duration from 0 to 500 ms,
     * so cards pop in at varied speeds. Only positions above lastAnimatedPosition animate.
     */
    private void animateEntry(View view, int position) {
        if (position > this.lastAnimatedPosition) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
            anim.setDuration((long) new Random().nextInt(501));
            view.startAnimation(anim);
            this.lastAnimatedPosition = position;
        }
    }

    /**
     * Fills the optional category button with the display name, or the raw name when there is
     * none, in red without forced capitals. It is shown only after enableCategoryLabel has been
     * called and while the news-source feature is off.
     */
    private void bindCategoryLabel(FeedViewHolder holder, NewsStory story) {
        if (holder.categoryButton != null) {
            String categoryName = null;
            if (Helper.isNonEmpty(story.categoryNameDisplay)) {
                categoryName = story.categoryNameDisplay;
            } else {
                categoryName = story.categoryName;
            }
            holder.categoryButton.setText(categoryName);
            holder.categoryButton.setTextColor(Color.RED);
            holder.categoryButton.setAllCaps(false);
            holder.categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            boolean isNewsSource = false;
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource()) {
                isNewsSource = true;
            }
            if (isNewsSource || !categoryLabelEnabled) {
                holder.categoryButton.setVisibility(View.GONE);
            } else {
                holder.categoryButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * One-way switch: nothing in the adapter turns the label off again.
     */
    public void enableCategoryLabel() {
        categoryLabelEnabled = true;
    }

    /**
     * Shows a placeholder drawable in the circular view when the card shape is round and that view
     * exists, hiding the rectangular one; otherwise in the rectangular view with centre-crop. A
     * null rectangular view with no usable circular view shows nothing.
     */
    private void setPlaceholderImage(CircleImageView hero, ImageView rect, int drawableId, boolean isRound) {
        if (isRound && hero != null) {
            hero.setVisibility(View.VISIBLE);
            hero.setImageResource(drawableId);
            if (rect != null) {
                rect.setVisibility(View.GONE);
            }
        } else if (rect != null) {
            rect.setImageResource(drawableId);
            rect.setScaleType(ScaleType.CENTER_CROP);
            rect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps l, c and r, in either case, to start, centre and end gravity. Any other or empty value
     * leaves the view's current gravity untouched, so a recycled view keeps the gravity of its
     * last bind.
     */
    private void applyGravity(TextView title, String value) {
        if (Helper.isNonEmpty(value)) {
            if (value.equalsIgnoreCase("l")) {
                title.setGravity(Gravity.START);
            } else if (value.equalsIgnoreCase("c")) {
                title.setGravity(Gravity.CENTER);
            } else if (value.equalsIgnoreCase("r")) {
                title.setGravity(Gravity.END);
            }
        }
    }

    /**
     * Applies the first sub-section's margins and height, raising the height to the view's minimum
     * height if smaller. Both banner images in bindCustomDouble are laid out from this first
     * entry.
     */
    private void applySubSectionLayout(ImageView imageView, ArrayList<CustomDoubleCategory.SubSection> list) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins((int) list.get(0).margin[0], (int) list.get(0).margin[1], (int) list.get(0).margin[2], (int) list.get(0).margin[3]);
        int minHeight = imageView.getMinimumHeight();
        layoutParams.height = list.get(0).height > minHeight ? list.get(0).height : minHeight;
    }

    /**
     * With a centre image view, the back view gets a noise and blur version of the picture (blur
     * radius 25) and the centre view gets the sharp picture on top; without one the picture loads
     * plainly. If building the blurred request throws, the back view falls back to a shadow
     * drawable. A null or empty url loads nothing.
     */
    private void loadImage(ImageView thumbnail, ImageView rect, String url, int placeholder) {
        if (url != null && !TextUtils.isEmpty(url)) {
            if (rect != null) {
                rect.setVisibility(View.VISIBLE);
                try {
                    List<Transformation> l = new ArrayList<>();
                    l.add(new NoiseTransformation(Picasso.with(activity), R.drawable.placeholder_default_image));
                    l.add(new BlurTransformation(activity, 25));
                    if (!TextUtils.isEmpty(url)) {
                        Picasso.with(activity).load(url).transform(l).placeholder(R.drawable.placeholder_default_image).into(thumbnail);
                    } else {
                        thumbnail.setImageResource(R.drawable.bg_shadow_s);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    thumbnail.setImageResource(R.drawable.bg_shadow_s);
                }
                Picasso.with(activity).load(url).placeholder(placeholder).into(rect);
            } else {
                Picasso.with(activity).load(url).placeholder(placeholder).into(thumbnail);
            }
        }
    }

    /**
     * Routes a card tap by the story's category type: videos open the story detail over the whole
     * category list at the tapped index, photos open the gallery, and everything else goes through
     * openStoryDetail, which also honours filtered models. The last argument to
     * Helper.openStoryDetail is a source label: news_for_me or Home from the home feed, or
     * Category_Listing- plus the activity class name from a listing.
     */
    private void setCardClickListener(View view, NewsStory news, int categoryPos, int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug("MainAdapter", "onClick() setOnClick() card click");
                if (news.categoryType.equalsIgnoreCase("videos")) {
                    // Without network only a toast is shown; the detail screen still opens.
                    if (!Helper.isNetworkAvailable(activity)) {
                        Helper.showToast(activity, "Network not available.");
                    }
                    if (!isHomeMode) {
                        if (sectionConfig == null) {
                            // opened from a category listing
                            Logger.debug("MainAdapter", "not home");
                            // For an activity class named ListActivity the label becomes
                            // Category_Listing-ListActivity.
                            String className = activity.getClass().getSimpleName();
                            Logger.debug("StoryDetail-refer", "className- " + className);
                            Helper.openStoryDetail(activity, models.get(categoryPos).getNewStories(), position, 2, categories.get(categoryPos), tabIndex, "Category_Listing".concat("-".concat(className)));
                        } else {
                            Logger.debug("MainAdapter", "home");
                            String label = pickLabel(isNewsForMe, "news_for_me", "Home");
                            Helper.openStoryDetail(activity, models.get(categoryPos).getNewStories(), position, 2, categories.get(categoryPos), tabIndex, label);
                        }
                    } else {
                        String label = pickLabel(isNewsForMe, "news_for_me", "Home");
                        Helper.openStoryDetail(activity, models.get(categoryPos).getNewStories(), position, 2, categories.get(categoryPos), tabIndex, label);
                    }

                } else if (news.categoryType.equalsIgnoreCase("photos")) {
                    final Intent intent = new Intent(activity, PhotoGalleryActivity.class);
                    intent.putExtra("post", news);
                    // With multi-gallery on, the category's stories are split by post type into
                    // photo posts and others. A tapped non-photo post opens the story detail over
                    // the non-photo list; a tapped photo post hands the photo list to StoryHolder
                    // and opens the gallery at its index. For example, in a list [news, photo,
                    // news, photo], tapping the second photo opens the gallery at index 1.
                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {
                        ArrayList<NewsStory> photoList = new ArrayList<>();
                        ArrayList<NewsStory> newsList = new ArrayList<>();
                        ArrayList<NewsStory> listings = models.get(categoryPos).getNewStories();
                        for (int i = 0; i < listings.size(); i++) {
                            NewsStory s = listings.get(i);
                            if (s.postType.equalsIgnoreCase("photos")) {
                                photoList.add(s);
                            } else {
                                newsList.add(s);
                            }
                        }
                        if (!news.postType.equalsIgnoreCase("photos")) {
                            int pos = 0;
                            pos = indexOfStory(newsList);
                            String label = pickLabel(isNewsForMe, "news_for_me", "Home");
                            Helper.openStoryDetail(activity, newsList, pos, 2, categories.get(categoryPos), tabIndex, label);
                        } else {
                            int pos = 0;
                            pos = indexOfStory(photoList);
                            StoryHolder.setStories(photoList);
                            intent.putExtra("pos", pos);
                            intent.putExtra("title", news.title);
                            activity.startActivity(intent);
                        }
                    } else {
                        // Without multi-gallery only the tapped post is passed, starting at index
                        // 0.
                        intent.putExtra("pos", 0);
                        intent.putExtra("title", news.title);
                        activity.startActivity(intent);
                    }
                } else {
                    openStoryDetail();
                }
            }

            // Index of the tapped story in the given list; List.indexOf returns -1 when it is
            // absent. The row index is used only when the captured story is null.
            private int indexOfStory(ArrayList<NewsStory> newsList) {
                int pos = 0;
                if (news != null) {
                    pos = newsList.indexOf(news);
                } else {
                    pos = position;
                }
                return pos;
            }

            // Chooses the list and index to open: a non-empty filteredModels takes precedence and
            // the tapped index is remapped into it; otherwise models is used with the row index.
            // In listing mode with no adapter-wide section config, the first DataModel's stories
            // are opened and the label is Category_Listing- plus the activity name, prefixed with
            // news_for_me_ when isNewsForMe is set.
            private void openStoryDetail() {
                ArrayList<DataModel> newsList;
                int pos = position;
                if (filteredModels != null && filteredModels.size() > 0) {
                    newsList = filteredModels;
                    int filterCategoryPos = !isHomeMode ? 0 : categoryPos;
                    pos = findStoryIndex(position, filterCategoryPos);
                } else {
                    newsList = models;
                }

                if (!isHomeMode) {
                    if (sectionConfig == null) {
                        // opened from a category listing
                        Logger.debug("MainAdapter", "not home");
                        String className = activity.getClass().getSimpleName();
                        Logger.debug("StoryDetail-refer", "className- " + className);
                        String prefix = isNewsForMe ? "news_for_me_" : "";
                        Helper.openStoryDetail(activity, newsList.get(0).getNewStories(), pos, 2, categories.get(categoryPos), tabIndex, prefix + "Category_Listing".concat("-".concat(className)));
                    } else {
                        String label = pickLabel(isNewsForMe, "news_for_me", "Home");
                        Logger.debug("MainAdapter", label);
                        Helper.openStoryDetail(activity, newsList.get(categoryPos).getNewStories(), pos, 2, categories.get(categoryPos), tabIndex, label);
                    }
                } else {
                    String label = isNewsForMe ? "news_for_me" : "Home";
                    Helper.openStoryDetail(activity, newsList.get(categoryPos).getNewStories(), pos, 2, categories.get(categoryPos), tabIndex, label);
                }
            }
        });
    }

    /**
     * Places a preloaded ad view carried by a story into a container: in home mode the story is
     * the first of the section, in listing mode the story at this row. Rows without a story or ad
     * view return early, leaving whatever the caller put in the container. isPlaceHolder 1 keeps
     * the placeholder until the ad reports loaded; any other value installs the ad view at once.
     */
    private void bindAdView(final int position, final LinearLayout linearLayoutParent,
                            AdSize adSize, int isPlaceHolder) {
        NewsStory item = null;

        Logger.debug("MyBannerAd-mainadapter", "in on bind - position- " + position);
        if (isHomeMode) {
            int categoryPos = toCategoryIndex(position);
            ArrayList<NewsStory> stories = models.get(categoryPos).getNewStories();
            if (stories.size() > 0) {
                item = stories.get(0);
            }
        } else {
            ArrayList<NewsStory> stories = models.get(0).getNewStories();
            if (stories.size() > 0) {
                item = stories.get(position);
            }
        }
        if (position == 0 && item != null) {
            Logger.debug("zero-pos", "tit- " + item.title);
        }
        if (item == null || item.getAdView() == null) {
            Logger.debug("MyBannerAd-mainadapter", "item or adview is null - position- " + position);
            return;
        }
        if (linearLayoutParent != null) {
            View adView = item.getAdView();
            // A view can have only one parent, and addView throws IllegalStateException for a
            // child that still has one, so the ad view is first detached from the container of an
            // earlier bind.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            if (isPlaceHolder == 1) {
                // The ad replaces the placeholder only when the container already holds something
                // and the story marks the ad as loaded (1); otherwise a fresh placeholder of the
                // same size is put back.
                if (linearLayoutParent.getChildCount() > 0 && item.getIsAdLoaded() == 1) {
                    Logger.debug("MyBannerAd-mainadapter", "adLoaded for " + position);
                    linearLayoutParent.removeAllViews();
                    linearLayoutParent.addView(adView);
                    Logger.debug(logTag, "placeholder removed at: " + position + " isPlaceHolder: " + isPlaceHolder);
                } else {
                    Logger.debug("MyBannerAd-mainadapter", "adFailed for " + position);
                    linearLayoutParent.removeAllViews();
                    linearLayoutParent.addView(AdPlaceholderHelper.INSTANCE.createPlaceholder(adSize, activity));
                    Logger.debug(logTag, "placeholder added again at: " + position + " isPlaceHolder: " + isPlaceHolder);
                }
            } else {
                // The loaded flag is only logged here; the ad view replaces the placeholder either
                // way.
                if (item.getIsAdLoaded() != 1) {
                    Logger.debug("MyBannerAd-mainadapter", "adFailed for " + " pos- " + position);
                } else {
                    Logger.debug("MyBannerAd-mainadapter", "adLoaded for " + " pos- " + position);
                }
                linearLayoutParent.removeAllViews();
                linearLayoutParent.addView(adView);
                Logger.debug(logTag, "placeholder removed at: " + position + " isPlaceHolder: " + isPlaceHolder);
            }
        } else {
            Logger.debug("MyBannerAd-mainadapter", "in on bind parent view null - position- " + position);
        }
    }

    /**
     * isFixedRation chooses the path: true goes through loadImage with its blurred backdrop and
     * then applies the scale type to the centre view; false hides the centre view and loads the
     * picture into the circular view for round cards that have one, or else into the plain image
     * view.
     */
    private void loadCardImage(ImageView image, ImageView rect, ScaleType scaleType, boolean isFixedRation, int placeholder, String url, FeedViewHolder holder, boolean isRound) {
        boolean isBlur;
        isBlur = isFixedRation;
        if (isBlur) {
            loadImage(image, rect, url, placeholder);
            if (scaleType != null && rect != null) {
                rect.setScaleType(scaleType);
            }
        } else {
            if (rect != null) {
                rect.setVisibility(View.GONE);
            }
            if (isRound && holder.featuredCircleImage != null) {
                holder.featuredCircleImage.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                Picasso.with(activity).load(url).placeholder(placeholder).into(holder.featuredCircleImage);
            } else {
                image.setVisibility(View.VISIBLE);
                loadPicassoImage(scaleType, placeholder, url, image);
            }
        }

    }

    /**
     * The scale type is set after the request is queued; a null scale type keeps the view's
     * current one.
     */
    private void loadPicassoImage(ScaleType scaleType, int placeholder, String url, ImageView image) {
        Picasso.with(activity).load(url).placeholder(placeholder).into(image);
        if (scaleType != null) {
            image.setScaleType(scaleType);
        }
    }

    /**
     * Picks the card style for an in-section index: featured at index 0 when that config exists
     * with status on, sub-featured at 1 and 2 for custom feeds and non-movie cards, other cards
     * everywhere else. The sectionConfig argument is dereferenced before any null check, so it
     * must be non-null.
     */
    private CardConfig selectCardConfig(int position, SectionConfig sectionConfig, boolean isMovie) {
        CardConfig cardConfig = null;
        int featuredPos = 0;
        int secondPos = 1;
        int thirdPos = 2;
        // All of these must hold to move the slots down one: an enabled top ad config, a writable
        // listing-mode custom feed with sub-featured cards. For example, with the shift, index 1
        // is featured, 2 and 3 sub-featured, and 0 and 4 onward use otherCardConfig.
        boolean isAdEligible = adConfig != null && adConfig.isEnable() && !isReadOnly &&
                !isHomeMode && isCustomFeed && hasSubFeaturedCards;
        // The shift tests the adapter-wide sectionConfig field, not the argument, so an adapter
        // with a fixed section design never shifts.
        if (this.sectionConfig == null && isAdEligible) {
            featuredPos = 1;
            secondPos = 2;
            thirdPos = 3;
        }
        if (sectionConfig.featuredCardConfig != null && sectionConfig.featuredCardConfig.status && position == featuredPos) {
            cardConfig = sectionConfig.featuredCardConfig;
        } else if (sectionConfig != null && sectionConfig.subFeaturedCardConfig != null && isCustomFeed && (position == secondPos || position == thirdPos) && !isMovie) {
            cardConfig = sectionConfig.subFeaturedCardConfig;
        } else {
            cardConfig = sectionConfig.otherCardConfig;
        }
        return cardConfig;
    }

    /**
     * A code from the design-type map wins; in listing mode that map is looked up by section type,
     * so when it has an entry every story row gets the same code. Otherwise the post type is
     * checked first, so polls (34), banner ads (31), top ads (28) and native ads override the card
     * design; the card type then maps to 3, 4, 11, 5, 6, 7 or 36, with 6 for anything unknown.
     */
    private int resolveCardViewType(int categoryPos, SectionConfig sectionConfig, int position, Integer cachedInt) {
        if (cachedInt != null) {
            return cachedInt;
        } else {
            CardConfig cardConfig = selectCardConfig(position, sectionConfig, false);
            String postType = null;
            // A missing DataModel or story leaves postType null, so the card type alone decides.
            try {
                NewsStory story = models.get(categoryPos).getNewStories().get(position);
                postType = story.postType;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Helper.isNonEmpty(postType) && postType.equalsIgnoreCase("nativeAds")) {
                return getAdViewType(cardConfig);
            } else if (Helper.isNonEmpty(postType) && postType.equalsIgnoreCase("post_type_polls")) {
                return 34;
            } else if (Helper.isNonEmpty(postType) && postType.equalsIgnoreCase("bannerAds")) {
                return 31;
            } else if (Helper.isNonEmpty(postType) && postType.equalsIgnoreCase("topAds")) {
                return 28;
            } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitle")) {
                return 3;
            } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleThenImage")) {
                return 4;
            } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImageGrad")) {
                return 11;
            } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImage")) {
                return 5;
            } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")
                    || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")) {
                return 6;
            } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
                return 7;
            } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("movieReview")) {
                return 36;
            } else {
                return 6;
            }
        }
    }

    /**
     * Returns null instead of throwing when no category exists at the resolved index.
     */
    private Category getCategoryAt(int position) {
        try {
            int categoryPos = toCategoryIndex(position);
            Category category = categories.get(categoryPos);
            return category;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up the story's source in a source map parsed afresh on every call. A known source
     * shows its name and dot separator in the configured font colour and size, plus its icon when
     * it has one; an unknown source, an empty map or a layout without the source views hides them.
     */
    private void bindNewsSource(FeedViewHolder holder, String sourceId, CardConfig cardConfig) {
        Logger.debug(logTag, "setSourceData() " + sourceId);
        {
            NewsSourceModel model = null;
            HashMap<String, NewsSourceModel> map = new NewsSourceDataParser(activity).getMapNewsSourceModel();
            if(map != null && !map.isEmpty())
            model = map.get(sourceId);
            if (model != null && holder.sourceText != null && holder.sourceIcon != null) {
                holder.sourceText.setText(model.getName());
                holder.sourceText.setVisibility(View.VISIBLE);
                holder.dotText.setVisibility(View.VISIBLE);
                holder.sourceText.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
                holder.dotText.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
                holder.sourceText.setTextSize(cardConfig.getSourceConfig().getFontSize());

                if (Helper.isNonEmpty(model.getIcon())) {
                    holder.sourceIcon.setVisibility(View.VISIBLE);
                    Picasso.with(activity).load(model.getIcon()).placeholder(R.drawable.placeholder_default_image_square).into(holder.sourceIcon);
                }
            } else {
                hideSourceViews(holder);
            }
        }
    }

    /**
     * Spreads the three colours at 0, 0.5 and 1 along a line chosen by typeGradient: diagonal runs
     * from top-left to bottom-right, vertical from top to bottom, and any other value or none from
     * left to right. The drawable asks the ShaderFactory for a new shader whenever its bounds
     * change, and the end points are read from the view's size at that moment.
     */
    public static void applyGradient(GradientConfig gradientConfig, View view, int color) {
        // three colours are read below, so a gradient needs at least three entries
        if (gradientConfig.colorListGradient != null && gradientConfig.colorListGradient.size() > 2) {
            final int start = Color.parseColor(gradientConfig.colorListGradient.get(0));
            final int centre = Color.parseColor(gradientConfig.colorListGradient.get(1));
            final int end = Color.parseColor(gradientConfig.colorListGradient.get(2));
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int startX = 0;
                    int startY = 0;
                    int endX = 0;
                    int endY = 0;

                    if (Helper.isNonEmpty(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            endX = view.getWidth();
                            endY = view.getHeight();
                        } else {
                            if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                                endY = view.getHeight();
                            } else {
                                endX = view.getWidth();
                            }
                        }
                    } else {
                        endX = view.getWidth();
                    }

                    LinearGradient lg = new LinearGradient(startX, startY, endX, endY,
                            new int[]{start,
                                    centre,
                                    end}, new float[]{0, 0.5f, 1},
                            Shader.TileMode.REPEAT);
                    return lg;
                }
            };
            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(sf);
            view.setBackground(p);
        } else {
            view.setBackgroundColor(color);
        }
    }

    /**
     * homeSectionsList is indexed in parallel with categories: only the section at the same index
     * is considered, and it is returned only if its type is category_detail, nativead or my_feed.
     * Any other type, or an index past the end, gives null.
     */
    private HomeSection findHomeSection(int categoryPos) {
        ArrayList<HomeSection> homeSectionList = homeConfig.homeSectionsList;
        for (int i = 0; i < homeSectionList.size(); i++) {
            if (categoryPos == i) {
                if (homeSectionList.get(i).sectionType.equalsIgnoreCase("category_detail") ||
                        homeSectionList.get(i).sectionType.equalsIgnoreCase("nativead") ||
                        homeSectionList.get(i).sectionType.equalsIgnoreCase("my_feed")) {

                    HomeSection homeSection = homeSectionList.get(i);
                    return homeSection;
                }
            }
        }
        return null;
    }


    /**
     * Maps an index in the full story list to the index of the same story in the filtered list.
     * For example, a story at 3 in models and at 1 in filteredModels gives 1. A story missing from
     * the filtered list gives -1, and any lookup failure keeps the original index.
     */
    private int findStoryIndex(int position, int categoryPos) {
        int indexStory = position;
        try {
            NewsStory story = models.get(categoryPos).getNewStories().get(position);
            if (filteredModels != null && filteredModels.size() > 0) {
                ArrayList<NewsStory> filterList = filteredModels.get(categoryPos).getNewStories();
                indexStory = filterList.indexOf(story);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return indexStory;
    }

    /**
     * Shows the share and save row and sets the bookmark icon from the stored state. A save tap
     * re-reads the stored state at that moment and toggles it, swapping the filled and outlined
     * icons. Any failure while building the row is caught and printed.
     */
    private void bindShareButtons(FeedViewHolder holder, NewsStory story) {
        try {
            holder.shareAndSaveLayout.setVisibility(View.VISIBLE);
            FontIconDrawable fontIconDrawable = new FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_bookmark);
            fontIconDrawable.setColorResource(R.color.black);
            fontIconDrawable.setSize(20);
            FontIconDrawable unsavedBookmark = new FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_bookmark_o);
            unsavedBookmark.setColorResource(R.color.black);
            unsavedBookmark.setSize(20);
            if (shareHelper.isBookmarked(story.postId)) {
                holder.saveIcon.setImageDrawable(fontIconDrawable);
            } else {
                holder.saveIcon.setImageDrawable(unsavedBookmark);
            }
            FontIconDrawable shareDrawable = new FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_share_square_o);
            shareDrawable.setColorResource(R.color.black);
            shareDrawable.setSize(20);
            holder.shareIcon.setImageDrawable(shareDrawable);
            holder.saveLayout.setOnClickListener(v -> {
                if (shareHelper.isBookmarked(story.postId)) {
                    holder.saveIcon.setImageDrawable(unsavedBookmark);
                    shareHelper.removeBookmark(story.postId);
                } else {
                    holder.saveIcon.setImageDrawable(fontIconDrawable);
                    shareHelper.addToBookmarked(story);
                }
            });
            holder.shareLayout.setOnClickListener(v -> {
                Helper.shareStory(story, activity, headerLayout);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Home mode has one row per DataModel; listing mode has one row per story of the first
     * DataModel. An empty models list or a null first model gives 0 in listing mode.
     */
    private int countItems() {
        int items = 0;
        if (isHomeMode) {
            items = models.size();
        } else {
            if (models.size() > 0) {
                if (models.get(0) != null) {
                    items = models.get(0).getNewStories().size();
                }
            }
        }
        return items;
    }

    /**
     * Loads the banners of the first two sub-sections into the two icons. The row's category is
     * expected to be a CustomDoubleCategory, since its sub-section list is read directly. Each
     * icon's tap scans the whole list: the first opens the e-paper if any entry's type is epaper,
     * the second opens live TV if any entry's type is livetv, whichever entry supplied the banner.
     */
    private void bindCustomDouble(int position, FeedViewHolder holder) {
        int categoryPos = 0;
        if (isHomeMode) {
            categoryPos = toCategoryIndex(position);
        } else {
            categoryPos = position;
        }
        Category currentCategory = categories.get(categoryPos);
        CustomDoubleCategory cat = null;
        if (currentCategory instanceof CustomDoubleCategory) {
            cat = (CustomDoubleCategory) currentCategory;
        }
        ArrayList<CustomDoubleCategory.SubSection> list = cat.sub_section_list;
        if (list != null && list.size() > 0) {
            Picasso.with(activity).load(list.get(0).getBanner()).into(holder.customDoubleIcon1);
            if (list.size() > 1) {
                Picasso.with(activity).load(list.get(1).getBanner()).into(holder.customDoubleIcon2);
            }
            applySubSectionLayout(holder.customDoubleIcon1, list);
            applySubSectionLayout(holder.customDoubleIcon2, list);
            holder.customDoubleIcon1.setOnClickListener(view -> {
                for (int i = 0; i < list.size(); i++) {
                    String sectionType = list.get(i).getSectionType1();
                    if (sectionType != null && sectionType.equalsIgnoreCase("epaper")) {
                        openEpaper();
                        break;
                    }
                }
            });
            holder.customDoubleIcon2.setOnClickListener(view -> {
                for (int i = 0; i < list.size(); i++) {
                    String sectionType = list.get(i).getSectionType1();
                    if (sectionType != null && sectionType.equalsIgnoreCase("livetv")) {
                        Helper.openLiveTv(activity);
                        break;
                    }
                }
            });
        }
    }


    /**
     * Native ad codes mirror the article card codes: 38 for image-then-title and as the default,
     * 41 for title-then-image, 39 for banner or left-image banner, 40 for right-image banner.
     */
    private int getAdViewType(CardConfig config) {
        if (config.cardTypeForiPhone.equalsIgnoreCase("imageThenTitle")) {
            return 38;
        } else if (config.cardTypeForiPhone.equalsIgnoreCase("titleThenImage")) {
            return 41;
        } else if (config.cardTypeForiPhone.equalsIgnoreCase("banner")
                || config.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")) {
            return 39;
        } else if (config.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            return 40;
        }
        return 38;
    }

    /**
     * Binds a single banner row whose tap is routed by the category's design type. E-paper, live
     * TV and custom category banners carry an image, ratio and margins that size the card; other
     * banner design types keep the layout's size.
     */
    private void bindBannerCategory(int position, FeedViewHolder holder) {
        int categoryPos = 0;
        if (isHomeMode) {
            categoryPos = toCategoryIndex(position);
        } else {
            categoryPos = position;
        }
        Category currentCategory = categories.get(categoryPos);
        BannerCategory bannerCategory = null;
        if (currentCategory instanceof E_PaperCategory || currentCategory instanceof CustomCategoryBanner
                || currentCategory instanceof LiveTvCategory) {
            bannerCategory = (BannerCategory) currentCategory;
        }

        // The news_for_me banner is visible only to users flagged in the remote-config preference,
        // which is read on each bind and defaults to false.
        if (currentCategory.designType.equalsIgnoreCase("news_for_me")) {
            boolean isUserNewsFromMeAudience = Helper.getPrefBoolean(activity, "remote-config-pref", "is_user_part_of_news_for_me_audience", false);
            if (isUserNewsFromMeAudience) {
                holder.cardLayout.setVisibility(View.VISIBLE);
            } else {
                holder.cardLayout.setVisibility(View.GONE);
            }
        }

        BannerCategory finalBannerCategory = bannerCategory;
        holder.cardLayout.setOnClickListener(view -> {
            if (currentCategory.designType.equalsIgnoreCase("epaper")) {
                openEpaper();
            } else if (currentCategory.designType.equalsIgnoreCase("livetv")) {
                Helper.openLiveTv(activity);
            } else if (currentCategory.designType.equalsIgnoreCase("notification_hub")) {
                activity.startActivity(new Intent(activity, NotificationHubActivity.class));
            } else if (currentCategory.designType.equalsIgnoreCase("horoscope_banner")) {
                // The horoscope screen is started for a result with request code 103 and slides in
                // from the bottom.
                activity.startActivityForResult(new Intent(activity, HoroscopeDetailsActivity.class), 103);
                activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.bottom_up);
            } else if (currentCategory.designType.equalsIgnoreCase("popularPost")) {
                activity.startActivity(new Intent(activity, PopularNewsActivity.class));
            } else if (currentCategory.designType.equalsIgnoreCase("web_link_banner")) {
                // External links open in whatever app handles ACTION_VIEW; other urls open in the
                // in-app web view under the url extra.
                if (finalBannerCategory != null) {
                    if (Helper.isExternalLink(finalBannerCategory.tvUrl))
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(finalBannerCategory.tvUrl)));
                    else
                        activity.startActivity(new Intent(activity, WebViewActivity.class)
                                .putExtra("url", finalBannerCategory.tvUrl));
                }
            } else if (currentCategory.designType.equalsIgnoreCase("custom_cat")) {
                CustomCategoryBanner card = null;
                if (currentCategory instanceof CustomCategoryBanner) {
                    card = (CustomCategoryBanner) currentCategory;
                }
                if (card != null) {
                    Category customCat = card.customCatObj;
                    if (customCat != null) {
                        activity.startActivity(new Intent(activity, CustomCategoryActivity.class)
                                .putExtra("custom_cat_object", customCat));
                    } else {
                        try {
                            // If showing the snackbar on the content root throws, a Toast carries
                            // the same message instead.
                            Snackbar.make(activity.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }
            } else if (currentCategory.designType.equalsIgnoreCase("news_for_me")) {
                activity.startActivity(new Intent(activity, NewsForMeActivity.class));
            }
        });

        if (bannerCategory != null) {
            // Card height follows the banner's width-to-height ratio, given as "w,h" with 16,9 by
            // default, applied to the screen width minus the side margins. Both ratio parts go
            // through the same dp conversion, so only their quotient matters. For example, a 1080
            // px screen with 16 px side margins at 16,9 gives (1080 - 32) x 9 / 16 = 589.5, stored
            // as 589; the layout's minimum height wins when larger.
            int screenWidth = Helper.getDisplayMetrics(activity).widthPixels;
            String imageRatio = "16,9";
            if (Helper.isNonEmpty(bannerCategory.imageRatio)) {
                imageRatio = bannerCategory.imageRatio;
            }
            String[] ratioValues = imageRatio.split(",");
            double height = Helper.dpToPx(activity, Float.parseFloat(ratioValues[1]));
            double width = Helper.dpToPx(activity, Float.parseFloat(ratioValues[0]));
            float[] bannerMargin = bannerCategory.margin;
            double finalHeight = (screenWidth - (bannerMargin[0] + bannerMargin[2])) * (height / width);
            RelativeLayout.LayoutParams cardLayoutParams = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
            cardLayoutParams.setMargins((int) bannerMargin[0], (int) bannerMargin[1], (int) bannerMargin[2], (int) bannerMargin[3]);
            cardLayoutParams.height = holder.cardLayout.getMinimumHeight();
            if (finalHeight > cardLayoutParams.height) {
                cardLayoutParams.height = (int) finalHeight;
            }
            // load banner images
            String bannerUrl = bannerCategory.banner;
            // With no banner url, the image view keeps whatever it showed before.
            if (bannerUrl != null && !TextUtils.isEmpty(bannerUrl)) {
                Picasso.with(activity).load(bannerCategory.banner).into(holder.featuredImage);
            }
        }
    }

    public ArrayList<Poll> getPollList() {
        return pollList;
    }

    public void insertStory(NewsStory article, int insertPosition) {
        // Listing mode only: inserts into the first DataModel's stories and notifies that single
        // position so only the following rows shift. insertPosition must lie between 0 and the
        // list size.
        models.get(0).getNewStories().add(insertPosition, article);
        notifyItemInserted(insertPosition);
    }

    public void removeStory(int position) {
        // Listing mode only: removes the story at this row and notifies the removal; the index
        // must refer to an existing story.
        models.get(0).getNewStories().remove(position);
        notifyItemRemoved(position);
    }

    public void setReadIds(ArrayList<String> readIds) {
        // Keeps the caller's list itself, so later changes to it show up on the next bind.
        this.readIds = readIds;
    }

    public void setShareDisabled(boolean isShareDisabled) {
        // Sets the public isReadOnly flag, which hides the share row and turns off the top-ad
        // shift.
        this.isReadOnly = isShareDisabled;
    }

    public void setShowBookmark(boolean showBookmark) {
        this.showBookmark = showBookmark;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public int getItemCount() {
        return countItems();
    }

    /**
     * Home mode reads the category and section config from the row's own DataModel:
     * category_detail rows map a blocklist section through the category-type map and other
     * sections through the design-type map, nativead rows get a native ad code, and other design
     * types go through the category-type map; a missing entry gives 0, the spacer row. Listing
     * mode gives -1 for an empty first story list and otherwise defers to resolveCardViewType.
     */
    @Override
    public int getItemViewType(int position) {
        // -1 marks the bottom progress row
        if (position == countItems()) return -1;

        int categoryPos = toCategoryIndex(position);
        // The adapter-wide section config takes priority over the per-category lookup, as in
        // resolveSectionConfig.
        SectionConfig sectionConfig = this.sectionConfig;
        if (sectionConfig == null) {
            sectionConfig = this.resolveSectionConfig(categoryPos);
        }
        // Read before the mode branch, so a category must exist at this index in both modes; in
        // home mode it is replaced below by the DataModel's own category when that is non-null.
        Category currentCategory = categories.get(categoryPos);
        String designType = currentCategory.designType;

        String sectionType = null;
        Integer resType = null;
        if (sectionConfig != null) {
            sectionType = sectionConfig.sectionType;
        }
        HashMap<String, Integer> hashmapCatTypes = homeConfig.getSectionTypeHashMap();
        HashMap<String, Integer> hashMapDesginTypes = homeConfig.getSectionDesignTypeHashMap();
        if (isHomeMode) {
            DataModel models_single = models.get(position);
            currentCategory = models_single.getCurrentCat();
            SectionConfig currentSectionConfig = models_single.getSectionConfig();
            String modelSectionType = null;
            if (currentSectionConfig != null) {
                modelSectionType = currentSectionConfig.sectionType;
            }

            if (currentCategory != null) {
                designType = currentCategory.designType;
            }

            if (designType.equalsIgnoreCase("category_detail")) {
                if (modelSectionType != null && modelSectionType.equalsIgnoreCase("blocklist")) {
                    resType = hashmapCatTypes.get(designType);
                    return resType != null ? resType : 0;
                } else {
                    resType = hashMapDesginTypes.get(modelSectionType);
                    return resType != null ? resType : 0;
                }
            } else if (designType.equalsIgnoreCase("nativead")) {
                // Native ad sections are styled like the first card of their section, or like the
                // news design's featured card when no section config resolves.
                CardConfig cardConfig = sectionConfig != null ? this.selectCardConfig(0, sectionConfig, false)
                        : AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;
                return this.getAdViewType(cardConfig);
            } else {
                resType = hashmapCatTypes.get(designType);
                return resType != null ? resType : 0;
            }
        } else {
            // A missing or empty first story list turns every row into the progress code -1.
            if (models.get(categoryPos).getNewStories() != null && models.get(categoryPos).getNewStories().size() >= 1) {
                if (isHomeMode) {
                    position = position - this.countItemsBefore(categoryPos) - 1;
                    if (designType.equalsIgnoreCase("category_detail")) {
                        if (hashMapDesginTypes != null) {
                            resType = hashMapDesginTypes.get(sectionType);
                        }
                        return this.resolveCardViewType(categoryPos, sectionConfig, position, resType);
                    }
                    resType = hashmapCatTypes.get(designType);
                    return resType != null ? resType : 0;
                }
                if (hashMapDesginTypes != null) {
                    resType = hashMapDesginTypes.get(sectionType);
                }
                return this.resolveCardViewType(categoryPos, sectionConfig, position, resType);
            } else {
                return -1;
            }
        }

    }

    /**
     * Sizes and loads a card's picture. The ratio comes from the config as "w,h", defaulting to
     * 4,3. Banner-style cards keep the card height and take width = height x w / h, so a 100 px
     * card at 4,3 gets a 133 px wide image; other cards span the screen and take height = width x
     * h / w, so 1080 px at 4,3 gives 810 px. Banner cards use the medium or thumbnail image, other
     * cards the full image.
     */
    public void bindCardImage(FeedViewHolder holder, NewsStory story, CardConfig cardConfig) {
        ImageView image = holder.featuredImage;
        ImageView rect = holder.featuredCentreImage;
        boolean isFixedRation = false;
        String ratio = "4,3";
        ScaleType scaleType = ScaleType.FIT_CENTER;
        int screen_width = Helper.getDisplayMetrics(activity).widthPixels;
        if (Helper.isNonEmpty(cardConfig.imageRatio)) {
            isFixedRation = true;
            ratio = cardConfig.imageRatio;
            scaleType = ScaleType.MATRIX;
        }
        String[] ratios = ratio.split(",");
        double ratioHeight = Helper.dpToPx(activity, Float.parseFloat(ratios[1]));
        double ratioWidth = Helper.dpToPx(activity, Float.parseFloat(ratios[0]));
        double height = cardConfig.height;
        double finalHeight = screen_width * (ratioHeight / ratioWidth);
        double finalWidth = height * (ratioWidth / ratioHeight);
        String url = "";
        int placeholder = R.drawable.placeholder_default_image_square;
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            if (Helper.isNonEmpty(story.mediumImage)) {
                url = story.mediumImage;
            } else {
                url = story.thumbImage;
            }
            if (finalWidth != 0) {
                image.getLayoutParams().width = (int) finalWidth;
            }
            // Banner images therefore take the plain loading path in loadCardImage.
            isFixedRation = false;
            image.requestLayout();
        } else {
            url = story.fullImage;
            placeholder = R.drawable.placeholder_default_image;
            //checks if ratio is given or not
            isFixedRation = !Helper.isNonEmpty(cardConfig.imageRatio);
            // From here isFixedRation is true exactly when no ratio is configured, which sends the
            // picture through the blurred-backdrop path; only then is the centre view given the
            // same height.
            if (finalHeight != 0) {
                image.getLayoutParams().height = (int) finalHeight;
                if (rect != null && isFixedRation)
                    rect.getLayoutParams().height = (int) finalHeight;
                holder.cardLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.cardLayout.requestLayout();
            } else {
                // -1 equals MATCH_PARENT, used when the computed height is zero.
                image.getLayoutParams().height = -1;
                if (rect != null && isFixedRation)
                    rect.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            }
            image.requestLayout();
        }

        // With no image url, a story with a video link gets the default thumbnail of the video
        // whose id follows "?v=" in that link; otherwise both image views show the placeholder.
        if (url.equalsIgnoreCase("")) {
            if (Helper.isNonEmpty(story.youTubeUrl)) {
                String youTubeLink = story.youTubeUrl;
                String ss = youTubeLink.substring(youTubeLink.indexOf("?v=") + 3);
                String deafult_thumbnail = "http://img.youtube.com/vi/" + ss + "/default.jpg";

                if (Helper.isNonEmpty(deafult_thumbnail)) {
                    loadCardImage(image, rect, scaleType, isFixedRation, placeholder, deafult_thumbnail, holder, cardConfig.isShapeRound());
                } else {
                    setPlaceholderImage(holder.featuredCircleImage, image, placeholder,cardConfig.isShapeRound());
                }
                image.setVisibility(View.VISIBLE);
            } else {
                setPlaceholderImage(holder.featuredCircleImage, image, placeholder,cardConfig.isShapeRound());
                setPlaceholderImage(holder.featuredCircleImage, rect, placeholder,cardConfig.isShapeRound());
            }
        } else {
            // The placeholder goes in before the request so a recycled view does not show the
            // previous story's picture while the new one loads.
            image.setImageResource(placeholder);
            image.setVisibility(View.VISIBLE);
            loadCardImage(image, rect, scaleType, isFixedRation, placeholder, url, holder, cardConfig.isShapeRound());
        }
    }

    public void setAdSource(Queue<UnifiedNativeAd> adQueue, AdRequestListener adListener) {
        // Keeps the caller's queue itself; native ad rows poll it directly, and a listener-less
        // reload replaces it.
        this.adListener = adListener;
        this.adQueue = adQueue;
    }

    public void setPollList(ArrayList<Poll> pollList) {
        this.pollList = pollList;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view code is recomputed from the position rather than read from the holder, so it
        // follows the current data.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            bindSpacer(position, (FeedViewHolder) holder);
        } else if (viewType == 1) {
            bindStoryList(position, (FeedViewHolder) holder);
        } else if (viewType == 42) {
            bindSectionCarousel(position, (FeedViewHolder) holder);
        } else if (viewType == 2) {
            bindHorizontalScroll(position, (FeedViewHolder) holder);
        } else if (viewType == 35 || viewType == 43) {
            bindSectionGrid(position, (FeedViewHolder) holder, viewType);
        } else if ((viewType == 3 || viewType == 4
                || viewType == 5 || viewType == 11
                || viewType == 6 || viewType == 7)) {
            bindArticleCard((FeedViewHolder) holder, position, viewType);
        } else if (viewType == 22) {
            bindBannerCategory(position, (FeedViewHolder) holder);
        } else if (viewType == 23) {
            bindCustomDouble(position, (FeedViewHolder) holder);
        } else if (viewType == 38 || viewType == 39
                || viewType == 40 || viewType == 41) {
            // native ad cards
            CardConfig cardConfig;

            // The native ad borrows the card style of a fixed in-section index: 0 in home mode, 2
            // in a listing, or 4 when the listing has a sub-featured config, which keeps the ad
            // off the sub-featured style with or without the top-ad shift. For example, a custom
            // listing feed with sub-featured cards styles its ads with otherCardConfig.
            int nativeAdPos = 2;
            SectionConfig sectionConfig = null;

            getCategoryAt(position);
            if (isHomeMode) {
                sectionConfig = resolveSectionConfig(position);
                nativeAdPos = 0;
            } else {
                sectionConfig = resolveSectionConfig(0);
                if (sectionConfig.subFeaturedCardConfig != null) {
                    nativeAdPos = 4;
                }
            }
            if (sectionConfig != null) {
                cardConfig = selectCardConfig(nativeAdPos, sectionConfig, false);
            } else {
                cardConfig = AppConfiguration.getInstance().design.newsCategoryConfig.featuredCardConfig;
            }
            try {
                Queue<UnifiedNativeAd> adQueue = this.adQueue;
                adLoader = new NativeAdLoader();
                // A queued ad makes the row full width, plays the entry animation and fills the
                // holder's ad view with the polled ad, which leaves the queue so each ad is shown
                // once.
                if (adLoader != null && adQueue != null && adQueue.size() > 0) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
                    animateEntry(holder.itemView, position);
                    adLoader.populateAdView(activity, ((NativeAdViewHolder) holder).getAdView(), adQueue.poll(), false, cardConfig, false);
                } else {
                    // With no ad available the row collapses to zero size. A registered listener
                    // is asked for more ads; otherwise one ad is loaded directly and, when it
                    // arrives, replaces the queue and rebinds every row through
                    // notifyDataSetChanged.
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    if (adListener != null) {
                        adListener.requestAds();
                    } else {
                        if(adLoader != null) {
                        adLoader.loadAds(activity, 1, new NativeAdLoader.AdLoadListener() {
                            @Override
                            public void onAdsLoaded(Queue<UnifiedNativeAd> adQueue) {
                                FeedAdapter.this.adQueue = adQueue;
                                notifyDataSetChanged();
                            }

                        },false,false);
                    }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == 31) {
            // banner ad
            if (bannerAdConfig != null && ((FeedViewHolder) holder).linearLayoutAlt != null) {
                // Banner width and height are config strings parsed with Integer.parseInt, which
                // throws NumberFormatException for non-numeric text. A sized placeholder goes in
                // first, and bindAdView swaps in the story's ad view when one exists.
                AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));
                ((FeedViewHolder) holder).linearLayoutAlt.removeAllViews();
                ((FeedViewHolder) holder).linearLayoutAlt.addView(AdPlaceholderHelper.INSTANCE.createPlaceholder(adSize, activity));
                Logger.debug(logTag, "placeholder added at: " + position);
                bindAdView(position, ((FeedViewHolder) holder).linearLayoutAlt, adSize, 0);
            } else if (((FeedViewHolder) holder).linearLayoutAlt == null) {
                // A layout without the banner container is logged and reported to analytics as an
                // ad denial.
                String message = "ui is null, check code";
                Logger.error(logTag, "adissue view null listing");
                Logger.error("adissue", "view null listing");
                AnalyticsTracker.getInstance(activity).trackAdDenial("banner", getClass().getName(), "Banner-listing", message, "banner_ad_failure");
            }
        } else if (viewType == 28) {
            // top ad
            if (adConfig != null && adConfig.isEnable() && ((FeedViewHolder) holder).linearLayout != null) {
                // Top ads render only when enabled; they share the footer layout with banner ads
                // but fill its other container.
                AdSize adSize = new AdSize(Integer.parseInt(adConfig.getWidth()), Integer.parseInt(adConfig.getHeight()));
                ((FeedViewHolder) holder).linearLayout.removeAllViews();
                ((FeedViewHolder) holder).linearLayout.addView(AdPlaceholderHelper.INSTANCE.createPlaceholder(adSize, activity));
                bindAdView(position, ((FeedViewHolder) holder).linearLayout, adSize, 0);
            } else if (((FeedViewHolder) holder).linearLayout == null) {
                Logger.error("adissue", "view null top");
                String message = "ui is null, check code";
                AnalyticsTracker.getInstance(activity).trackAdDenial("banner", getClass().getName(), "Banner-top", message, "banner_ad_failure");
            }
        } else if (viewType == 25) {
            try {
                // The city falls back to the value stored under the weather card's preferences and
                // then stays in the field for later binds.
                if (cityName == null || TextUtils.isEmpty(cityName)) {
                    cityName = Helper.getPrefString(activity,
                            WeatherCard.class.getName(), "CITY");
                }
                int pos = toCategoryIndex(position);
                Category category = categories.get(pos);
                new WeatherCard(activity).setup(holder.itemView, cityName, category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == 26) {
            SectionConfig sectionCfg;
            // Horoscope rows take the section config straight from their DataModel.
            DataModel model = models.get(position);
            model.getCurrentCat();
            sectionCfg = model.getSectionConfig();
            new HoroscopeBinder(activity).bind(holder.itemView, sectionCfg);
        } else if (viewType == 34) {
            Category category = this.categories.get(this.toCategoryIndex(position));
            ArrayList<Poll> polls;
            // A listing poll row shows the polls attached to its own story; in home mode the
            // adapter-wide list from setPollList is used.
            if (!isHomeMode) {
                NewsStory story = models.get(0).getNewStories().get(position);
                polls = story.getPollList();
                Logger.error("poll_list", "position- " + position + " title-" + story.title);
            } else {
                polls = this.pollList;
            }
            if (polls != null) {
                Logger.error("poll_list", "position- " + position + " polllist-" + polls.toString());
            }
            new PollsWidget(activity).setData(holder.itemView, category, polls);
        } else if (viewType == 44) {
            // The remaining widget rows each receive the row view and its category and do their
            // own loading; codes 30 and 47 share the same binder.
            Category category = this.categories.get(this.toCategoryIndex(position));
            new FabricationSectionView(activity).display(holder.itemView, category);
        } else if (viewType == 29) {
            Category category = this.categories.get(this.toCategoryIndex(position));
            new CricketCardController(activity).start(holder.itemView, category);
        } else if (viewType == 32) {
            Category category = this.categories.get(this.toCategoryIndex(position));
            new EpaperCollectionLoader(activity).display(holder.itemView, category);
        } else if (viewType == 30) {
            Category category = this.categories.get(this.toCategoryIndex(position));
            new CustomMiscBinder(activity).display(holder.itemView, category);
        } else if (viewType == 47) {
            Category category = this.categories.get(this.toCategoryIndex(position));
            new CustomMiscBinder(activity).display(holder.itemView, category);
        } else if (viewType == 24) {
            Category category = this.categories.get(this.toCategoryIndex(position));
            new WebViewCard(activity).bind(holder.itemView, category);
        } else if (viewType == 36) {
            bindMovieCard((FeedViewHolder) holder, position);
        } else if (viewType == 37) {
            bindSectionCard((FeedViewHolder) holder, position);
        }
    }

    /**
     * Inflates one layout per view code; codes 5 and 11 share the gradient title layout, 28 and 31
     * the footer, 35 and 43 the zoom-in carousel, and 30 and 47 the miscellaneous layout. Native
     * ad codes get a NativeAdViewHolder and all others a FeedViewHolder. An unknown code is logged
     * and returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.debug(logTag, "type: " + viewType);
        switch (viewType) {
            case -1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_bottom_progressbar, (ViewGroup) parent, false);
                return new FeedViewHolder(activity, view, viewType);
            case 0:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.section_header, parent, false), viewType);

            case 1:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.section_carousal_layout, parent, false), viewType);
            case 42:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.section_carousal_layout_my_feed, parent, false), viewType);

            case 2:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.section_horizontal_scroll_layout, parent, false), viewType);
            case 3:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.image_then_title_card_item, parent, false), viewType);

            case 4:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.title_then_image, parent, false), viewType);

            case 5:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.title_on_image_grad, parent, false), viewType);
            case 11:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.title_on_image_grad, parent, false), viewType);

            case 6:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.banner_card, parent, false), viewType);

            case 35:
            case 43:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.section_zoom_in_carousal, parent, false), viewType);

            case 31:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.footer, parent, false), viewType);

            case 28:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.footer, parent, false), viewType);

            case 7:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.rightimage_banner_card, parent, false), viewType);

            case 22:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_banner, parent, false), viewType);

            case 23:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.custom_double_layout, parent, false), viewType);

            // native ad cards
            case 38:
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.ads_image_then_title_card_item, parent, false));
            case 39:
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.ads_banner_card, parent, false));
            case 41:
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.ads_title_then_image, parent, false));
            case 40:
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.ads_rightimage_banner_card, parent, false));

            case 34:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.frag_polls, parent, false), viewType);

            case 45:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.activity_show_rate_us_dialog, parent, false), viewType);

            case 25:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.frag_weather, parent, false), viewType);

            case 26:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.frag_horoscope, parent, false), viewType);

            case 29:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.frag_cricket, parent, false), viewType);
            case 32:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.frag_epaper_collection, parent, false), viewType);
            case 36:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.movie_review_card, parent, false), viewType);
            case 47:
            case 30:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.custom_miscellaneous_layout, parent, false), viewType);
            case 24:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.webview_card, parent, false), viewType);
            case 44:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.frag_fabrication_layout, parent, false), viewType);
            case 37:
                return new FeedViewHolder(activity, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.feedfragmentview_for_adapter, parent, false), viewType);
            default:
                Logger.error("mainadapter-", "viewa type- " + viewType);
                return null;
        }
    }

    public void clearStories() {
        // Empties the shared cache, so the next bind of each section reports an empty cache to its
        // widget.
        storyCache.clear();
    }

    public void setSectionConfig(SectionConfig sectionConfig) {
        // Fixes one design for all rows; resolveSectionConfig, getItemViewType and
        // selectCardConfig read it on every call, so it should be set before rows bind.
        this.sectionConfig = sectionConfig;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    public void setRefreshing(boolean refreshing) {
        // Forwarded to the section widgets on their next bind.
        this.isRefreshing = refreshing;
    }

    public void setPaged(boolean paged) {
        this.isPaged = paged;
    }

    public void setFilteredModels(ArrayList<DataModel> filteredModels) {
        // A null or empty list turns off the index remapping on story taps.
        this.filteredModels = filteredModels;
    }

    public void setSubFeaturedCards(boolean hasSubFeatured) {
        // One of the conditions for moving featured and sub-featured slots down one row in
        // selectCardConfig.
        this.hasSubFeaturedCards = hasSubFeatured;
    }

    public HashMap<Integer, ArrayList<NewsStory>> getStoryCache() {
        // Returns the live map, so changes made by the caller are seen by later binds.
        return storyCache;
    }

    public abstract void setLoadingState(boolean loading);

    /**
     * Called by every view-all control and by the section presenter's view-all callback.
     */
    public abstract void openCategory(Category category);

    /**
     * Empty hook that subclasses may override.
     */
    public void attachWindow(WindowManager windowManager) {
    }

    /**
     * Implemented by the host to fetch more native ads when a native ad row finds the queue empty.
     */
    public interface AdRequestListener {
        void requestAds();
    }
    /**
     * Shorter constructor that takes the global home config and skips the ad, banner and rating
     * configs and the bookmark helper, leaving those fields null; top and banner ad rows then add
     * nothing, and isCustomFeed stays false.
     */
    public FeedAdapter(ArrayList<DataModel> models, boolean isHomeMode, ArrayList<Category> categories, Activity activity) {
        this.models = models;
        this.isHomeMode = isHomeMode;
        this.categories = (ArrayList<Category>) categories.clone();
        this.activity = activity;
        this.homeConfig = AppConfiguration.getInstance().design.homeConfig;
    }

    /**
     * Returns the news-for-me label when the flag is set, otherwise the home label.
     */
    private String pickLabel(boolean isNewsForMe, String newsLabel, String homeLabel) {
        return isNewsForMe ? newsLabel : homeLabel;
    }

}
