/*
 * Shows e-paper titles as a horizontal row of cards; tapping a card opens that title. show stores
 * the list, then builds the RecyclerView and an EpaperHorizontalAdapter over that same list. The
 * row is hidden when the list is empty.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EpaperHorizontalView {
    private FragmentActivity activity;

    private ArrayList<EpaperTitle> items;
    private RecyclerView recyclerView;
    private EpaperHorizontalAdapter adapter;

    public EpaperHorizontalView(FragmentActivity activity) {
        this.activity = activity;
    }

    private void setupRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.epaperRV);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps the same list reference, so show must set items before this call.
        adapter = new EpaperHorizontalAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        if (items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void show(final View rootView,ArrayList<EpaperTitle> items) {
        this.items=items;
        setupRecyclerView(rootView);
    }

    /**
     * Binds each title's cover from getCoverImage300, its name and a click handler to a card.
     */
    public class EpaperHorizontalAdapter extends RecyclerView.Adapter<EpaperHorizontalAdapter.ItemViewHolder> {
        private Context context;
        private ArrayList<EpaperTitle> items;

        public EpaperHorizontalAdapter(Context context, ArrayList<EpaperTitle> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epaper_horizontal_items, parent, false);

            return new ItemViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            bindItem(position, holder);
        }

        private void bindItem(final int position, final ItemViewHolder holder) {
            Helper.applyRipple(context, holder.card);
            // Unlike the carousel, the cover is requested without an empty-URL check, and the name
            // is shown unchanged.
            Picasso.with(context).load(items.get(position).getCoverImage300()).placeholder(R.drawable.place_holder_epaper_listing).into(holder.image);
            holder.title.setText(items.get(position).getName());

            // The listener captures the position at bind time; each new bind replaces it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.openVolumeTitle(items.get(position), context);
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        /**
         * Returning the position makes every row its own view type, so RecyclerView never hands a
         * holder to a different position and each row gets its own inflated view.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Caches the card, title and cover views found in epaper_horizontal_items.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public CardView  card;
            public TitleTextView title;
            public PercentageCropImageView image;

            public ItemViewHolder(View v) {
                super(v);
                this.card = (CardView) v.findViewById(R.id.cardLayout);
                this.title = (TitleTextView) v.findViewById(R.id.featuredCellTitle);
                this.image = (PercentageCropImageView) v.findViewById(R.id.featuredCellImageView);

            }
        }

    }


}
