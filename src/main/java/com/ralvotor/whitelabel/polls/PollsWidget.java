/*
 * Binds a looping poll carousel into a supplied view. setData first binds the child views and
 * colours the label with a gradient, then records a PollsCategory if one is given, shows or hides
 * the card, and sizes it. When polls exist, a PollPagerAdapter is wrapped in a LoopPagerAdapter.
 * On each page selection the matching question is shown with a fade-in, and the adapter is told
 * which page to advance to next. bindViews must run before updateVisibility and applyLayout,
 * because both use the bound views.
 */
package com.ralvotor.whitelabel.polls;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.PollsCategory;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.PollExtraBoldTextView;
import com.ralvotor.whitelabel.other.Textviews.VoteSemiBoldTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.LoopPagerAdapter;
import com.ralvotor.whitelabel.other.utilities.PageChangeUtils;
import com.ralvotor.whitelabel.other.utilities.ZoomAnimationViewPager;

import java.util.ArrayList;
import java.util.List;

public class PollsWidget {

    private PollsCategory pollsCategory;

    private CardView cardLayout;
    private ZoomAnimationViewPager viewPager;
    private ArrayList<Poll> options = new ArrayList<>();
    private PollExtraBoldTextView questionView;
    private ProgressBar progressBar;
    /**
     * Fixed to "zoomAnimation", so the pages use the zoom animation and the callback scrolls
     * smoothly.
     */
    private String animationType = "zoomAnimation";

    private PollPagerAdapter adapter;
    private Activity activity;
    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public PollsWidget(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * Needs at least two colour strings and uses only the first two; Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    private void applyGradientBackground(final TextView textView, PollsConfig colorConfig){
        List<String> colorListGradient = colorConfig.colorListGradient;
        if (colorListGradient != null  && colorListGradient.size() > 1) {

            final int startColor = Color.parseColor(colorListGradient.get(0));
            final int endColor = Color.parseColor(colorListGradient.get(1));

            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {

                    // Uses the view's current width instead of the width passed to resize. With
                    // stops 0 and 0.5, a 200px view blends from 0 to 100px and shows the end
                    // colour from 100 to 200px.
                    int width1 = textView.getWidth();
                    LinearGradient lg = new LinearGradient(0, 0, width1, 0,
                            new int[]{startColor, endColor},
                            new float[]{0, 0.5f}, Shader.TileMode.REPEAT);
                    return lg;
                }
            };

            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(sf);
            textView.setBackground(p);
        }
    }

    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.pollsPB);
        cardLayout = view.findViewById(R.id.cardLayout);
        viewPager = view.findViewById(R.id.zoomVP);
        questionView = view.findViewById(R.id.pollTV);
        VoteSemiBoldTextView pollLabel = view.findViewById(R.id.pollLabelTV);

        // The gradient colours come from the polls feature entry in the app configuration.
        AppConfiguration appConfig = AppConfiguration.getInstance(activity);
        applyGradientBackground(pollLabel,appConfig.platFormConfig.featuresConfig.pollsConfig);

    }

    /**
     * Rebuilds the adapters on every call, reading the current options list.
     */
    private void setupViewPager() {

        viewPager.setVisibility(View.VISIBLE);
        viewPager.setOffscreenPageLimit(0);
        adapter = new PollPagerAdapter(animationType, activity, options, new PollPagerAdapter.PageCallback() {
            @Override
            public void onPageSelected(int position) {
                if (animationType.equalsIgnoreCase("zoomAnimation")) {
                    viewPager.setCurrentItem(position, true);
                } else {
                    viewPager.setCurrentItem(position, false);
                }
            }
        });
        // The adapter is then wrapped so that paging loops; positions reported to the listener are
        // the wrapper's, not poll indexes.
        viewPager.setAdapter(adapter);
        LoopPagerAdapter wrapper = new LoopPagerAdapter(adapter);
        viewPager.setAdapter(wrapper);
        viewPager.setOnPageChangeListener(new PageChangeUtils.PageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps a wrapper position onto a poll index; e.g. with 3 polls, position 7 shows
                // poll 1 and sets the next page to 8.
                int adjustPosition = position % options.size();
                showQuestion(adjustPosition);
                adapter.setNextPage(position + 1);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Shows the first poll's question right away, without waiting for a page selection.
        showQuestion(0);
    }


    /**
     * The card's parent layout must use RelativeLayout.LayoutParams, or the cast throws. Margins
     * are cast to int in setMargins order (left, top, right, bottom). Without a category the
     * defaults are 5px margins, a 200dp height and a radius of 15.
     */
    private void applyLayout() {
        if (pollsCategory != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
            params.setMargins((int) pollsCategory.margin[0], (int) pollsCategory.margin[1], (int) pollsCategory.margin[2], (int) pollsCategory.margin[3]);
            params.height = pollsCategory.height;
            cardLayout.setRadius(pollsCategory.cardRadius);
            cardLayout.requestLayout();
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
            params.setMargins(5, 5, 5, 5);
            params.height = (int) Helper.dpToPx(activity, 200);
            cardLayout.setRadius(15);
            cardLayout.requestLayout();
        }
    }

    /**
     * Colours the first word red and leaves the rest plain; e.g. "Will it rain today?" gives a red
     * "Will" followed by "it rain today?". A one-word question leaves the second part empty. An
     * empty question keeps the previous text and skips the 3-second fade-in.
     */
    private void showQuestion(int position) {
        String question = options.get(position).getQuestion();
        if (Helper.isNonEmpty(question)) {
            String[] split = question.split(" ", 2);
            String qFirstWord = split[0];
            String qSecondWord = "";
            if (split.length > 1) {
                qSecondWord = split[1];
            }
            String formattedQuestion = "<font color='#FF2600'>" + qFirstWord + "</font>";
            String finalQuestion = formattedQuestion + " " + qSecondWord;
            questionView.setText(Html.fromHtml(finalQuestion));
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(questionView, "alpha", 0f, 1f);
            fadeIn.setDuration(3000);
            fadeIn.start();
        }
    }

    /**
     * The progress bar is hidden in both branches; a null or empty list hides the card and never
     * builds the pager.
     */
    private void updateVisibility() {
        if (options != null && options.size() > 0) {
            progressBar.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
            setupViewPager();
        } else {
            cardLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A category that is not a PollsCategory leaves pollsCategory unchanged, which means the
     * defaults apply while it is null. The given list replaces options by reference and is shared
     * with the adapter.
     */
    public void setData(View view, Category category, ArrayList<Poll> pollModelAL) {
        bindViews(view);
        try {
            if (category instanceof PollsCategory) {
                pollsCategory = (PollsCategory) category;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        options = pollModelAL;
        updateVisibility();
        applyLayout();
    }

}
