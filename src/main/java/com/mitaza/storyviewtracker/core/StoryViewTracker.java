package com.mitaza.storyviewtracker.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitaza.storyviewtracker.broadcast.BroadcastConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The story-view tracker's core: counts the stories read in each category and, once every sync
 * period (sync_frequency, in hours), tells the host which categories the reader favours: those
 * holding at least score_percentage percent of the views, by the <package>.lib.sync.category
 * broadcast whose "categoryScore" bundle carries "catTable" (category id to its percentage, highest
 * first).
 */
public final class StoryViewTracker {
    private static final String PREFS = "story_view_tracker";
    private static final String KEY_COUNTS = "category_counts";
    private static final String KEY_SEEN = "seen_stories";
    private static final String KEY_LAST_SYNC = "last_sync";

    public static final StoryViewTracker INSTANCE = new StoryViewTracker();

    private Context context;
    private long syncPeriodMillis = 24L * 60 * 60 * 1000;
    private int scorePercentage = 0;

    private StoryViewTracker() {
    }

    /** Starts tracking with the host's sync frequency (hours) and score percentage; syncs when due. */
    public synchronized void init(Context context, String syncFrequency, String scorePercentage) {
        if (context == null) return;
        this.context = context.getApplicationContext();
        try {
            if (!TextUtils.isEmpty(syncFrequency))
                syncPeriodMillis = (long) (Double.parseDouble(syncFrequency.trim()) * 60 * 60 * 1000);
        } catch (NumberFormatException ignored) {
        }
        try {
            if (!TextUtils.isEmpty(scorePercentage))
                this.scorePercentage = (int) Double.parseDouble(scorePercentage.trim());
        } catch (NumberFormatException ignored) {
        }
        syncIfDue();
    }

    /** Counts one view of a story (each story once) in each of its categories; syncs when due. */
    public synchronized void trackStory(String guid, String[] categoryIds) {
        if (context == null || TextUtils.isEmpty(guid) || categoryIds == null) return;
        SharedPreferences prefs = prefs();
        Set<String> seen = new HashSet<>(prefs.getStringSet(KEY_SEEN, new HashSet<>()));
        if (!seen.add(guid)) return;
        Map<String, Integer> counts = readCounts(prefs);
        for (String id : categoryIds) {
            if (TextUtils.isEmpty(id)) continue;
            Integer count = counts.get(id);
            counts.put(id, count == null ? 1 : count + 1);
        }
        prefs.edit().putStringSet(KEY_SEEN, seen).putString(KEY_COUNTS, new JSONObject(counts).toString()).apply();
        syncIfDue();
    }

    /** The categories at or above the score percentage, each with its share of views, highest first. */
    public synchronized LinkedHashMap<String, String> categoryScores() {
        Map<String, Integer> counts = readCounts(prefs());
        int total = 0;
        for (int count : counts.values()) total += count;
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        Collections.sort(entries, (a, b) -> b.getValue() - a.getValue());
        LinkedHashMap<String, String> table = new LinkedHashMap<>();
        if (total == 0) return table;
        for (Map.Entry<String, Integer> entry : entries) {
            int percent = entry.getValue() * 100 / total;
            if (percent >= scorePercentage) table.put(entry.getKey(), String.valueOf(percent));
        }
        return table;
    }

    private void syncIfDue() {
        SharedPreferences prefs = prefs();
        long now = System.currentTimeMillis();
        long last = prefs.getLong(KEY_LAST_SYNC, 0);
        if (last != 0 && now - last < syncPeriodMillis) return;
        LinkedHashMap<String, String> table = categoryScores();
        if (table.isEmpty()) return;
        prefs.edit().putLong(KEY_LAST_SYNC, now).apply();
        Bundle scores = new Bundle();
        scores.putSerializable("catTable", table);
        Intent intent = new Intent(context.getPackageName() + BroadcastConstant.Companion.getSVT_LIB_SYNC_CATEGORY());
        intent.putExtra("categoryScore", scores);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Map<String, Integer> readCounts(SharedPreferences prefs) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        try {
            JSONObject json = new JSONObject(prefs.getString(KEY_COUNTS, "{}"));
            JSONArray names = json.names();
            if (names != null)
                for (int i = 0; i < names.length(); i++) counts.put(names.getString(i), json.getInt(names.getString(i)));
        } catch (JSONException ignored) {
        }
        return counts;
    }
}
