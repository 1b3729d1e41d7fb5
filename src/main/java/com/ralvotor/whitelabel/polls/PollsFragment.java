/*
 * Shows a swipeable list of polls, lets the user vote on one, and then switches its single action
 * button between voting and sharing. onCreateView picks a source from pollSource: paged polls
 * fetched from the server ("menu"), a single poll fetched by id ("receiver"), or a list passed in
 * the fragment arguments ("story" or any other value). All paths fill the shared polls list and
 * hand it to PollsPagerAdapter, which builds one PollFragment per poll. Votes already cast are
 * read from the local database into votedPolls, and the button text is recomputed from them each
 * time a page is selected. A successful vote is stored locally, time-stamped in preferences, and
 * may schedule an alarm for when the results are declared.
 */
package com.ralvotor.whitelabel.polls;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.PollsConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.other.utilities.PollShareCard;
import app.net.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class PollsFragment extends Fragment implements View.OnClickListener, PollsAdapter.SelectionListener, ConfirmDialog.ConfirmListener {

    /**
     * Position shown by the dot indicator; set from the selected page in onPageSelected.
     */
    public int currentDot = 0;
    /**
     * selectedOptionId is whatever the selection listener last reported, and stays null until an
     * option is picked; pollId is the id requested by loadPollDetail.
     */
    private String selectedOptionId, pollId;
    private Context context;
    private LinearLayout pollsLayout, noInternetLayout, activePollLayout, inflatedLayout;
    private ProgressBar progressBar;
    private ViewPager viewPager;
    private ScrollingPagerIndicator pageIndicator;
    private PollsPagerAdapter pagerAdapter;
    /**
     * Shared list of polls; the pager adapter keeps this same reference, so polls appended by
     * later pages appear once notifyDataSetChanged is called.
     */
    private ArrayList<Poll> polls = new ArrayList<Poll>();
    /**
     * Index of the poll whose vote, share and analytics calls are made; kept equal to the selected
     * page by onPageSelected.
     */
    private int pollIndex = 0;
    private ArrayList<PollInfo> votedPolls = new ArrayList<>();
    private TextView submitVoteTextView, noPollTextView, afterExpiryTextView;
    private boolean hasVoted = false;
    /**
     * Chooses the loading path in onCreateView and is passed to every PollFragment; the default
     * "menu" enables server paging.
     */
    private String pollSource = "menu";
    private AlarmReceiver alarmReceiver;
    /**
     * Pattern used both to format epoch seconds and to parse them back; the substring offsets in
     * submitVote assume exactly this layout.
     */
    private String dateFormat = "dd-MM-yyyy HH:mm:ss";
    private ArrayList<PollModel> options;
    /**
     * selectedPage mirrors the pager's selection for the scroll check; pageNumber is the last
     * server page requested, starting at 1.
     */
    private int selectedPage = 0, pageNumber = 1;
    /**
     * True while the page being dragged from is the selected one, so forward swipes can be told
     * from backward ones.
     */
    private boolean isCurrentPage = true;

    /**
     * Fetches one page of up to 10 polls and either builds the pager (page 1) or appends to it
     * (later pages).
     */
    private void loadPollsPage(int page) {

        progressBar.setVisibility(View.VISIBLE);

        String lastPollTime = Helper.getPrefString(context, PollsActivity.class.getName(), "pollTimestamp");

        String url;

        // The last vote timestamp is appended only while it is at most 15 minutes old
        if (!TextUtils.isEmpty(lastPollTime)) {
            long currentTImeMillis = System.currentTimeMillis();
            // The stored value is the millisecond string written by submitVote; Long.parseLong
            // throws if anything else is stored under that key.
            if (Helper.timeDifference(Long.parseLong(lastPollTime), currentTImeMillis, TimeUnit.MINUTES) > 15) {
                url = AppConfiguration.ALL_POLL_LIST_URL + AppConfiguration.getInstance(context).websiteKey + "/page/" + page + "/record/10";
            } else {
                url =
                        AppConfiguration.ALL_POLL_LIST_URL + AppConfiguration.getInstance(context).websiteKey + "/page/" + page + "/record/10/" + lastPollTime;
            }
        } else {
            url = AppConfiguration.ALL_POLL_LIST_URL + AppConfiguration.getInstance(context).websiteKey + "/page/" + page + "/record/10";
        }

        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optBoolean yields false when "status" is absent, which is handled like a failed
                // response.
                boolean status = response.optBoolean("status");
                if (status) {

                    JSONArray data = response.optJSONArray("data");
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            try {
                                Poll poll = new Poll(data.getJSONObject(i));
                                // Suspended polls and polls whose start time is still in the
                                // future are skipped; the start date in epoch seconds is formatted
                                // with dateFormat and parsed back to millis for the comparison.
                                if (!poll.getStatus().equalsIgnoreCase("suspended")) {
                                    if (System.currentTimeMillis() > Helper.parseDateToMillis(Helper.formatEpochSeconds(poll.getStartDate(), dateFormat),
                                            dateFormat)) {
                                        polls.add(poll);
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed entry is logged and skipped, and the rest of the
                                // page is still read.
                                e.printStackTrace();
                            }
                        }
                        // Only the first page creates the adapter and listeners; later pages just
                        // grow the dot count and refresh the existing adapter, whose getCount
                        // reads the shared list.
                        if (page == 1) showPollsAt(pollIndex);
                        else {
                            progressBar.setVisibility(View.GONE);
                            pageIndicator.setDotCount(polls.size());
                            pagerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty or failed page shows the no-poll text only when nothing was
                        // loaded before, so running off the end of the list keeps the polls
                        // already shown.
                        if (polls.size() <= 0) {
                            noPollTextView.setVisibility(View.VISIBLE);
                        }
                        progressBar.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (polls.size() <= 0) {
                        noPollTextView.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // The offline layout shows only when no polls exist yet; a failed later page
                // leaves the current pager in place.
                noInternetLayout.setVisibility(polls.size() <= 0 ? View.VISIBLE : View.GONE);
            }
        }, false, false);
    }

    /**
     * Gives the text view a two-colour horizontal gradient when the config lists at least two
     * colours; with fewer, the background stays unchanged. Colours must be strings that
     * Color.parseColor accepts or it throws.
     */
    private void applyGradientBackground(TextView textView, PollsConfig pollsConfig) {
        List<String> colorListGradient = pollsConfig.colorListGradient;

        if (colorListGradient != null && colorListGradient.size() > 1) {
            int color1 = Color.parseColor(colorListGradient.get(0));
            int color2 = Color.parseColor(colorListGradient.get(1));

            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // The shader uses the view's current width rather than the width argument.
                    int width1 = textView.getWidth();

                    // With stops at 0 and 0.5 the blend from the first to the second colour covers
                    // the left half, and the right half stays the second colour.
                    LinearGradient lg = new LinearGradient(0, 0, width1, 0, new int[]{color1, color2},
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

    /**
     * Fetches a single poll by pollId and shows it as the only page.
     */
    private void loadPollDetail() {

        progressBar.setVisibility(View.VISIBLE);

        String url =
                AppConfiguration.GET_POLL_DETAIL_URL + AppConfiguration.getInstance(context).websiteKey + "/pid/" + pollId;

        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                boolean status = response.optBoolean("status");
                if (status) {
                    // The list is cleared first so the pager holds exactly the requested poll.
                    polls.clear();
                    Poll poll = new Poll(response.optJSONObject("data"));
                    // The id is overwritten with the requested pollId, so vote and share calls use
                    // the id that was asked for.
                    poll.setId(pollId);
                    polls.add(poll);
                    showSinglePoll();
                } else {
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Unlike the list loader, both failure paths here leave the offline layout hidden.
                noInternetLayout.setVisibility(View.GONE);
            }
        }, false, false);
    }

    /**
     * Replaces votedPolls with the rows read from the "VotedPolls" table inside a database
     * transaction; the old list object is emptied first.
     */
    private void loadVotedPolls() {
        votedPolls.clear();
        FeedDatabaseHelper dbHelper = FeedDatabaseHelper.getInstance(context);
        dbHelper.beginTransaction2();

        // The field now points at a new list, so code that kept the previous reference does not
        // see these rows; callers pass the fresh votedPolls on explicitly.
        votedPolls = dbHelper.getVotedPolls("VotedPolls");
        dbHelper.endTransactionAndClose();
    }

    /**
     * Binds the views, wires both clickable texts to onClick, and styles the submit button from
     * the polls config; it also sets context, which every later call relies on.
     */
    private void initViews(View view) {
        context = getContext();
        alarmReceiver = new AlarmReceiver();
        submitVoteTextView = view.findViewById(R.id.submitVoteTV);
        afterExpiryTextView = view.findViewById(R.id.afterExpiryPollTV);
        noPollTextView = view.findViewById(R.id.noPollTV);
        TextView tryAgainTextView = view.findViewById(R.id.tryAgainTV);
        progressBar = view.findViewById(R.id.progress_bar);
        pollsLayout = view.findViewById(R.id.pollsLL);
        noInternetLayout = view.findViewById(R.id.noInternetLL);
        inflatedLayout = view.findViewById(R.id.inflatedLL);
        pageIndicator = view.findViewById(R.id.pageIndicatorView);
        viewPager = view.findViewById(R.id.pollVP);
        activePollLayout = view.findViewById(R.id.activePollLL);

        submitVoteTextView.setOnClickListener(this);
        tryAgainTextView.setOnClickListener(this);
        applyGradientBackground(submitVoteTextView,
                AppConfiguration.getInstance(context).platFormConfig.featuresConfig.pollsConfig);
    }

    /**
     * Builds the pager for the given list and starts at index; it returns early when the fragment
     * is detached, because getChildFragmentManager needs an attached fragment.
     */
    private void setupViewPager(ArrayList<Poll> polls, int index) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // The button state is set before the adapter exists, because onPageSelected does not fire
        // for the page set with setCurrentItem.
        updateSubmitButton(index, polls);

        pagerAdapter = new PollsPagerAdapter(getChildFragmentManager(), context, polls, votedPolls);
        pagerAdapter.setListener(this);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.attachToPager(viewPager);
        viewPager.setCurrentItem(index);
        selectedPage = index;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Swiping forward from page 7, the callback reports 7 while selectedPage is 7,
                // giving true; swiping back from 9 it reports 8 while selectedPage is 9, giving
                // false.
                isCurrentPage = position == selectedPage;
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                pollIndex = position;
                updateSubmitButton(pollIndex, polls);

                // getFragment returns only fragments the pager currently holds; the selected page
                // has just been instantiated, so it is present here.
                PollFragment pollFragment = (PollFragment) pagerAdapter.getFragment(position);
                onPollItemSelected(pollFragment);

                pollFragment.updateAnswers(votedPolls);
                // position is always below polls.size(), so the dot position equals the page
                // position.
                currentDot = position % polls.size();
                pageIndicator.setCurrentPosition(currentDot);

                // Load the next page when the second to last poll is reached
                if (pollSource.equalsIgnoreCase("menu") &&
                        position == (polls.size() - 2) && isCurrentPage) {
                    pageNumber++;
                    loadPollsPage(pageNumber);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Shows the pager for the loaded polls, or the no-poll text when the list is empty.
     */
    private void showPollsAt(int index) {
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        pollsLayout.setVisibility(View.VISIBLE);

        // The indicator appears only when there is more than one poll to swipe through.
        if (polls != null && polls.size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setDotCount(polls.size());
            pageIndicator.setCurrentPosition(currentDot);
        }

        if (polls == null || polls.size() <= 0) {
            noPollTextView.setVisibility(View.VISIBLE);
        } else {
            submitVoteTextView.setVisibility(View.VISIBLE);
            activePollLayout.setVisibility(View.VISIBLE);
        }

        if (polls != null && polls.size() > 0) {
            setupViewPager(polls, index);
        }
    }

    /**
     * Shows the single poll loaded by loadPollDetail; no page listener or button update is
     * attached, unlike setupViewPager.
     */
    private void showSinglePoll() {
        progressBar.setVisibility(View.GONE);
        pollsLayout.setVisibility(View.VISIBLE);
        loadVotedPolls();
        activePollLayout.setVisibility(View.VISIBLE);
        pagerAdapter = new PollsPagerAdapter(getChildFragmentManager(), context, polls, votedPolls);
        pagerAdapter.setListener(this);
        viewPager.setAdapter(pagerAdapter);

        AnalyticsTracker.getInstance(context).trackPollView(polls.get(pollIndex).getId(), polls.get(pollIndex).getQuestion());
    }

    /**
     * Sets the button for a story poll, then builds the pager without the paging listener.
     */
    private void showStoryPoll(int index) {
        pollsLayout.setVisibility(View.VISIBLE);
        loadVotedPolls();

        // The flag ends true on the first vote whose getUrl equals the poll id, ignoring case;
        // with no stored votes the loop does not run and hasVoted keeps its previous value.
        for (int i = 0; i < votedPolls.size(); i++) {
            if (votedPolls.get(i).getUrl().equalsIgnoreCase(polls.get(index).getId())) {
                hasVoted = true;
                break;
            } else {
                hasVoted = false;
            }
        }

        if (!hasVoted) {
            submitVoteTextView.setVisibility(View.VISIBLE);
            if (Helper.isNonEmpty(polls.get(index).getVoteLabel())) {
                submitVoteTextView.setText(polls.get(index).getVoteLabel());
            } else {
                submitVoteTextView.setText("Submit your vote");
            }
        } else {

            try {
                // Voted polls whose results wait for expiry show the declaration time until the
                // end date passes; after that the button offers sharing.
                if (polls.get(index).getResultType().equalsIgnoreCase("after_poll_expiry") &&
                        !Helper.isPastDate(polls.get(index).getEndDate())) {

                    afterExpiryTextView.setVisibility(View.VISIBLE);
                    // Formatted with dateFormat, the end date splits at its only space into a date
                    // part and a time part.
                    String[] dateDetails = Helper.formatEpochSeconds(polls.get(index).getEndDate(), dateFormat).split(" ");
                    afterExpiryTextView.setText("Thank you for submitting. Result will be declared on " + dateDetails[0] + " at " +
                            dateDetails[1]);
                } else {
                    submitVoteTextView.setVisibility(View.VISIBLE);
                    submitVoteTextView.setText("Share");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activePollLayout.setVisibility(View.VISIBLE);
        pagerAdapter = new PollsPagerAdapter(getChildFragmentManager(), context, polls, votedPolls);
        pagerAdapter.setListener(this);
        viewPager.setAdapter(pagerAdapter);

        AnalyticsTracker.getInstance(context).trackPollView(polls.get(index).getId(), polls.get(index).getQuestion());
    }

    /**
     * Recomputes the button for the poll at index from freshly loaded votes; it also logs a poll
     * view, so every page selection is tracked.
     */
    private void updateSubmitButton(int index, ArrayList<Poll> polls) {
        AnalyticsTracker.getInstance(context).trackPollView(polls.get(index).getId(), polls.get(index).getQuestion());
        loadVotedPolls();
        // This local flag shadows the field, so updateSubmitButton leaves the field hasVoted
        // unchanged.
        boolean hasVoted = false;

        if (votedPolls != null && votedPolls.size() > 0) {
            for (int i = 0; i < votedPolls.size(); i++) {
                if (votedPolls.get(i).getUrl().equalsIgnoreCase(polls.get(index).getId())) {
                    hasVoted = true;
                    break;
                }
            }
        }

        if (!hasVoted) {
            try {
                afterExpiryTextView.setVisibility(View.GONE);
                submitVoteTextView.setVisibility(View.VISIBLE);
                // An unvoted poll whose end date has passed offers sharing instead of voting;
                // otherwise the poll's own label is used, or the default text when it has none.
                if (Helper.isPastDate(polls.get(index).getEndDate())) {
                    submitVoteTextView.setText("Share");

                } else if (Helper.isNonEmpty(polls.get(index).getVoteLabel())) {
                    submitVoteTextView.setText(polls.get(index).getVoteLabel());
                } else {
                    submitVoteTextView.setText("Submit your vote");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            updateAfterExpiryState(index);
        }
    }

    /**
     * For a voted poll, shows the thank-you text while results are held until an end date that has
     * not passed yet; in every other case it shows the Share button.
     */
    private void updateAfterExpiryState(int index) {
        try {
            if (polls.get(index).getResultType().equalsIgnoreCase("after_poll_expiry") && !Helper.isPastDate(polls.get(index).getEndDate())) {

                afterExpiryTextView.setVisibility(View.VISIBLE);
                submitVoteTextView.setVisibility(View.GONE);
                String[] dateDetails = Helper.formatEpochSeconds(polls.get(index).getEndDate(), dateFormat).split(" ");
                afterExpiryTextView.setText("Thank you for submitting. Result will be declared on " + dateDetails[0] + " at " +
                        dateDetails[1]);

            } else {
                afterExpiryTextView.setVisibility(View.GONE);
                submitVoteTextView.setVisibility(View.VISIBLE);
                submitVoteTextView.setText("Share");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the current page's results from its PollFragment and passes them, with the poll and
     * inflatedLayout, to PollShareCard.
     */
    private void sharePoll() {
        AnalyticsTracker.getInstance(context).trackPollShare(polls.get(pollIndex).getId(), polls.get(pollIndex).getQuestion());

        // Uses the pager's current item to find the fragment but pollIndex for the poll data;
        // onPageSelected keeps the two equal.
        PollFragment pollFragment = (PollFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
        options = pollFragment.fetchResults();

        PollShareCard pollShareCard = new PollShareCard(context, polls.get(pollIndex), inflatedLayout, options);
    }

    private void requestStoragePermission() {
        // The request code 112 must match the check in onRequestPermissionsResult, which calls
        // sharePoll when access is granted.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                112);
    }

    /**
     * Posts the selected option for the current poll together with the device's ANDROID_ID, then
     * updates local state from the reply.
     */
    private void submitVote() {
        progressBar.setVisibility(View.VISIBLE);
        String url =
                AppConfiguration.SUBMIT_POLL_URL + AppConfiguration.getInstance(context).websiteKey;

        HashMap<String, String> params = new HashMap<>();

        String oid = "";

        try {
            // The option id is sent without its last character, so an id of 5 characters sends its
            // first 4. An empty id throws here; the exception is caught, and the request is still
            // sent with whatever parameters were set before it.
            oid = selectedOptionId.substring(0, selectedOptionId.length() - 1);
            String deviceId =
                    Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
            params.put("pid", polls.get(pollIndex).getId());
            params.put("oid", oid);
            params.put("did", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copied into an effectively final local so the anonymous listener can read it.
        String finalOid = oid;
        ApiClient.getInstance(context).postRequest(url,
                params,
                new ApiClient.ResponseListener() {
                    @Override
                    public void onError(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        boolean status = response.optBoolean("status");
                        if (status) {
                            AnalyticsTracker.getInstance(context).trackPollSubmit(polls.get(pollIndex).getId(),
                                    polls.get(pollIndex).getQuestion(), finalOid);
                            PollFragment pollFragment = (PollFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());

                            FeedDatabaseHelper feedDatabaseHelper = FeedDatabaseHelper.getInstance(context);
                            feedDatabaseHelper.beginTransaction2();
                            // The full selectedOptionId is stored, not the trimmed value sent to
                            // the server.
                            feedDatabaseHelper.insertVotedPoll(polls.get(pollIndex).getId(), selectedOptionId);
                            feedDatabaseHelper.endTransactionAndClose();
                            loadVotedPolls();
                            pollFragment.updateAnswers(votedPolls);

                            long currentTimeInMillis = System.currentTimeMillis();
                            // This timestamp makes loadPollsPage append it to list URLs for the
                            // next 15 minutes.
                            Helper.putStringPref(context, PollsActivity.class.getName(), "pollTimestamp",
                                    String.valueOf(currentTimeInMillis));
                            // Result types "always" and "after_voting" reveal results at once and
                            // switch the button to Share; any type other than these and
                            // "after_poll_expiry" leaves the button as it was.
                            if (polls.get(pollIndex).getResultType().equalsIgnoreCase("always") ||
                                    polls.get(pollIndex).getResultType().equalsIgnoreCase("after_voting")) {
                                pollFragment.fetchResults();
                                submitVoteTextView.setText("Share");
                            } else if (polls.get(pollIndex).getResultType().equalsIgnoreCase("after_poll_expiry")) {
                                submitVoteTextView.setVisibility(View.GONE);
                                afterExpiryTextView.setVisibility(View.VISIBLE);
                                try {
                                    String[] dateDetails =
                                            Helper.formatEpochSeconds(polls.get(pollIndex).getEndDate(), dateFormat).split(" ");
                                    String formattedDate =
                                            Helper.formatEpochWithOffset(polls.get(pollIndex).getEndDate(), dateFormat, 300);
                                    afterExpiryTextView.setText("Thank you for submitting. Result will be declared on " + dateDetails[0] + " at " +
                                            dateDetails[1]);

                                    if (Helper.isNonEmpty(formattedDate)) {
                                        // The fixed offsets follow "dd-MM-yyyy HH:mm:ss":
                                        // characters 0-1 are the day, 3-4 the month, 6-9 the year,
                                        // 11-12 the hour and 14-15 the minutes.
                                        String day = formattedDate.substring(0, 2);
                                        String month = formattedDate.substring(3, 5);
                                        String year = formattedDate.substring(6, 10);
                                        String hours = formattedDate.substring(11, 13);
                                        String minutes = formattedDate.substring(14, 16);

                                        // The month is passed one lower than it is written, so
                                        // month 12 arrives as 11. A parse failure is caught below
                                        // and no alarm is set.
                                        alarmReceiver.schedulePollAlarm(context, Integer.parseInt(year), Integer.parseInt(month) - 1,
                                                Integer.parseInt(day), Integer.parseInt(hours), Integer.parseInt(minutes),
                                                polls.get(pollIndex).getQuestion(), polls.get(pollIndex).getId());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                });
    }

    @Override
    public void onSelectionChanged(String id) {
        selectedOptionId = id;
    }

    @Override
    public void onConfirm() {
        requestStoragePermission();
    }

    @Override
    public void onClick(View v) {
        // The submit button's current text decides its action: text equal to "Share", ignoring
        // case, shares, and any other text tries to vote, so a custom vote label of "Share" would
        // also share.
        switch (v.getId()) {
            case R.id.submitVoteTV:
                if (submitVoteTextView.getText().toString().equalsIgnoreCase("Share")) {
                    sharePoll();
                } else {
                    if (Helper.isNetworkAvailable(context)) {
                        // A vote needs both a network connection and a picked option; each missing
                        // condition shows its own toast instead of sending anything.
                        if (Helper.isNonEmpty(selectedOptionId)) {
                            submitVote();
                        } else {
                            Toast.makeText(context, "Please select the option", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.tryAgainTV:
                if (Helper.isNetworkAvailable(context)) {
                    // Retries the page number last requested; on page 1 a successful reply
                    // rebuilds the pager.
                    loadPollsPage(pageNumber);
                } else {
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_polls, container, false);
        initViews(view);

        if (Helper.isNonEmpty(pollSource)) {
            if (pollSource.equalsIgnoreCase("menu")) {
                if (Helper.isNetworkAvailable(context)) {
                    loadPollsPage(pageNumber);
                } else {
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            } else if (pollSource.equalsIgnoreCase("story")) {
                // Story and other argument-based sources replace the shared list with the
                // "pollModelAL" parcelable list from the fragment arguments, which must be set.
                polls = getArguments().getParcelableArrayList("pollModelAL");
                showStoryPoll(pollIndex);
            } else if (pollSource.equalsIgnoreCase("receiver")) {
                if (Helper.isNetworkAvailable(context)) {
                    loadPollDetail();
                } else {
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            } else {
                polls = getArguments().getParcelableArrayList("pollModelAL");
                showPollsAt(pollIndex);
            }
        }

        return view;
    }

    private void onPollItemSelected(PollFragment pollFragment) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            if (grantResults.length > 0 &&
                    grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED) {
                sharePoll();
            } else {
                Toast.makeText(context, "Please allow the permission to share this poll", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Creates a PollFragment for each poll in the shared list and records the live fragments by
     * position so the outer fragment can reach the current page.
     */
    public class PollsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds only instantiated pages: filled in instantiateItem and emptied in destroyItem, so
         * getFragment returns null for pages the pager has destroyed.
         */
        SparseArray<Fragment> fragments = new SparseArray<>();
        private Context context;
        private ArrayList<Poll> polls;
        private ArrayList<PollInfo> votes;
        private PollsAdapter.SelectionListener listener;

        PollsPagerAdapter(@NonNull FragmentManager fm, Context context, ArrayList<Poll> polls, ArrayList<PollInfo> votes) {
            super(fm);
            this.context = context;
            this.polls = polls;
            this.votes = votes;
        }

        public Fragment getFragment(int position) {
            Fragment fragment = fragments.get(position);
            return fragment;
        }

        public void setListener(PollsAdapter.SelectionListener listener) {
            this.listener = listener;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Reads the shared list live, so polls appended by loadPollsPage count once
            // notifyDataSetChanged runs.
            return polls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole list, its own position, the votes, the selection listener
            // and the current pollSource.
            return PollFragment.newInstance(context, polls, position, votes, listener, pollSource);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment it restored or already holds instead of calling
            // getItem, so the map is filled here rather than in getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }
    }
}
