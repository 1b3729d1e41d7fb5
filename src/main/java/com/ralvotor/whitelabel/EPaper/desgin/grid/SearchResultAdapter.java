/*
 * Lists e-paper editions by name and opens the tapped one with Helper.openVolumeTitle. The adapter
 * keeps the list passed to the constructor rather than a copy, and reads the item count and names
 * from it.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    private ArrayList<EpaperTitle> editions;
    private Context context;

    public SearchResultAdapter(Context con, ArrayList<EpaperTitle> results)
    {
        editions = results;
        context = con;
    }

    /**
     * Captures the bound position, so a tap opens the edition at that index of the list.
     */
    private void bindItemClick(View view, int position)
    {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.openVolumeTitle(editions.get(position), context);
            }
        });
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        holder.titleView.setText(editions.get(position).getName());
        bindItemClick(holder.itemView,position);
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return editions.size();
    }

    /**
     * Returning the position as the type gives every row its own view type, so RecyclerView never
     * reuses one row's holder for another; each position inflates its own search_result view.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public SearchResultViewHolder(View view) {
            super(view);
            titleView = (TextView)view.findViewById(R.id.searchResultItem);
        }
    }
}
