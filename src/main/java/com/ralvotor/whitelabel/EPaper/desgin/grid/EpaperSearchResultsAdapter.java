/*
 * Lists search results as text rows styled by type: header rows are larger on a darker background,
 * and other rows are smaller on white. Tapping an Epaper row opens the matching title from
 * epaperItems. Tapping a Feed row runs a feed search in the hosting EpaperSearchActivity, and
 * header rows do nothing.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.EpaperSearchActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class EpaperSearchResultsAdapter extends RecyclerView.Adapter<EpaperSearchResultsAdapter.SearchResultViewHolder> {
    private Context context;
    private ArrayList<EpaperSearchActivity.SearchResult> results;
    private ArrayList<EpaperTitle> epaperItems;

    public EpaperSearchResultsAdapter(Context context, ArrayList<EpaperSearchActivity.SearchResult> results, ArrayList<EpaperTitle> epaperItems) {
        this.results = results;
        this.context = context;
        this.epaperItems = epaperItems;
    }

    private void setItemClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Epaper rows index epaperItems at position - 1, so row 3 opens epaperItems index
                // 2; this lines up only when exactly one row precedes the Epaper rows. The Feed
                // branch casts context to EpaperSearchActivity, so the adapter must be built with
                // that activity.
                if (results.get(position).getType().equalsIgnoreCase("Epaper"))
                    Helper.openVolumeTitle(epaperItems.get(position-1), context);
                else if (results.get(position).getType().equalsIgnoreCase("Feed"))
                    ((EpaperSearchActivity)context).searchFeed(results.get(position).getTitle(), null, false, false, false);
            }
        });
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, final int position) {
        // Both branches set the size and the background, so a bound row never keeps the other
        // type's styling.
        if (results.get(position).getType().equalsIgnoreCase("Header")) {
            holder.textView.setTextSize(18f);
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.littleDarkWhite));
        } else {
            holder.textView.setTextSize(16f);

            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        holder.textView.setText(results.get(position).getTitle());
        setItemClick(holder.itemView, position);
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result, parent, false);
        return new SearchResultViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * As in the horizontal list, each position is its own view type, so holders are never shared
     * between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public SearchResultViewHolder(View v) {
            super(v);
            this.textView = (TextView) v.findViewById(R.id.searchResultItem);
        }
    }
}
