/*
 * Shows one poll from a shared list: its question, an optional question image, a hint on how many
 * options may be picked, and the options in a RecyclerView driven by PollsAdapter. Whether results
 * appear, and where they come from, depends on source and on the poll's result type. For "home",
 * "story" and "receiver" they are fetched from the poll result endpoint by fetchResults; otherwise
 * showResults builds them from the poll's own options. Both paths fill the results list the
 * adapter was given and then notify it, so onCreateView must run first. The decision runs in
 * onCreateView and again in setUserVisibleHint.
 */
package com.ralvotor.whitelabel.polls;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.net.ApiClient;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.PollBoldTextView;
import com.ralvotor.whitelabel.other.Textviews.PollSemiBoldTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollFragment extends Fragment {

  /**
   * Set by newInstance or, after recreation, from getContext(); used for Picasso, preferences, the
   * adapter and the request client.
   */
  private Context context;
  private ArrayList<Poll> polls;
  /**
   * Position in polls of the poll this page shows; every lookup goes through polls.get(pollIndex).
   */
  private int pollIndex;
  private PollsAdapter adapter;
  /**
   * A poll counts as answered when an entry's getUrl equals the poll id, ignoring case. It is not
   * saved in the arguments, so after recreation it stays null until updateAnswers sets it.
   */
  private ArrayList<PollInfo> answers;
  private PollsAdapter.SelectionListener callback;
  private RecyclerView optionsList;
  /**
   * True when at least one option has a non-empty image.
   */
  private boolean hasOptionImages = false;
  private ProgressBar progressBar;
  /**
   * The same list instance is handed to the adapter, so both result paths clear and refill it
   * rather than replace it.
   */
  private ArrayList<PollModel> results = new ArrayList<>();
  /**
   * Passed to the adapter only at construction, as an int copy, so later assignments do not reach
   * that adapter.
   */
  private int lastIndex;
  private View rootView;
  /**
   * "home", "story" and "receiver" select remote results, "menu" also reloads options from the
   * response, and any other value uses local results.
   */
  private String source;

  /**
   * Fields are set directly for immediate use, and polls, pollIndex and source also go into the
   * arguments so onCreateView can restore them after recreation; context, answers and callback are
   * not stored there.
   */
  public static Fragment newInstance(Context context, ArrayList<Poll> polls, int pollIndex,
      ArrayList<PollInfo> answers, PollsAdapter.SelectionListener callback, String source) {
    PollFragment f = new PollFragment();
    f.context = context;
    f.pollIndex = pollIndex;
    f.polls = polls;
    f.answers = answers;
    f.callback = callback;
    f.source = source;
    Bundle args = new Bundle();
    args.putParcelableArrayList("polls", polls);
    args.putInt("pollIndex", pollIndex);
    args.putString("source", source);
    f.setArguments(args);
    return f;
  }

  /**
   * With n options the loop runs n times, each pass clearing results and adding a new model built
   * from all options, so it ends holding exactly one model. Null or empty options leave results
   * unchanged.
   */
  private void showResults() {
    if (polls.get(pollIndex).options != null && polls.get(pollIndex).options.size() > 0) {
      for (int i = 0; i < polls.get(pollIndex).options.size(); i++) {
        PollModel model = new PollModel(polls.get(pollIndex).options);
        results.clear();
        results.add(model);
        lastIndex = results.size() - 1;
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Replaces the poll's options with one PollOption per array element; a null or empty array keeps
   * the old options.
   */
  private void parseOptions(JSONArray optionsJSONArray) {
    if (optionsJSONArray != null && optionsJSONArray.length() > 0) {
      ArrayList<PollOption> options = new ArrayList<>();
      for (int i = 0; i < optionsJSONArray.length(); i++) {
        options.add(new PollOption(optionsJSONArray.optJSONObject(i)));
      }
      polls.get(pollIndex).options = options;
    }
  }

  /**
   * Before onCreateView has created the adapter this does nothing, and the answers field is not
   * updated either.
   */
  public void updateAnswers(ArrayList<PollInfo> answers) {
    if (this.adapter != null) {
      this.answers = answers;
      this.adapter.setResults(answers);
      this.adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (polls == null) { // made again by the fragment manager, after a turn or a restart: from its arguments
      context = getContext();
      polls = getArguments().getParcelableArrayList("polls");
      pollIndex = getArguments().getInt("pollIndex");
      source = getArguments().getString("source");
      callback = (PollsAdapter.SelectionListener) getParentFragment();
    }
    rootView = inflater.inflate(R.layout.polls_layout, container, false);
    // Stops at the first option with an image; options must be non-null here.
    for (int i = 0; i < polls.get(pollIndex).options.size(); i++) {
      if (Helper.isNonEmpty(polls.get(pollIndex).options.get(i).getImage())) {
        hasOptionImages = true;
        break;
      } else {
        hasOptionImages = false;
      }
    }
    PollBoldTextView questionTV = rootView.findViewById(R.id.questionTV);
    questionTV.setText(polls.get(pollIndex).getQuestion());
    CardView cardLayout = rootView.findViewById(R.id.cardLayout);
    ImageView imageView = rootView.findViewById(R.id.questionIV);
    if (Helper.isNonEmpty(polls.get(pollIndex).getQuestionImage())) {
      cardLayout.setVisibility(View.VISIBLE);
      Picasso.with(context)
          .load(polls.get(pollIndex).getQuestionImage())
          .placeholder(R.drawable.placeholder_default_image)
          .into(imageView);
    } else {
      cardLayout.setVisibility(View.GONE);
    }
    PollSemiBoldTextView selectOptionTV = rootView.findViewById(R.id.selectOptionTV);
    // Multiple choice "yes" with count "all" and 4 options gives "Select upto 4 options"; "yes"
    // with count "3" gives "Select upto 3 options"; anything else asks for a single option.
    if (polls.get(pollIndex)
        .getMultipleChoiceAllowed()
        .equalsIgnoreCase("yes")
        && polls.get(pollIndex).getChoicesCount().equalsIgnoreCase("all")) {
      selectOptionTV.setText(
          "Select upto " + polls.get(pollIndex).options.size() + " options");
    } else if (polls.get(pollIndex)
        .getMultipleChoiceAllowed()
        .equalsIgnoreCase("yes")) {
      selectOptionTV.setText(
          "Select upto " + polls.get(pollIndex).getChoicesCount() + " options");
    } else {
      selectOptionTV.setText("Select your option");
    }
    // "all" becomes the option count, a numeric string such as "2" becomes 2, and an empty count
    // becomes 1. The choice type is not checked here.
    int choiceCount = 0;
    if (Helper.isNonEmpty(polls.get(pollIndex).getChoicesCount())) {
      if (polls.get(pollIndex).getChoicesCount().equalsIgnoreCase("all")) {
        choiceCount = polls.get(pollIndex).options.size();
      } else {
        choiceCount = Integer.parseInt(polls.get(pollIndex).getChoicesCount());
      }
    } else {
      choiceCount = 1;
    }

    progressBar = rootView.findViewById(R.id.progress);
    optionsList = rootView.findViewById(R.id.optionsRV);
    LinearLayoutManager manager = new LinearLayoutManager(context);
    optionsList.setLayoutManager(manager);
    // The adapter receives the results list and the current lastIndex; the results are filled
    // later by either path below.
    adapter = new PollsAdapter(context, polls.get(pollIndex).options, hasOptionImages, choiceCount, callback,
        answers, polls.get(pollIndex).getId(), results, lastIndex, polls.get(pollIndex).getEndDate(),
        "poll_screen");
    optionsList.setAdapter(adapter);
    // Runs the same result decision as setUserVisibleHint, covering a page that is already visible
    // when its view is built.
    if (rootView != null && getUserVisibleHint()) {
      if (source.equalsIgnoreCase("home") || source.equalsIgnoreCase("story")) {
        if (polls.get(pollIndex).getResultType().equalsIgnoreCase("always")) {
          fetchResults();
        } else if (polls.get(pollIndex)
            .getResultType()
            .equalsIgnoreCase("after_voting")) {
          // Results are fetched only if some answer's url matches this poll's id.
          if (answers != null && answers.size() > 0) {
            for (int i = 0; i < answers.size(); i++) {
              if (answers.get(i).getUrl().equalsIgnoreCase(polls.get(pollIndex).getId())) {
                fetchResults();
                break;
              }
            }
          }
        }
      } else if (source.equalsIgnoreCase("receiver")) {
        fetchResults();
      } else {
        // Since && binds tighter than ||, the second branch means after_poll_expiry with a past
        // end date, or always. For after_voting, results show once the poll has ended or this poll
        // has been answered. Exceptions from these checks are only printed.
        try {
          if (polls.get(pollIndex)
              .getResultType()
              .equalsIgnoreCase("after_voting")) {
            if (Helper.isPastDate(polls.get(pollIndex).getEndDate())) {
              showResults();
            } else {
              if (answers != null && answers.size() > 0) {
                for (int i = 0; i < answers.size(); i++) {
                  if (answers.get(i).getUrl().equalsIgnoreCase(polls.get(pollIndex).getId())) {
                    showResults();
                    break;
                  }
                }
              }
            }
          } else if (polls.get(pollIndex)
              .getResultType()
              .equalsIgnoreCase("after_poll_expiry")
              && Helper.isPastDate(polls.get(pollIndex).getEndDate())
              || polls.get(pollIndex)
              .getResultType()
              .equalsIgnoreCase("always")) {
            showResults();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return rootView;
  }

  /**
   * rootView is null until onCreateView runs, so the check keeps this from touching progressBar or
   * adapter before they exist.
   */
  @Override
  public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);

    if (rootView != null && visible) {
      if (source.equalsIgnoreCase("home") || source.equalsIgnoreCase("story")) {
        if (polls.get(pollIndex).getResultType().equalsIgnoreCase("always")) {
          fetchResults();
        } else if (polls.get(pollIndex)
            .getResultType()
            .equalsIgnoreCase("after_voting")) {
          if (answers != null && answers.size() > 0) {
            for (int i = 0; i < answers.size(); i++) {
              if (answers.get(i).getUrl().equalsIgnoreCase(polls.get(pollIndex).getId())) {
                fetchResults();
                break;
              }
            }
          }
        }
      } else if (source.equalsIgnoreCase("receiver")) {
        fetchResults();
      } else {
        try {
          if (polls.get(pollIndex)
              .getResultType()
              .equalsIgnoreCase("after_voting")) {
            if (Helper.isPastDate(polls.get(pollIndex).getEndDate())) {
              showResults();
            } else {
              if (answers != null && answers.size() > 0) {
                for (int i = 0; i < answers.size(); i++) {
                  if (answers.get(i).getUrl().equalsIgnoreCase(polls.get(pollIndex).getId())) {
                    showResults();
                    break;
                  }
                }
              }
            }
          } else if (polls.get(pollIndex)
              .getResultType()
              .equalsIgnoreCase("after_poll_expiry")
              && Helper.isPastDate(polls.get(pollIndex).getEndDate())
              || polls.get(pollIndex)
              .getResultType()
              .equalsIgnoreCase("always")) {
            showResults();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns the results list at once, still holding its earlier content; the response listener
   * refills it later.
   */
  public ArrayList<PollModel> fetchResults() {
    progressBar.setVisibility(View.VISIBLE);
    String pollTimeStamp =
        Helper.getPrefString(context, PollsActivity.class.getName(), "pollTimestamp");
    String apiURL = "";
    // A timestamp stored 20 minutes ago gives a difference of 20, over 15, so the URL ends at the
    // poll id. At 10 minutes the URL gets "/" plus the timestamp. Exactly 15 still appends it. The
    // stored value must parse as a long.
    if (!TextUtils.isEmpty(pollTimeStamp)) {
      long currentTimeStamp = System.currentTimeMillis();
      // a stored timestamp older than 15 minutes is not sent with the request
      if (Helper.timeDifference(Long.parseLong(pollTimeStamp), currentTimeStamp, TimeUnit.MINUTES)
          > 15L) {
        apiURL = AppConfiguration.POLL_RESULT_URL
            + AppConfiguration.getInstance(context).websiteKey
            + "/pid/"
            + polls.get(pollIndex).getId();
      } else {
        apiURL = AppConfiguration.POLL_RESULT_URL
            + AppConfiguration.getInstance(context).websiteKey
            + "/pid/"
            + polls.get(pollIndex).getId()
            + "/"
            + pollTimeStamp;
      }
    } else {
      apiURL = AppConfiguration.POLL_RESULT_URL
          + AppConfiguration.getInstance(context).websiteKey
          + "/pid/"
          + polls.get(pollIndex).getId();
    }
    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        progressBar.setVisibility(View.GONE);
        // A false or missing status hides the spinner and leaves results as they were.
        boolean status = response.optBoolean("status");
        if (status) {
          JSONObject resultObj = response.optJSONObject("data");
          PollModel pollModel = new PollModel(resultObj);
          results.clear();
          results.add(pollModel);
          lastIndex = results.size() - 1;
          adapter.notifyDataSetChanged();
          // For the menu source the poll's options are also replaced from the response, after the
          // adapter has been notified.
          if (source.equalsIgnoreCase("menu")) {
            parseOptions(resultObj.optJSONArray("options"));
          }
        }
      }
    };
    // On failure only the spinner is hidden; results keep their earlier content.
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
      }
    };
    ApiClient.getInstance(context).getJson(apiURL, listener, errorListener, false, false);
    return results;
  }
}
