/*
 * Binds a horizontal list of e-paper covers. The row count is the title-id list plus one leading
 * blank slot. Each later row looks up its id in the fetched items, ignoring case, and shows that
 * title's name and cover; tapping the cover opens TitleDescriptionActivity for it. Each position
 * is reported to analytics once per adapter instance through trackedPositions. Rows with no
 * matching title, and the first row, are made invisible but keep their space.
 */
package app.epaper.collection;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperCollectionCategory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class EpaperCollectionAdapter extends RecyclerView.Adapter<EpaperCollectionAdapter.EpaperViewHolder> {

    private Context context;
    private ArrayList<EpaperTitle> items;
    private ArrayList<String> titleIds;
    private int itemWidth;
    private EpaperCollectionCategory category;
    /**
     * Positions already reported. A row that is rebound after scrolling sends no second event. The
     * map lives as long as the adapter, so a new adapter reports every position again.
     */
    HashMap<Integer, Boolean> trackedPositions = new HashMap<>();

    public EpaperCollectionAdapter(Context context, ArrayList<EpaperTitle> items, ArrayList<String> titleIds,
                                   int itemWidth, EpaperCollectionCategory category) {
        this.context = context;
        this.items = items;
        this.titleIds = titleIds;
        this.itemWidth = itemWidth;
        this.category = category;
    }

    /**
     * Sends at most one section-view event per position. The section name is the category's Name
     * when it is non-empty, otherwise designType if the category is also a Category, otherwise
     * empty. Any exception is printed and swallowed, so a tracking failure does not interrupt
     * binding.
     */
    private void trackPosition(final int position) {
        try {
            if (trackedPositions.get(position) == null || !trackedPositions.get(position)) {
                trackedPositions.put(position, true);
                String sectionName = "";
                String categoryType = category.Name;
                if (Helper.isNonEmpty(categoryType))
                    sectionName = categoryType;
                else if (category instanceof Category)
                    sectionName = ((Category) category).designType;

                AnalyticsTracker.getInstance(context).trackSectionView("sub_section_track", sectionName, position, "");

                //showing tracked item
                Logger.debug("events_sub", "org position- " + position + " sectionNumber- " + position +
                        " nameSection- " + category.Name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets a new click listener on each bind, so a recycled view opens the title for its current
     * row. The position here is an index into items, not the adapter position.
     */
    private void openItem(ImageView imageView, final ArrayList<EpaperTitle> items, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance(context).trackSectionName("epaper_collection_feed");
                Intent intent = new Intent(context, TitleDescriptionActivity.class);
                intent.putExtra("title_id", items.get(position).getTitleId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(EpaperViewHolder holder, final int position) {

        // With an empty id list getItemCount returns 1, and that single slot is left with its
        // inflated defaults because nothing is bound.
        if (titleIds != null && titleIds.size() > 0) {
            trackPosition(position);

            // position 0 is an empty leading slot
            if (position != 0) {
                // Visibility is reset because a recycled holder may have been hidden by an earlier
                // bind.
                holder.titleView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);

                // Linear scan on every bind. The first item whose id matches wins and returns
                // early, which skips the hiding below.
                for (int i = 0; i < items.size(); i++) {
                    //setting image only for titles present in the fetched list
                    if (titleIds.get(position - 1).equalsIgnoreCase(items.get(i).getTitleId())) {
                        holder.titleView.setText(items.get(i).getName());
                        Picasso.with(context).load(items.get(i).getCoverImage300()).placeholder(R.drawable.place_holder_epaper_listing).into(holder.imageView);
                        openItem(holder.imageView, items, i);
                        return;
                    }
                }
                // No fetched item carries this id. INVISIBLE rather than GONE keeps the row's
                // width in the strip.
                holder.titleView.setVisibility(View.INVISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
            } else {
                holder.titleView.setVisibility(View.INVISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public EpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.epaper_collection_feed, parent, false);
        return new EpaperViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return titleIds == null ? 0 : titleIds.size() + 1;
    }


    /**
     * Sizes the cover and title to itemWidth once, when the holder is created. Every holder shares
     * the adapter's itemWidth, so recycled holders need no resizing.
     */
    public class EpaperViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView titleView;

        public EpaperViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.epaperIV);
            titleView = (TextView) itemView.findViewById(R.id.titleTV);

            // The existing params are changed in place, and requestLayout makes the new width take
            // effect.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = itemWidth;
            imageView.requestLayout();

            titleView.setWidth(itemWidth);

        }
    }
}
