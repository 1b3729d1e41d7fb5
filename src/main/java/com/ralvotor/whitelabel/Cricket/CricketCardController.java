/*
 * Drives a card that fetches recent cricket matches and shows them as a looping, swipeable pager
 * with dot indicators. start must be called first: it binds the views from the given layout,
 * applies the category's margins and height, then requests the match feed. A successful response
 * is parsed into cricketMatch, and its matches list then feeds the page adapter, the dot count,
 * page selection and taps. Any failure hides the whole card. Tapping a match whose status is
 * "completed" or "started" opens the detail screen; tapping any other match offers to schedule a
 * reminder through alarmReceiver.
 */
package com.ralvotor.whitelabel.Cricket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.net.ApiClient;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.CricketCategory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.CardPageTransformer;
import com.ralvotor.whitelabel.other.utilities.InfiniteViewPager;
import com.ralvotor.whitelabel.other.utilities.LoopPagerAdapter;

import org.json.JSONObject;

public class CricketCardController {

    /**
     * The parsed feed. Its matches list is the one source for pages, dots and click handling, so
     * it must be set before setupViewPager runs.
     */
    private CricketMatchItem cricketMatch;
    private Context context;
    private ProgressBar progressBar;
    private RelativeLayout cricketLayout, containerLayout;
    private InfiniteViewPager viewPager;
    private RecentMatchesPagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;
    /**
     * Null unless start received a CricketCategory; while it is null, applyCategoryStyle leaves
     * the layout untouched.
     */
    private CricketCategory category;
    /**
     * Created in bindViews and used only when the user confirms a reminder.
     */
    private AlarmReceiver alarmReceiver;

    public CricketCardController(Context context) {
        this.context = context;
    }

