/*
 * Binds a list of NewsStory items into a RecyclerView, choosing per position between a story card
 * and a native ad card. getItemViewType gives 1 for stories whose post type is "nativeAds" and 2
 * for everything else, and onCreateViewHolder inflates a layout picked from
 * cardConfig.cardTypeForiPhone for that type. onBindViewHolder first records a one-time analytics
 * event for the position. It then either styles a StoryViewHolder through bindStoryCard and
 * loadThumbnail, or fills the ad view through a lazily created NativeAdLoader. One CardConfig
 * drives sizes, colours and visibility for every card, and setFilteredStories changes which list a
 * tap hands to the detail screen.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.adapters.NativeAdViewHolder;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsSourceModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SeparatorConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.logging.Logger;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class FeedCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Caller-supplied list that positions index into; getItemCount and getItemViewType read it
     * directly, so changes to it must be followed by the usual RecyclerView notify calls.
     */
    final ArrayList<NewsStory> stories;
    /**
     * Positions already reported to analytics; entries are only ever set to true and never
     * removed, so each position is tracked at most once for the adapter's lifetime.
     */
    HashMap<Integer, Boolean> trackedPositions = new HashMap<>();
    Activity activity;
    private Category category;
    private Context context;
    private CardConfig cardConfig;
    /**
     * Recomputed on every bind from the category type, so it is the same for all cards of one
     * adapter.
     */
    private boolean isVideoCard;
    private ArrayList<String> excludeTags = new ArrayList<>();
    /**
     * When non-null and non-empty, a tap passes this list (and the story's index within it) to the
     * detail screen instead of the full list.
     */
    private ArrayList<NewsStory> filteredStories;
    /**
     * Created on the first bind of an ad position that actually carries a loaded ad, then reused
     * for later ad positions.
     */
    private NativeAdLoader nativeAdLoader;

    FeedCardAdapter(Context context, ArrayList<NewsStory> stories, CardConfig cardConfig, Category category) {
        this.context = context;
        this.stories = stories;
        this.cardConfig = cardConfig;
        // The constructor requires an Activity context; any other Context fails here with a
        // ClassCastException.
        this.activity = (Activity) context;
        this.category = category;
        stories.size();
    }

    /**
     * With a second image view, imageView gets a noise-then-blur transformed copy as a backdrop
     * and imageView2 gets the plain image. Without one, the plain image goes straight into
     * imageView. A null or empty URL returns early and leaves whatever drawable is already shown.
     */
    private void loadImage(final ImageView imageView, final ImageView imageView2, String url, int placeHolderRes) {
        if (url == null || TextUtils.isEmpty(url))
            return;
        if (imageView2 != null) {
            try {
                imageView2.setVisibility(View.VISIBLE);
                List<Transformation> transformations = new ArrayList<>();
                // Picasso applies transformations in list order, so noise is added before the
                // radius-25 blur.
                transformations.add(new NoiseTransformation(Picasso.with(context), R.drawable.noise));
                transformations.add(new BlurTransformation(context, 25));
                if (!TextUtils.isEmpty(url))
                    Picasso.with(context).load(url).
                            transform(transformations)
                            .placeholder(R.drawable.placeholder_default_image).into(imageView);
                else
                    imageView.setImageResource(R.drawable.bg_shadow_s);

            } catch (Exception e1) {
                // If building or starting the blurred load throws, the backdrop falls back to the
                // shadow drawable.
                e1.printStackTrace();
                imageView.setImageResource(R.drawable.bg_shadow_s);
            }
            // Runs outside the try, so the sharp image is still requested when the blurred one
            // failed.
            Picasso.with(context).load(url).placeholder(placeHolderRes).into(imageView2);

        } else {
            Picasso.with(context).load(url).placeholder(placeHolderRes).into(imageView);
        }


    }

    /**
     * Sends a "sub_section_track" event with the section name, the position and the story's post
     * type. Any exception, such as a null category or an out-of-range position, is printed and
     * swallowed so binding continues.
     */
    private void trackSubSection(int position) {
        try {
            String nameSection = "";
            String postType = "";
            if (stories.get(position) != null && Helper.isNonEmpty(stories.get(position).getPostType())) {
                postType = stories.get(position).getPostType();
            }
            if (trackedPositions.get(position) == null || !trackedPositions.get(position)) {
                // The position is marked before the tracker call, so a failing tracker call is not
                // retried on the next bind.
                trackedPositions.put(position, true);
                if (Helper.isNonEmpty(category.Name)) {
                    nameSection = category.Name;
                } else {
                    // Falls back to the category's designType when the category has no name.
                    nameSection = ((Category) category).designType;
                }
                AnalyticsTracker.getInstance(context).trackSectionView("sub_section_track", nameSection, position, postType);
                Logger.debug("events_sub", "org position- " + position + " sectionNumber- " + position + " nameSection- " + category.Name);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }


    }

    /**
     * Only the name and icon views are null-checked; layouts that contain both are expected to
     * contain dotView as well.
     */
    private void hideSourceInfo(StoryViewHolder holder) {
        if (holder.sourceNameView == null || holder.sourceIconView == null) {
            return;
        }
        holder.sourceNameView.setVisibility(View.GONE);
        holder.sourceIconView.setVisibility(View.GONE);
        holder.dotView.setVisibility(View.GONE);
    }

    private void bindStoryCard(StoryViewHolder holder, int position) {
        Logger.debug("LOG_TAG", "Horizontal Post Adapter loadCardWithTitleOnImage()"
        );

        NewsStory story = stories.get(position);
        // The live badge is handled only in layouts that include the pulsator, and is shown only
        // for live stories.
        if (holder.livePulsator != null) {
            if (story.isLiveStory()) {
                holder.livePulsator.start();
                holder.liveCardLayout.setVisibility(View.VISIBLE);
            } else {
                holder.liveCardLayout.setVisibility(View.GONE);
            }
        }

        if (holder.toolbar != null)
            holder.toolbar.inflateMenu(R.menu.share_save_menu);
        // The cast assumes cardLayout sits inside a RelativeLayout; these params are changed in
        // place and only re-applied for some card types below.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder
                .cardLayout.getLayoutParams();
        int cardHeight;
        int cardWidth;

        cardWidth = (int) cardConfig.width;
        cardHeight = (int) cardConfig.height;
        // The margin array is read as left, top, right, bottom, each truncated to whole pixels.
        layoutParams.setMargins(
                (int) cardConfig.margin[0],
                (int) cardConfig.margin[1],
                (int) cardConfig.margin[2],
                (int) cardConfig.margin[3]);
        // A card counts as a video card only when the category type equals "videos", ignoring
        // case.
        isVideoCard = category != null && Helper.isNonEmpty(category.type) && category.type.equalsIgnoreCase("videos");

        Helper.setPlayIconWithLayout(story, holder.playImageView, isVideoCard, context, cardConfig.isGalleryIconEnable, cardConfig.isVideoIconEnable, holder.galleryIconLayout);
        Helper.applyPinPost(story, holder.pinPostView);
        // The cast assumes the thumbnail sits inside a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();

        // The separator is shown only when its config exists and its status is true;
        // Color.parseColor throws IllegalArgumentException on a malformed colour string.
        if (cardConfig.separatorConfig != null && cardConfig.separatorConfig.status) {
            holder.separatorLayout.setVisibility(View.VISIBLE);
            holder.separatorView.setBackgroundColor(Color.parseColor(cardConfig.separatorConfig.separatorColor));
            RelativeLayout.LayoutParams paramsNew = (RelativeLayout.LayoutParams) holder.separatorView.getLayoutParams();
            paramsNew.height = 1;
        } else {
            holder.separatorLayout.setVisibility(View.GONE);
        }
        // The card type decides sizing. "titleOnImage" sizes the image and applies margins.
        // "imageThenTitle" and "titleThenImage" size the image only. "rightImageBanner" applies
        // margins only. Any other type edits the image params object in place and applies margins.
        if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleOnImage")) {
            params.height = cardHeight;
            params.width = cardWidth;
            holder.imageView.setLayoutParams(params);
            holder.cardLayout.setLayoutParams(layoutParams);

        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("imageThenTitle") || cardConfig.cardTypeForiPhone.equalsIgnoreCase("titleThenImage")) {
            params.height = cardHeight;
            params.width = cardWidth;
            holder.imageView.setLayoutParams(params);

        } else if (cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            holder.cardLayout.setLayoutParams(layoutParams);

        } else {
            params.height = cardHeight;
            params.width = cardWidth;
            holder.cardLayout.setLayoutParams(layoutParams);
        }

        try {
            // Resetting to the placeholder keeps a recycled holder from showing the previous
            // story's image while the new one loads.
            holder.imageView.setImageResource(R.drawable.placeholder_default_image);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        holder.cardLayout.setCardBackgroundColor(Color.parseColor(cardConfig.cardBgColor));

        // Set excerpt Settings
        if (cardConfig.isExcerptEnable) {
            holder.excerptView.setVisibility(View.VISIBLE);
            // An empty excerpt falls back to the story body; the comparison is on the excerpt
            // itself, so a null excerpt throws here.
            if (story.excerpt.equalsIgnoreCase("")) holder.excerptView.setText(story.body);
            else holder.excerptView.setText(story.excerpt);
            holder.excerptView.setTextColor(Color.parseColor(cardConfig.excerptFontColor));
            holder.excerptView.setTextSize(cardConfig.excerptFontSizeiPhone);

        } else {
            holder.excerptView.setVisibility(View.GONE);
        }


        // A radius of zero leaves the layout's own corner radius untouched.
        if (cardConfig.cornerRadius != 0.0f) {
            holder.cardLayout.setRadius(cardConfig.cornerRadius);
        }
        if (holder.readTimeView != null) {
            // The view is hidden whether or not read time is enabled; read time reaches the user
            // through dateView further down.
            if (cardConfig.isReadTime) {
                holder.readTimeView.setVisibility(View.GONE);
                holder.readTimeView.setText(Helper.getReadTimeText(story.wordCount));
                holder.readTimeView.setTextSize(cardConfig.bylineFontSizeiPhone);
                holder.readTimeView.setTextColor(Color.parseColor(cardConfig.byLineColor));
            } else {
                holder.readTimeView.setVisibility(View.GONE);
            }
        }

        // The news source row appears only when the platform features config exists, the
        // news-source feature is on and the card's source config is enabled.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null &&
                AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource() && cardConfig.getSourceConfig().isStatus()) {
            showNewsSource(holder, story.newsSourceId, cardConfig);
        } else {
            hideSourceInfo(holder);
        }


        /*Click Feature*/
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is chosen when the tap happens, so a filter set after binding still
                // applies; indexOf gives -1 if the story is not in the chosen list.
                ArrayList<NewsStory> storyLists = stories;
                if (filteredStories != null && filteredStories.size() > 0) {
                    storyLists = filteredStories;
                }
                int index = storyLists.indexOf(story);
                // Videos and any other non-photo post type open the same detail screen with source
                // 2; only "photos" goes to the gallery.
                if (story.postType.equalsIgnoreCase("videos")) {
                    int source = 2;
                    Helper.openStoryDetail(activity, storyLists, index, source, category, 1, "Home");
                } else if (story.postType.equalsIgnoreCase("photos")) {
                    Intent i1 = new Intent(context, PhotoGalleryActivity.class);
                    i1.putExtra("post", story);
                    int pos = 0;
                    // With multi-gallery on, the gallery gets every news, video or photo story
                    // from the full list, not the filtered one, through StoryHolder. "pos" is the
                    // tapped story's index in that list; otherwise pos is 0.
                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isMultiGallery) {
                        final ArrayList<NewsStory> newsStories = new ArrayList<>();
                        ArrayList<NewsStory> s = stories;
                        for (int i = 0; i < s.size(); i++) {
                            NewsStory newsStory = s.get(i);
                            if (newsStory.postType.equalsIgnoreCase("news") ||
                                    newsStory.postType.equalsIgnoreCase("videos") ||
                                    newsStory.postType.equalsIgnoreCase("photos")
                                    || story.postType.equalsIgnoreCase("astro")) {
                                newsStories.add(newsStory);
                            }
                        }
                        if (story != null)
                            pos = newsStories.indexOf(story);
                        StoryHolder.setStories(newsStories);

                        i1.putExtra("pos", pos);
                    } else
                        i1.putExtra("pos", 0);
                    i1.putExtra("title", story.title);
                    context.startActivity(i1);

                } else {
                    int source = 2;
                    Helper.openStoryDetail(activity, storyLists, index, source, category, 1, "Home");
                }
            }
        });

        // The thumbnail is loaded after the layout params above are set, because loadThumbnail
        // overwrites image and card heights for non-banner types.
        loadThumbnail(cardConfig, story, holder.imageView, holder.cardLayout, holder.centreImageView);
        holder.titleView.setText(story.title);
        holder.titleView.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        holder.titleView.setTextSize(cardConfig.titleFontSizeiPhone);
        holder.titleView.setMaxLines(cardConfig.titleMaxLine);

        // The byline-and-date text is set first, so the read-time span below can be appended to
        // it.
        holder.dateView.setText(Helper.getByLineAndDate(story, cardConfig, context));
        holder.dateView.setTextSize(cardConfig.bylineFontSizeiPhone);


        if (cardConfig.isDateLabelEnable) {
            // With the date label on and read time enabled for a non-live story, " | " plus the
            // read time is appended in dateFontColor. For example, byline "X" becomes "X | "
            // followed by the read-time text.
            if (cardConfig.isReadTime && !story.isLiveStory()) {

                String readTimeText = " | ".concat(Helper.getReadTimeText(story.wordCount));
                Spannable wordtoSpan = new SpannableString(readTimeText);
                wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, readTimeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.dateView.append(wordtoSpan);
            }
            // Visibility is set back explicitly because a recycled holder may have had the date
            // hidden by the last branch below.
            holder.dateView.setVisibility(View.VISIBLE);

        } else {
            // With the date label off, the byline is replaced entirely by the coloured read time,
            // or the view is hidden for live stories and when read time is disabled.
            if (cardConfig.isReadTime && !story.isLiveStory()) {
                String readTimeText = Helper.getReadTimeText(story.wordCount);
                Spannable wordtoSpan = new SpannableString(readTimeText);
                wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(cardConfig.dateFontColor)), 0, readTimeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.dateView.setText(wordtoSpan);
            } else {

                holder.dateView.setVisibility(View.GONE);
            }
        }

        Helper.applyReadStoryTint(holder.imageView, holder.centreImageView, holder.titleView, holder.dateView, story, context, excludeTags);
        // Toolbar menu setup failures are printed and ignored so the rest of the card still shows.
        try {
            Helper.setupToolbarMenu(holder.toolbar, story, cardConfig, activity, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The overflow menu icon is always hidden on these cards.
        if (holder.menuOptionsView != null)
            holder.menuOptionsView.setVisibility(View.GONE);

    }


    /**
     * Picks the image URL, placeholder and heights from the card type and image ratio, then loads
     * the image with Picasso. The plain load is used when a ratio is configured, the blurred
     * two-view path through loadImage otherwise.
     */
    private void loadThumbnail(CardConfig data, final NewsStory story, ImageView img, View v, final ImageView centreImageView) {
        CardConfig card = data;

        String urlString = story.thumbImage;

        int placeHolderRes = R.drawable.placeholder_default_image;

        ImageView.ScaleType scaleType = null;
        // Usable width is the card width minus its left and right margins.
        int width = (int) (card.width - card.margin[0] - card.margin[2]);
        String ratio;
        if (Helper.isNonEmpty(card.imageRatio)) {
            ratio = card.imageRatio;
        } else {
            // With no configured ratio, 4:3 is assumed and the centre image is later switched to
            // FIT_CENTER.
            ratio = "4,3";
            scaleType = ImageView.ScaleType.FIT_CENTER;

        }
        String ratios[] = ratio.split(",");
        // Both ratio parts are converted from dp to pixels and truncated before dividing, which
        // can skew the result. For ratio "4,3" at density 1.5 they become 6 and 4, so a 1000 px
        // width gives 666 instead of 750. A ratio without a comma throws
        // ArrayIndexOutOfBoundsException.
        int ratio1 = (int) Helper.dpToPx(context, Float.parseFloat(ratios[0]));
        int ratio2 = (int) Helper.dpToPx(context, Float.parseFloat(ratios[1]));
        double yaxis = width * ((double) ratio2 / ratio1);
        // Banner types keep the thumbnail URL, use the square placeholder and leave heights alone;
        // all other types switch to the full image and are resized.
        if (card.cardTypeForiPhone.equalsIgnoreCase("banner") || card.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || card.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            placeHolderRes = R.drawable.placeholder_default_image_square;
        } else {
            urlString = story.fullImage;
            // A zero height, from zero width or a zero second ratio part, falls back to filling
            // the parent.
            if (yaxis != 0) {
                img.getLayoutParams().height = (int) yaxis;
                img.requestLayout();
                if (centreImageView != null) {
                    centreImageView.getLayoutParams().height = (int) yaxis;
                    centreImageView.requestLayout();
                }
                // Title-on-image cards wrap their content; every other type gets the configured
                // fixed card height.
                if (card.cardTypeForiPhone.equalsIgnoreCase("titleOnImage") || card.cardTypeForiPhone.equalsIgnoreCase("titleOnImageGrad")) {
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    v.getLayoutParams().height = (int) card.height;
                }
                v.requestLayout();
            } else {
                img.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                img.requestLayout();
                if (centreImageView != null) {
                    centreImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    centreImageView.requestLayout();
                }
            }
        }

        if (urlString.equalsIgnoreCase("")) {
            if (!story.youTubeUrl.equalsIgnoreCase("")) {
                String youtubeID = story.youTubeUrl;
                // The video id is everything after "?v=" to the end of the URL; if "?v=" is
                // absent, indexOf gives -1 and the id starts at index 2.
                String id = youtubeID.substring(youtubeID.indexOf("?v=") + 3, story.youTubeUrl.length());
                String youtubeThumbnail = "http://img.youtube.com/vi/" + id + "/default.jpg";
                if (Helper.isNonEmpty(card.imageRatio)) {
                    Picasso.with(context).load(youtubeThumbnail)
                            .placeholder(placeHolderRes).into(img);
                } else {
                    loadImage(img, centreImageView, youtubeThumbnail, placeHolderRes);
                }

            } else {
                img.setImageResource(placeHolderRes);
            }
        } else {
            // The placeholder is set immediately so the view is never blank while Picasso fetches.
            img.setImageResource(placeHolderRes);
            if (Helper.isNonEmpty(card.imageRatio)) {
                Picasso.with(context).load(urlString)
                        .placeholder(placeHolderRes).into(img);
            } else {
                loadImage(img, centreImageView, urlString, placeHolderRes);
            }

        }
        // The scale type changes only in the default-ratio case and only when the layout has a
        // centre image.
        if (scaleType != null && centreImageView != null) {
            centreImageView.setScaleType(scaleType);
        }
        img.setVisibility(View.VISIBLE);

    }

    /**
     * Looks up the story's source id in the parsed news-source map, which is rebuilt on every
     * bind, and shows its name, dot and icon in the source config's colour and size. An unknown
     * id, an empty map or missing views hide the row instead.
     */
    private void showNewsSource(StoryViewHolder holder, String srcId, CardConfig cardConfig) {
        NewsSourceDataParser newsSourceDataParser = new NewsSourceDataParser(context);
        HashMap<String, NewsSourceModel> mapNewSource = newsSourceDataParser.getMapNewsSourceModel();
        NewsSourceModel model = (mapNewSource != null && !mapNewSource.isEmpty()) ? mapNewSource.get(srcId) : null;
        if (model == null || holder.sourceNameView == null || holder.sourceIconView == null) {
            hideSourceInfo(holder);
            return;
        }
        //Visible
        holder.sourceNameView.setVisibility(View.VISIBLE);
        holder.dotView.setVisibility(View.VISIBLE);
        //Set attributes
        holder.sourceNameView.setText(model.getName());
        holder.sourceNameView.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
        holder.dotView.setTextColor(Color.parseColor(cardConfig.getSourceConfig().getFontColor()));
        holder.sourceNameView.setTextSize(cardConfig.getSourceConfig().getFontSize());
        // When the model has no icon, the icon view's visibility is left as it was.
        if (Helper.isNonEmpty(model.getIcon())) {
            //Visible
            holder.sourceIconView.setVisibility(View.VISIBLE);
            //load image
            Picasso.with(context).load(model.getIcon()).placeholder(R.drawable.placeholder_default_image_square).into(holder.sourceIconView);
        }
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for a non-null story whose post type equals "nativeAds", ignoring case,
        // and 2 for everything else, including null entries.
        return stories != null && stories.size() > 0 && stories.get(position) != null && stories.get(position).getPostType().equalsIgnoreCase("nativeAds") ? 1 : 2;
    }

    void setExcludeTags(ArrayList<String> excludeTags) {
        this.excludeTags = excludeTags;
    }

    void setFilteredStories(ArrayList<NewsStory> filteredStories) {
        this.filteredStories = filteredStories;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Tracking runs before either bind path, so ad positions are reported too.
        int view_type = getItemViewType(position);
        // check track position to avoid multiple track events
        trackSubSection(position);

        if (view_type == 2) {
            // Story binding reads the holder's current adapter position rather than the position
            // argument.
            bindStoryCard((StoryViewHolder) holder, holder.getAdapterPosition());
        } else {
            // An ad position with no loaded ad is left as inflated.
            if (stories.get(position) != null) {
                if (stories.get(position).getUnifiedNativeAd() != null) {
                    if (nativeAdLoader == null) {
                        nativeAdLoader = new NativeAdLoader();
                    }
                    nativeAdLoader.populateAdView((Activity) context, ((NativeAdViewHolder) holder).getAdView(), stories.get(position).getUnifiedNativeAd(), false, cardConfig, true);

                }
            }
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // create a new view
        if (viewType == 2) {
            // Both branches inflate a layout that depends on the card type, so one adapter's cards
            // all share one layout per view type.
            View v1 = LayoutInflater.from(viewGroup.getContext())
                    .inflate(Helper.getCardLayout(cardConfig.cardTypeForiPhone), viewGroup, false);
            return new StoryViewHolder(v1);
        } else {
            View v1 = LayoutInflater.from(viewGroup.getContext())
                    .inflate(Helper.getAdsLayout(cardConfig.cardTypeForiPhone), viewGroup, false);
            return new NativeAdViewHolder(v1);
        }

    }


    /**
     * Inner class so it can read the adapter's cardConfig; any field stays null when the inflated
     * layout lacks that id, and bind code null-checks only some of them.
     */
    public class StoryViewHolder extends RecyclerView.ViewHolder {
        public TitleTextView titleView;
        public ImageView imageView;
        public ImageView centreImageView;
        public TextView pinPostView;
        public TextView excerptView;
        public CardView cardLayout;
        public LinearLayout separatorView;
        public RelativeLayout separatorLayout;
        public TextView categoryButton;
        public ImageView playImageView;
        public BylineTextView dateView;
        public Toolbar toolbar;
        public PulsatorLayout livePulsator;
        public CardView liveCardLayout;
        public TextView readTimeView;
        public RelativeLayout galleryIconLayout;
        public ImageView sourceIconView;
        public TextView sourceNameView;
        public TextView dotView;
        public ImageView menuOptionsView;

        public StoryViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            // Every story item gets the configured card width and height, truncated to whole
            // pixels, before its children are looked up.
            itemView.setLayoutParams(new RecyclerView.LayoutParams((int) cardConfig.width, (int) cardConfig.height));
            titleView = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
            imageView = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
            centreImageView = (ImageView) itemView.findViewById(R.id.featuredCellCentreImageView);
            pinPostView = (TextView) itemView.findViewById(R.id.pinPostTV);
            excerptView = (TextView) itemView.findViewById(R.id.description);
            cardLayout = (CardView) itemView.findViewById(R.id.cardLayout);
            separatorView = (LinearLayout) itemView.findViewById(R.id.separator);
            separatorLayout = (RelativeLayout) itemView.findViewById(R.id.separator_rl);
            categoryButton = (TextView) itemView.findViewById(R.id.categoryButton);
            playImageView = (ImageView) itemView.findViewById(R.id.playImage);
            galleryIconLayout = (RelativeLayout) itemView.findViewById(R.id.galleryIconRL);
            dateView = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
            toolbar = itemView.findViewById(R.id.toolbar_menu);
            livePulsator = itemView.findViewById(R.id.livePulsatorTop);
            liveCardLayout = itemView.findViewById(R.id.liveCardLayout);
            readTimeView = itemView.findViewById(R.id.storyReadTime);
            sourceIconView = itemView.findViewById(R.id.srcIconIV);
            sourceNameView = itemView.findViewById(R.id.srcTV);
            dotView = itemView.findViewById(R.id.dotTV);
            menuOptionsView = (ImageView) itemView.findViewById(R.id.menuOptionsIV);


        }
    }


}
