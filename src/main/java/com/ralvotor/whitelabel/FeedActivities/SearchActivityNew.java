/*
 * Runs two request flows from one search field. Typing two or more non-blank characters while the
 * field has focus calls suggest, which fetches keywords into the suggestions list behind the
 * ListView. The suggestionRequest counter lets only the newest suggestion reply change that list.
 * Choosing a suggestion, or the search or done key, calls search. search raises the counter so
 * pending suggestions are dropped, hides the list and loads up to twenty matching stories into
 * results, which get a new TrendingStoriesAdapter each time.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.adapters.TrendingStoriesAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Story search: keyword suggestions while typing (SearchResultAdapter), the stories holding the word on search
 * (TrendingStoriesAdapter, which opens a story by its id).
 */
public class SearchActivityNew extends BaseActivity {
    EditText searchField;
    ListView suggestionsView;
    RecyclerView resultsView;
    TextView emptyView;
    /**
     * Backs suggestionAdapter; every change is made in place and followed by notifyDataSetChanged.
     */
    final ArrayList<String> suggestions = new ArrayList<>();
    final ArrayList<NewsStory> results = new ArrayList<>();
    SearchResultAdapter suggestionAdapter;
    /**
     * Sequence number of the newest suggestion request; search also raises it to void any reply
     * still pending.
     */
    int suggestionRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);
        Toolbar toolbar = findViewById(R.id.searchToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        searchField = findViewById(R.id.searchField);
        suggestionsView = findViewById(R.id.searchSuggestions);
        resultsView = findViewById(R.id.searchResults);
        emptyView = findViewById(R.id.searchEmpty);
        resultsView.setLayoutManager(new LinearLayoutManager(this));
        suggestionAdapter = new SearchResultAdapter(this, R.layout.search_result, suggestions);
        suggestionsView.setAdapter(suggestionAdapter);
        suggestionsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String word = suggestions.get(position);
                // setText fires afterTextChanged while the field still has focus, so a suggestion
                // request starts; search then raises the counter, and that reply is dropped.
                searchField.setText(word);
                search(word);
            }
        });
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either key runs the search and consumes the event; any other action returns
                // false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search(searchField.getText().toString());
                    return true;
                }
                return false;
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "a " trims to "a", one character, and clears the list; "ab" asks for
                // suggestions. Text set when the field has no focus, as after search clears it,
                // also clears the list.
                if (searchField.hasFocus() && s.toString().trim().length() >= 2) {
                    suggest(s.toString().trim());
                } else {
                    suggestions.clear();
                    // Empties the list but leaves the ListView's visibility as it was; only a
                    // reply in suggest shows or hides it.
                    suggestionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private String token() {
        return AppConfiguration.getInstance(this).websiteKey;
    }

    void suggest(final String prefix) {
        // Uri.encode escapes the prefix, so "new york" goes into the URL as "new%20york".
        String url = AppConfiguration.SEARCH_SUGGESTION_URL + token() + "/keyword/" + Uri.encode(prefix);
        // Raised before the call and captured in a final local, so the callback can compare its
        // own number with the current one.
        final int request = ++suggestionRequest;
        ApiClient.getInstance(this).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Example: typing "ab" then "abc" sends requests 1 and 2; if 1 answers after 2, it
                // returns here and 2's list stays.
                if (request != suggestionRequest) return;
                suggestions.clear();
                try {
                    if (response != null && response.getBoolean("status")) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) suggestions.add(data.getString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list is hidden when a reply brings no keywords and shown when it brings at
                // least one.
                suggestionsView.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
                suggestionAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                suggestions.clear();
                suggestionAdapter.notifyDataSetChanged();
            }
        }, false, false);
    }

    /** The stories holding the word. */
    void search(String word) {
        // Blank or all-space input returns here without any request or change on screen.
        if (!Helper.isNonEmpty(word.trim())) return;
        // Any suggestion reply still in flight now fails its number check and cannot reopen the
        // list over the results.
        suggestionRequest++;
        suggestions.clear();
        suggestionAdapter.notifyDataSetChanged();
        suggestionsView.setVisibility(View.GONE);
        // Without focus, later text changes fail the hasFocus test in afterTextChanged and do not
        // fetch suggestions.
        searchField.clearFocus();
        // Only page 1 of twenty stories is asked for; there is no paging on this screen.
        String url = AppConfiguration.SEARCH_POSTS_URL + token() + "/keyword/" + Uri.encode(word.trim()) + "/page/1/record/20";
        ApiClient.getInstance(this).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Replaces the previous results; a false status or a parse error leaves the list
                // empty or partly filled.
                results.clear();
                try {
                    if (response != null && response.getBoolean("status")) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) results.add(new NewsStory(data.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showResults();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed search shows the empty view and an empty list.
                results.clear();
                showResults();
            }
        }, false, false);
    }

    private void showResults() {
        emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        // Built anew for each search over the shared results list; the footer layout is looked up
        // again each time.
        TrendingStoriesAdapter adapter = new TrendingStoriesAdapter(this, results);
        adapter.setFooterLayout((LinearLayout) findViewById(R.id.inflatedLL));
        resultsView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