    /**
     * Shows the card with its spinner, then fetches the feed asynchronously. Three failure routes
     * exist: a null or status-false body, an exception while parsing or building the pager, and a
     * network error. Each one hides the container, dots, pager and spinner, so a failed load
     * leaves no empty card on screen.
     */
    private void loadMatches(String url) {

        containerLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A missing "status" reads as false here, so such bodies take the failure branch.
                if (response != null && response.optBoolean("status")) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        // The adapter is built from the freshly parsed list before setupViewPager,
                        // because that method reads both pagerAdapter and cricketMatch.
                        cricketMatch = new CricketMatchItem(context, response);
                        pagerAdapter = new RecentMatchesPagerAdapter(context, cricketMatch.matches, cricketLayout);
                        setupViewPager();
                    } catch (Exception e) {
                        e.printStackTrace();
                        containerLayout.setVisibility(View.GONE);
                        indicatorLayout.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    containerLayout.setVisibility(View.GONE);
                    indicatorLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                containerLayout.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }, false, false);
    }

    /**
     * Must run before applyCategoryStyle and loadMatches, which use every field set here. Each
     * cast throws ClassCastException if the layout uses a different view type for that id.
     */
    private void bindViews(View view) {
        alarmReceiver = new AlarmReceiver();
        progressBar = (ProgressBar) view.findViewById(R.id.cricketPB);
        cricketLayout = (RelativeLayout) view.findViewById(R.id.cricketRL);
        containerLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        viewPager = (InfiniteViewPager) view.findViewById(R.id.cricketViewPager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_slider_icons);
    }

    private void setupViewPager() {

        viewPager.setPageTransformer(false, new CardPageTransformer(context));
        viewPager.setAdapter(pagerAdapter);

        // The loop adapter wraps pagerAdapter and replaces it as the adapter the pager keeps.
        LoopPagerAdapter loopPagerAdapter = new LoopPagerAdapter(pagerAdapter);
        viewPager.setAdapter(loopPagerAdapter);

        // Dots are rebuilt only for a non-empty list. Calling removeAllViews first keeps a reload
        // from appending a second row.
        if (cricketMatch.matches.size() > 0) {
            indicatorLayout.removeAllViews();
            indicatorLayout.setVisibility(View.VISIBLE);
            addIndicatorDots(cricketMatch.matches.size());
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Maps the looping pager position onto a match index. With 3 matches, position 7
                // gives 7 % 3 = 1, so the second dot is selected and the others are cleared.
                int realPageNo = position % cricketMatch.matches.size();

                try {
                    for (int i = 0; i < cricketMatch.matches.size(); i++) {
                        // Expects the indicator row to hold one ImageView per match, as
                        // addIndicatorDots builds it. A null or wrong-typed child throws, and the
                        // exception is only logged.
                        ImageView view = (ImageView) indicatorLayout.getChildAt(i);
                        if (i == realPageNo) {
                            view.setImageResource(R.drawable.dot_selected);
                        } else {
                            view.setImageResource(R.drawable.dot_unselected);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set after the listener is attached, so item 0 agrees with the first dot, which is
        // already drawn selected.
        viewPager.setCurrentItem(0);

        viewPager.setOnItemClickListener(new InfiniteViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    AnalyticsTracker.getInstance(context).trackSectionName("cricket_card");
                    // Status is compared case-insensitively. "completed" or "started" opens
                    // CricketActivity with the whole list and the tapped index; anything else goes
                    // to the reminder dialog. Analytics is recorded on every tap, and any
                    // exception, such as an index outside the list, is only logged.
                    if (cricketMatch.matches.get(position).getStatus().equalsIgnoreCase("completed") || cricketMatch.matches.get(position).getStatus().equalsIgnoreCase("started")) {
                        Intent intent = new Intent(context, CricketActivity.class);
                        intent.putParcelableArrayListExtra("cricketAL", cricketMatch.matches);
                        intent.putExtra("index", position);
                        context.startActivity(intent);
                    } else {
                        final int date = cricketMatch.matches.get(position).getDate();
                        // The reminder label joins series and match with " - ": series "Cup" and
                        // match "Final" give "Cup - Final".
                        final String name = cricketMatch.matches.get(position).getSeries() + " - " + cricketMatch.matches.get(position).getMatch();
                        showReminderDialog(date, name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds one dot indicator per page, the first one selected.
     */

    private void addIndicatorDots(int s) {

        // Sizes are raw pixels: 15 by 15, with a 5 px gap to the right. The one params object is
        // shared by every dot.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
        layoutParams.setMargins(0, 0, 5, 0);

        for (int i = 0; i < s; i++) {
            ImageView dot = new ImageView(context);
            if (i == 0) {
                dot.setImageResource(R.drawable.dot_selected);
            } else {
                dot.setImageResource(R.drawable.dot_unselected);
            }
            dot.setLayoutParams(layoutParams);
            indicatorLayout.addView(dot);
        }
    }

    /**
     * Applies the category's margins in left, top, right, bottom order, truncating each float, so
     * the margin array needs at least four entries. The height never drops below the container's
     * minimum: a category height of 120 with a minimum of 150 yields 150.
     */
    private void applyCategoryStyle() {
        if (category != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();

            float[] margins = category.margin;
            lp.setMargins((int) margins[0], (int) margins[1], (int) margins[2], (int) margins[3]);

            int minHeight = containerLayout.getMinimumHeight();
            int currentHeight = category.height;

            int height = currentHeight > minHeight ? currentHeight : minHeight;
            lp.height = height;
        }
    }

    public void start(View view, Category category) {

        // A category that isn't a CricketCategory leaves the stored one unchanged.
        try {
            if (category instanceof CricketCategory) {
                this.category = (CricketCategory) category;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // set view
        bindViews(view);

        // update style according to category style
        applyCategoryStyle();

        // start matches load
        loadMatches(AppConfiguration.RECENT_MATCH_URL);
    }

    /**
     * "Yes" formats the int date into a timestamp and schedules an alarm from it. "No" has no
     * listener and only closes the dialog.
     */
    public void showReminderDialog(final int date, final String name) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme_BaseLight));
        alertDialog.setTitle("Set Reminder");
        alertDialog.setMessage("Would you like to schedule this match as reminder ?");

        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String timeStamp = Helper.formatEpochSeconds(String.valueOf(date), "yyyy-MM-dd HH:mm:ss");
                        // A null or empty timestamp means formatting gave nothing usable, and no
                        // alarm is set.
                        if (timeStamp != null && !timeStamp.equals("")) {
                            // The fixed offsets follow the pattern requested above: year at 0-3,
                            // month at 5-6, day at 8-9, hour at 11-12 and minute at 14-15; seconds
                            // are dropped. The month is made zero-based, so "03" becomes 2.
                            int year = Integer.parseInt(timeStamp.substring(0, 4));
                            int month = Integer.parseInt(timeStamp.substring(5, 7)) - 1;
                            int day = Integer.parseInt(timeStamp.substring(8, 10));
                            int hour = Integer.parseInt(timeStamp.substring(11, 13));
                            int minute = Integer.parseInt(timeStamp.substring(14, 16));

                            alarmReceiver.scheduleMatchAlarm(context, year, month, day, hour, minute, name);
                        }
                    }
                });
        alertDialog.setNegativeButton("No", null);
        alertDialog.create().show();
    }

}
