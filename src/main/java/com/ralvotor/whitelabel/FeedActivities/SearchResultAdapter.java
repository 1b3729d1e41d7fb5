/*
 * Shows a list of strings with one TextView row each, reusing recycled rows and tagging each row
 * with its string.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvotor.whitelabel.newindianexpress.R;

import java.util.ArrayList;

public class SearchResultAdapter extends ArrayAdapter<String> {

    private final LayoutInflater inflater;
    private ArrayList<String> items;

    public SearchResultAdapter(Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts the same list that was handed to the constructor, which getView also reads from.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as it is; only a missing row is inflated from the search_result
        // layout.
        if (v == null) {
            v = inflater.inflate(R.layout.search_result, null);
        }
        TextView searchItem = (TextView) v.findViewById(R.id.searchResultItem);
        searchItem.setText(items.get(position));
        // The tag holds the row's string, so the value can be read from the row view itself.
        v.setTag(items.get(position));
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
