/*
 * Builds the settings list in code as a ScrollView holding a vertical column of TextView rows.
 * Each row's click opens an activity or a dialog, shares the app, or opens the store page.
 * newInstance packs the categories and the "from" value into arguments, which onCreate reads back.
 * The category row appears only when categories is non-empty. The privacy and terms rows appear
 * only when the app configuration has non-empty values for them. deleteRecursively is a standalone
 * static helper.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.CategoryPreferenceDialog;
import com.ralvotor.whitelabel.other.utilities.FeedBackFormActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The settings list: preferred categories, notifications, hidden news sources, cache, feedback, sharing and rating
 * the app, and the publisher's privacy policy and terms. Hosted by SettingsActivity and the home screen's bottom menu.
 */
public class SettingsFragment extends Fragment {

    /**
     * Null when the fragment has no arguments or none were passed.
     */
    private ArrayList<Category> categories;
    private String from;

    public static SettingsFragment newInstance(ArrayList<Category> categories, String from) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        // Uses the same extra key as the other screens that carry the site's categories.
        args.putParcelableArrayList("original_categories_to_be_pass", categories);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    /** Deletes a file, or a directory with everything in it; true when it is gone. */
    public static boolean deleteRecursively(File file) {
        // A null file counts as not deleted.
        if (file == null) return false;
        // listFiles() returns null for a plain file or an unreadable directory, which ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            // Results for the children are ignored; any that remain make the parent's delete fail.
            for (File child : children) deleteRecursively(child);
        }
        // Also true when the file was already gone. Example: for a missing path, delete() is false
        // and exists() is false, so the result is true.
        return file.delete() || !file.exists();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categories = getArguments().getParcelableArrayList("original_categories_to_be_pass");
            // "Feed" is used only when the key is absent.
            from = getArguments().getString("from", "Feed");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireContext() throws when the fragment is not attached. Every row's click handler
        // captures this context.
        final Context context = requireContext();
        ScrollView scrollView = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);

        if (categories != null && !categories.isEmpty()) {
            // The dialog is styled with the app's toolbar design configuration.
            addRow(list, "Select categories", v -> new CategoryPreferenceDialog(context, categories,
                    AppConfiguration.getInstance(context).design.toolbarConfig).showDialog(false));
        }
        addRow(list, "Notifications", v -> startActivity(new Intent(context, NotificationControlActivity.class)));
        addRow(list, "Hidden news sources", v -> startActivity(new Intent(context, BlockedNewsSourcesActivity.class)));
        addRow(list, "Clear cache", v -> Helper.showClearCacheDialog(context));
        addRow(list, "Send feedback", v -> startActivity(new Intent(context, FeedBackFormActivity.class).putExtra("title", "Send feedback")));
        addRow(list, "Share app", v -> Helper.shareApp(AppConfiguration.getInstance(context).appName, "", context));
        addRow(list, "Rate us", v -> {
            try {
                // A market: URI. If no app handles it, ActivityNotFoundException is caught, so the
                // tap only logs.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
        // Read once when the view is built; a later configuration change appears only after the
        // view is rebuilt.
        final String privacyPolicy = AppConfiguration.getInstance(context).privacyPolicy;
        if (Helper.isNonEmpty(privacyPolicy)) {
            addRow(list, "Privacy policy", v -> openWebPage(context, privacyPolicy));
        }
        final String terms = AppConfiguration.getInstance(context).termsCondition;
        if (Helper.isNonEmpty(terms)) {
            addRow(list, "Terms & conditions", v -> openWebPage(context, terms));
        }
        return scrollView;
    }

    private void openWebPage(Context context, String url) {
        // An empty header is passed with the URL.
        startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("header", ""));
    }

    private void addRow(LinearLayout list, String label, View.OnClickListener listener) {
        TextView row = new TextView(list.getContext());
        // Converts 16dp to pixels for the screen density. Example: at density 2.0 this gives 32px.
        // Text size stays at 16sp.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(label);
        row.setOnClickListener(listener);
        list.addView(row);
    }
}
