/*
 * Holds the child views of one feed row, looking up only the views that the layout for the given
 * integer view type uses; every other field stays null. The constructor branches on that code. The
 * branches cover a header with section name, view-all and progress views, several carousels and
 * scroll containers, a placeholder frame, a family of story cards, an icon pair, linear
 * containers, a movie card, and a feedback row. Most story-card branches hide the menu toolbar.
 * Some of them also end-align the title-and-date layout when the stored language preference equals
 * a fixed id. The feedback type wires thumbs-down and thumbs-up buttons during construction, each
 * click logging an analytics event before opening a screen.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import lib.icons.font.drawable.FontAwesome;
import lib.icons.font.drawable.FontIconDrawable;

import com.loopeer.shadow.ShadowView;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.HorizontalScrollPostsLayout;
import com.ralvotor.whitelabel.FeedActivities.SectionCarouselMyFeedLayout;
import com.ralvotor.whitelabel.FeedActivities.SectionCarouselPostsLayout;
import com.ralvotor.whitelabel.FeedActivities.SectionZoomInCarousalPostLayout;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.FeedbackConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.FeedBackFormActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class FeedViewHolder extends RecyclerView.ViewHolder {
  /**
   * Header views from here through underlineView are set only for viewType 0, together with
   * progressBar.
   */
  public ImageView verticalIcon;
  public TextView sectionName;
  public Button viewAllButton;
  public TextView viewAllText;
  public TextView noDataText;
  public RelativeLayout sectionHeader;
  public RelativeLayout noInternetGoToSaved;
  public View underlineView;
  /**
   * Set only for viewType 1; type 42 stores the same R.id.carousel in myFeedCarousel instead.
   */
  public SectionCarouselPostsLayout postsCarousel;
  public HorizontalScrollPostsLayout horizontalScrollPosts;
  public FrameLayout adPlaceholder;
  /**
   * Set for types 3, 4, 5, 6, 7, 11 and 22; for 22 it is found alongside featuredImage only.
   */
  public CardView cardLayout;
  public ImageView featuredImage;
  /**
   * The card fields from here down to dotText are filled by the story-card types 3, 4, 5, 6, 7 and
   * 11, each taking a different subset.
   */
  public RelativeLayout cardRelativeLayout;
  public TextView featuredTitle;
  public TextView categoryLabel;
  public ImageView featuredCentreImage;
  public ImageView playImage;
  /**
   * Not looked up for type 6, so it stays null there.
   */
  public RelativeLayout galleryIconLayout;
  public TextView description;
  public TextView featuredDate;
  public TextView storyReadTime;
  public RelativeLayout separatorLayout;
  public TextView categoryButton;
  public TextView pinPost;
  public Toolbar toolbar;
  public ImageView menuOptionsIcon;
  public RelativeLayout rightLayout;
  /**
   * The share and save views down to shareIcon are looked up only for type 3.
   */
  public LinearLayout shareAndSaveLayout;
  public LinearLayout saveLayout;
  public LinearLayout shareLayout;
  public ImageView saveIcon;
  public ImageView shareIcon;
  /**
   * The live views are set for every story-card type (3, 4, 5, 6, 7 and 11).
   */
  public PulsatorLayout livePulsator;
  public CardView liveCardLayout;
  /**
   * The source views down to dotText are set for types 3, 4, 5, 7 and 11, but not for 6.
   */
  public ImageView sourceIcon;
  public TextView sourceText;
  public TextView dotText;
  /**
   * listStyleText and featuredCircleImage are set only for type 6.
   */
  public TextView listStyleText;
  public CircleImageView featuredCircleImage;
  /**
   * Set only for types 5, 6 and 11, the branches that may change its gravity.
   */
  public LinearLayout titleAndDateLayout;
  /**
   * Set only for types 6 and 7.
   */
  public FrameLayout frameImage;
  public ImageView customDoubleIcon1;
  public ImageView customDoubleIcon2;
  /**
   * Types 28 and 31 both look up R.id.linearLayout, but 28 stores it here and 31 stores it in
   * linearLayoutAlt, so which field holds the view depends on the code.
   */
  public LinearLayout linearLayout;
  public LinearLayout linearLayoutAlt;
  /**
   * Movie fields down to movieDetailShadow are set only for type 36.
   */
  public TextView movieName;
  public TextView movieGenre;
  public TextView movieDirector;
  public TextView movieCast;
  public TextView movieRating;
  public TextView movieDate;
  public ImageView movieImage;
  public LinearLayout movieCardLayout;
  public LinearLayout movieDetailLayout;
  public ShadowView movieImageShadow;
  public ShadowView movieDetailShadow;
  public SectionCarouselMyFeedLayout myFeedCarousel;
  /**
   * Shared by types 35 and 43.
   */
  public SectionZoomInCarousalPostLayout zoomInCarousel;
  public ProgressBar progressBar;

  /**
   * Each branch covers one or more viewType codes, and a code not listed binds nothing. The
   * lookups assume itemView was inflated from the layout matching viewType, because findViewById
   * returns null for an id the layout lacks. The activity is used only for reading the language
   * preference and for the feedback wiring of type 45.
   */
  public FeedViewHolder(Activity activity, View itemView, int viewType) {
    super(itemView);

    // Type 0 takes the header, message, progress and underline views.
    if (viewType == 0) {

      verticalIcon = itemView.findViewById(R.id.verticalIcon);
      sectionName = itemView.findViewById(R.id.sectionName);
      viewAllButton = itemView.findViewById(R.id.viewAllButton);
      viewAllText = itemView.findViewById(R.id.viewAll_tv);
      noDataText = itemView.findViewById(R.id.noData_tv);
      sectionHeader = itemView.findViewById(R.id.sectionHeader);
      noInternetGoToSaved =
          itemView.findViewById(R.id.no_internet_goto_saved_article);
      progressBar =
          itemView.findViewById(R.id.progressBar);
      underlineView = itemView.findViewById(R.id.underLineVW);

    } else if (viewType == 1) {

      // R.id.carousel is also looked up for type 42, where it goes into myFeedCarousel.
      postsCarousel = itemView.findViewById(R.id.carousel);

    } else if (viewType == 2){

      horizontalScrollPosts = itemView.findViewById(R.id.horizontalScrollPostsLayout);

    } else if (viewType == 35 || viewType == 43) {

      // Codes 35 and 43 share one layout lookup.
      zoomInCarousel = itemView.findViewById(R.id.zoomInCarousal);

    }else if (viewType == 20) {

      adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);

    } else if (viewType == 22) {
      // Type 22 needs only the card container and its image.
      cardLayout = itemView.findViewById(R.id.cardLayout);
      featuredImage = itemView.findViewById(R.id.featuredCellImageView);

    } else if (viewType == 3) {

       // Type 3 has the widest card binding and is the only type that also takes the share and
       // save views.
       cardRelativeLayout = itemView.findViewById(R.id.cardRL);
       cardLayout = itemView.findViewById(R.id.cardLayout);
       // These casts throw ClassCastException if the layout holds another view class under the id;
       // the fields keep the wider TextView and ImageView types.
       featuredTitle = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
       categoryLabel = (TitleTextView) itemView.findViewById(R.id.categoryLabelTV);
       featuredImage = (PercentageCropImageView) itemView.findViewById(R.id.featuredCellImageView);
       featuredCentreImage = itemView.findViewById(R.id.featuredCellCentreImageView);
       playImage = itemView.findViewById(R.id.playImage);
       galleryIconLayout = itemView.findViewById(R.id.galleryIconRL);
       description = itemView.findViewById(R.id.description);
       featuredDate = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
       storyReadTime = itemView.findViewById(R.id.storyReadTime);
       separatorLayout = itemView.findViewById(R.id.separator_rl);
       categoryButton = itemView.findViewById(R.id.categoryButton);
       pinPost = itemView.findViewById(R.id.pinPostTV);
       toolbar = itemView.findViewById(R.id.toolbar_menu);
       menuOptionsIcon = itemView.findViewById(R.id.menuOptionsIV);
       rightLayout = itemView.findViewById(R.id.rightRL);
       shareAndSaveLayout = itemView.findViewById(R.id.shareNsaveLL);
       saveLayout = itemView.findViewById(R.id.saveLL);
       shareLayout = itemView.findViewById(R.id.shareLL);
       saveIcon = itemView.findViewById(R.id.saveIV);
       shareIcon = itemView.findViewById(R.id.shareIV);


      livePulsator = itemView.findViewById(R.id.livePulsatorTop);
      liveCardLayout = itemView.findViewById(R.id.liveCardLayout);

      sourceIcon = itemView.findViewById(R.id.srcIconIV);
      sourceText = itemView.findViewById(R.id.srcTV);
      dotText = itemView.findViewById(R.id.dotTV);



      // The null check lets a layout without toolbar_menu pass; when the toolbar exists, the row
      // starts with it hidden.
      if (toolbar != null) {
        toolbar.setVisibility(View.GONE);
      }

    } else if (viewType == 4) {

       // Type 4 binds the type 3 card views except the share and save group, and it does not look
       // at the language preference.
       cardRelativeLayout = itemView.findViewById(R.id.cardRL);
       cardLayout = itemView.findViewById(R.id.cardLayout);
       featuredTitle = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
       featuredImage = (PercentageCropImageView) itemView.findViewById(R.id.featuredCellImageView);
       featuredCentreImage = itemView.findViewById(R.id.featuredCellCentreImageView);
       playImage = itemView.findViewById(R.id.playImage);
       galleryIconLayout = itemView.findViewById(R.id.galleryIconRL);
       description = itemView.findViewById(R.id.description);
       featuredDate = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
       storyReadTime = itemView.findViewById(R.id.storyReadTime);
       separatorLayout = itemView.findViewById(R.id.separator_rl);
       categoryButton = itemView.findViewById(R.id.categoryButton);
       toolbar = itemView.findViewById(R.id.toolbar_menu);
       menuOptionsIcon = itemView.findViewById(R.id.menuOptionsIV);
       pinPost = itemView.findViewById(R.id.pinPostTV);
       categoryLabel = (TitleTextView) itemView.findViewById(R.id.categoryLabelTV);


        sourceIcon = itemView.findViewById(R.id.srcIconIV);
        sourceText = itemView.findViewById(R.id.srcTV);
        dotText = itemView.findViewById(R.id.dotTV);

        rightLayout = itemView.findViewById(R.id.rightRL);

        livePulsator = itemView.findViewById(R.id.livePulsatorTop);
        liveCardLayout = itemView.findViewById(R.id.liveCardLayout);

      // Hidden for the same reason as in type 3.
      if (toolbar != null) {
        toolbar.setVisibility(View.GONE);
      }

    } else if (viewType == 11 || viewType == 5) {

       // Types 5 and 11 share one binding, which adds titleAndDateLayout so it can be aligned
       // below.
       cardRelativeLayout = itemView.findViewById(R.id.cardRL);
       cardLayout = itemView.findViewById(R.id.cardLayout);
       featuredTitle = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
       featuredImage = (PercentageCropImageView) itemView.findViewById(R.id.featuredCellImageView);
       featuredCentreImage = itemView.findViewById(R.id.featuredCellCentreImageView);
       playImage = itemView.findViewById(R.id.playImage);
       galleryIconLayout = itemView.findViewById(R.id.galleryIconRL);
       featuredDate = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
       storyReadTime = itemView.findViewById(R.id.storyReadTime);
       description = itemView.findViewById(R.id.description);
       separatorLayout = itemView.findViewById(R.id.separator_rl);
       categoryButton = itemView.findViewById(R.id.categoryButton);
       toolbar = itemView.findViewById(R.id.toolbar_menu);
       menuOptionsIcon = itemView.findViewById(R.id.menuOptionsIV);
       categoryLabel = (TitleTextView) itemView.findViewById(R.id.categoryLabelTV);
       pinPost = itemView.findViewById(R.id.pinPostTV);
       titleAndDateLayout = itemView.findViewById(R.id.titleAndDate_ll);
       sourceIcon = itemView.findViewById(R.id.srcIconIV);
       sourceText = itemView.findViewById(R.id.srcTV);
       dotText = itemView.findViewById(R.id.dotTV);
       rightLayout = itemView.findViewById(R.id.rightRL);

      // align title and date to the end for the stored language id
      if (Helper.getPrefString(activity, ChooseLanguage.class.getName(),
          "SELECTED_LANGUAGE_KEY").equalsIgnoreCase("826885342")) {
        // The preference is matched without regard to case, and titleAndDate_ll must exist in
        // these layouts because it is used without a null check.
        titleAndDateLayout.setGravity(Gravity.END);
      }

      livePulsator = itemView.findViewById(R.id.livePulsatorTop);
      liveCardLayout = itemView.findViewById(R.id.liveCardLayout);

      // Hidden after the live views are found, with the same null guard as the other card types.
      if (toolbar != null) {
        toolbar.setVisibility(View.GONE);
      }

    } else if (viewType == 6) {

       // Type 6 uses plain findViewById without casts and adds the list-style text, circle image
       // and frame image. It skips the source views and the gallery icon.
       cardRelativeLayout = itemView.findViewById(R.id.cardRL);
       listStyleText = itemView.findViewById(R.id.listStyleTV);
       cardLayout = itemView.findViewById(R.id.cardLayout);
       featuredTitle = itemView.findViewById(R.id.featuredCellTitle);
       featuredImage = itemView.findViewById(R.id.featuredCellImageView);
       featuredCircleImage = itemView.findViewById(R.id.featuredCellCircleImageView);
       featuredCentreImage = itemView.findViewById(R.id.featuredCellCentreImageView);
       playImage = itemView.findViewById(R.id.playImage);
       description = itemView.findViewById(R.id.description);
       separatorLayout = itemView.findViewById(R.id.separator_rl);
       featuredDate = itemView.findViewById(R.id.featuredCellDate);
       storyReadTime = itemView.findViewById(R.id.storyReadTime);
       toolbar = itemView.findViewById(R.id.toolbar_menu);
       menuOptionsIcon = itemView.findViewById(R.id.menuOptionsIV);
       categoryButton = itemView.findViewById(R.id.categoryButton);
      pinPost = itemView.findViewById(R.id.pinPostTV);
      titleAndDateLayout = itemView.findViewById(R.id.titleAndDate_ll);
      rightLayout = itemView.findViewById(R.id.rightRL);

       // Here the toolbar is hidden before the language check rather than after it.
       if (toolbar != null) {
         toolbar.setVisibility(View.GONE);
       }

      // The language rule is the same as for types 5 and 11, but the preference is read into a
      // local first.
      String selectedLanguage =
          Helper.getPrefString(activity, ChooseLanguage.class.getName(),
              "SELECTED_LANGUAGE_KEY");

      if (selectedLanguage.equalsIgnoreCase("826885342")) {
        titleAndDateLayout.setGravity(Gravity.END);
      }

      livePulsator = itemView.findViewById(R.id.livePulsatorTop);
      liveCardLayout = itemView.findViewById(R.id.liveCardLayout);

      // Only types 6 and 7 bind this frame.
      frameImage = itemView.findViewById(R.id.frameImage);

    } else if (viewType == 7) {

       // Type 7 binds the source views and frameImage. It takes no category label, no
       // title-and-date layout and no language check.
       cardRelativeLayout = itemView.findViewById(R.id.cardRL);
       cardLayout = itemView.findViewById(R.id.cardLayout);
       featuredTitle = itemView.findViewById(R.id.featuredCellTitle);
       featuredImage = (PercentageCropImageView) itemView.findViewById(R.id.featuredCellImageView);
       featuredCentreImage = itemView.findViewById(R.id.featuredCellCentreImageView);
       playImage = itemView.findViewById(R.id.playImage);
       galleryIconLayout = itemView.findViewById(R.id.galleryIconRL);

        sourceIcon = itemView.findViewById(R.id.srcIconIV);
        sourceText = itemView.findViewById(R.id.srcTV);
        dotText = itemView.findViewById(R.id.dotTV);

       description = itemView.findViewById(R.id.description);
       separatorLayout = itemView.findViewById(R.id.separator_rl);
       featuredDate = itemView.findViewById(R.id.featuredCellDate);
       storyReadTime = itemView.findViewById(R.id.storyReadTime);
       pinPost = itemView.findViewById(R.id.pinPostTV);
       toolbar = itemView.findViewById(R.id.toolbar_menu);
       menuOptionsIcon = itemView.findViewById(R.id.menuOptionsIV);
       frameImage = itemView.findViewById(R.id.frameImage);
       categoryButton = itemView.findViewById(R.id.categoryButton);

      rightLayout = itemView.findViewById(R.id.rightRL);

      // Guarded like the other card types, since toolbar_menu may be absent.
      if (toolbar != null) {
        toolbar.setVisibility(View.GONE);
      }

      livePulsator = itemView.findViewById(R.id.livePulsatorTop);
      liveCardLayout = itemView.findViewById(R.id.liveCardLayout);

    }else if (viewType==23){

       // Type 23 holds just the two icon views.
       customDoubleIcon1=itemView.findViewById(R.id.customDoubleIV1);
       customDoubleIcon2=itemView.findViewById(R.id.customDoubleIV2);

    }
    else if (viewType == 28){

       linearLayout = itemView.findViewById(R.id.linearLayout);
    }else if (viewType == 31){

       linearLayoutAlt = itemView.findViewById(R.id.linearLayout);
    }
    else if (viewType == 36) {

      // Type 36 binds text fields, the poster image, two containers and two shadow views.
      movieName = itemView.findViewById(R.id.nameTV);
      movieGenre = itemView.findViewById(R.id.genreTV);
      movieDirector = itemView.findViewById(R.id.directorTV);
      movieCast = itemView.findViewById(R.id.castTV);
      movieRating = itemView.findViewById(R.id.ratingTV);
      movieDate = itemView.findViewById(R.id.dateTV);
      movieImage = itemView.findViewById(R.id.movieIV);

      movieCardLayout = itemView.findViewById(R.id.movieCardLL);
      movieDetailLayout = itemView.findViewById(R.id.movieDetailLL);

      // ShadowView comes from the loopeer shadow library.
      movieImageShadow = itemView.findViewById(R.id.movieImageSV);
      movieDetailShadow = itemView.findViewById(R.id.movieDetailSV);

    } else if (viewType == 42) {

      // Same id as the type 1 carousel, but stored as a SectionCarouselMyFeedLayout.
      myFeedCarousel = itemView.findViewById(R.id.carousel);

    }  else if (viewType == 45) {

      // Type 45 keeps its views in locals instead of fields, so the row is fully wired here and
      // nothing is left for a later bind step.
      TextView text = itemView.findViewById(butterknife.R.id.text);
      ImageButton rateDownIB = itemView.findViewById(R.id.rateDownIB);
      ImageButton rateUpIB = itemView.findViewById(R.id.rateUpIB);
      // This runs in the constructor, so the listeners are set and the show event is logged once
      // for each FeedViewHolder built with this type.
      bindFeedbackButtons(activity, text, rateDownIB, rateUpIB);
    }
  }

  /**
   * Styles both rating buttons with Font Awesome thumb icons tinted colorOnBackground and attaches
   * their click handlers. The feedback config is read once here and captured by the thumbs-down
   * handler.
   */
  private void bindFeedbackButtons(Activity activity, TextView text, ImageButton rateDownIB,
      ImageButton rateUpIB) {
    // The simple class name of the hosting activity labels the show event and both click events.
    String activityName = activity.getClass().getSimpleName();
    AnalyticsTracker.getInstance(activity).trackAppRatingShow(activityName);
    FeedbackConfig feedbackConfig = null;
    // Any exception thrown while walking the nested configuration chain is printed, and
    // feedbackConfig stays null. A null config then makes the thumbs-down handler fall back to the
    // default title.
    try {
      feedbackConfig =
          AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.feedbackConfig;
    } catch (Exception e) {
      e.printStackTrace();
    }

    FontIconDrawable thumbsDown =
        new FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_thumbs_down);
    thumbsDown.setColor(ContextCompat.getColor(activity, R.color.colorOnBackground));
    // Requests a redraw so the new tint applies before the drawable is set on the button.
    thumbsDown.invalidateSelf();
    rateDownIB.setImageDrawable(thumbsDown);
    // A lambda can capture only an effectively final local, and feedbackConfig is reassigned
    // above, so it is copied here.
    FeedbackConfig finalFeedbackConfig = feedbackConfig;
    // The down click logs "down" with the activity name, then opens the in-app feedback form.
    rateDownIB.setOnClickListener(view -> {
      AnalyticsTracker.getInstance(activity)
          .trackAppRatingClick("down", activityName);
      Intent feedbackIntent = new Intent(activity, FeedBackFormActivity.class);
      // The configured title is used only when the config exists and its title is non-null and
      // non-empty. For example, a config whose title is "" still gets "What went wrong?".
      if (finalFeedbackConfig != null && finalFeedbackConfig.getTitleFromUserRating() != null && !finalFeedbackConfig.getTitleFromUserRating().isEmpty()) {
        feedbackIntent.putExtra("title", finalFeedbackConfig.getTitleFromUserRating());
      }else feedbackIntent.putExtra("title","What went wrong?");

      // This is an explicit intent to an in-app activity, so unlike the store intent below it has
      // no ActivityNotFoundException handler.
      activity.startActivity(feedbackIntent);
    });

    // Built the same way as the thumbs-down icon, with the same tint.
    FontIconDrawable thumbsUp =
        new FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_thumbs_up);
    thumbsUp.setColor(ContextCompat.getColor(activity, R.color.colorOnBackground));
    thumbsUp.invalidateSelf();
    rateUpIB.setImageDrawable(thumbsUp);
    // The up click saves a submitted flag, logs "up", and opens a store page through a market:
    // URI.
    rateUpIB.setOnClickListener(view -> {
      // The flag is written before the store intent starts, so it is saved even if no app can open
      // the URI.
      Helper.putBooleanPref(activity, "feedback-pref", "FEEDBACK_SUBMIT_FLAG",
          Boolean.TRUE);
      AnalyticsTracker.getInstance(activity)
          .trackAppRatingClick("up", activityName);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      if (AppConfiguration.appTestPackageName.equals("")) {
        intent.setData(Uri.parse(
            "market://details?id=" + activity.getPackageName()));
      } else {
        intent.setData(Uri.parse("market://details?id="
            + AppConfiguration.appTestPackageName));
      }
      // When no installed app handles market: URIs, the exception is printed and the user stays on
      // the current screen.
      try {
        activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    });
  }
}
