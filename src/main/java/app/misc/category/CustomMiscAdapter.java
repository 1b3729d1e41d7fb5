/*
 * Shows each configured sub-section of a misc category as a banner image in a horizontal list.
 * Binding loads the banner and reports the position to analytics once per adapter. It then sizes
 * the image from the sub-section's margins and optional width,height ratio. A click handler routes
 * by section type to the e-paper or home helper, live TV, a web view, or a custom category screen.
 * Unrecognised or null section types do nothing on tap beyond the analytics call.
 */
package app.misc.category;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.designConfigs.CustomMiscCategory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomMiscAdapter extends RecyclerView.Adapter<CustomMiscAdapter.MiscViewHolder> {

    private Activity activity;
    private ArrayList<CustomMiscCategory.SubSection> sections;
    private int itemHeight;
    /**
     * Positions already reported. A row that is rebound after scrolling sends no second event.
     */
    HashMap<Integer, Boolean> trackedPositions=new HashMap<>();


    public CustomMiscAdapter(Activity actContext, ArrayList<CustomMiscCategory.SubSection> sections, int itemHeight) {
        this.activity = actContext;
        this.sections = sections;
        this.itemHeight = itemHeight;

    }
    /**
     * Sends one section-view event per position under the given name. Exceptions are printed and
     * swallowed, so tracking does not break binding.
     */
    private void trackPosition(final int position,String sectionName) {
        try{
            if (trackedPositions.get(position)==null||!trackedPositions.get(position)) {
                trackedPositions.put(position, true);
                AnalyticsTracker.getInstance(activity).trackSectionView("sub_section_track", sectionName, position, "");
                Logger.debug("events_sub","org position- "+position+" sectionNumber- "+position+
                        " nameSection- "+sectionName);
            }
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Changes the image's existing params, which the cast requires to be FrameLayout params.
     * Margins are applied on every call; the width is set only when a ratio is configured.
     */
    private void applyImageSize(ImageView imageView, ArrayList<CustomMiscCategory.SubSection> sectionsML, int pos) {

        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        rootParams.setMargins((int) sectionsML.get(pos).margin[0], (int) sectionsML.get(pos).margin[1],
                (int) sectionsML.get(pos).margin[2], (int) sectionsML.get(pos).margin[3]);

        double width;
        if (Helper.isNonEmpty(sectionsML.get(pos).imageRatio)) {
            // imageRatio is "width,height"; width follows the item height
            String[] ratios = sectionsML.get(pos).imageRatio.split(",");
            // The ratio must be two numbers separated by a comma. For example, "16,9" with
            // itemHeight 90 gives 90 * 16 / 9 = 160 dp, which is then converted to pixels.
            double ratio2 = Float.parseFloat(ratios[1]);
            double ratio1 = Float.parseFloat(ratios[0]);
            width = itemHeight * (ratio1 / ratio2);
            rootParams.width = (int) Helper.dpToPx(activity, (float)width);
        }
    }

    /**
     * Sets a new listener on each bind. Types are compared ignoring case, and the first match
     * starts its screen and returns.
     */
    private void openSection(ImageView imageView, final ArrayList<CustomMiscCategory.SubSection> sectionsML, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance(activity).trackSectionName("misc_category");
                String sectionType=sectionsML.get(position).getSectionType();
                if (sectionType!=null && sectionType.equalsIgnoreCase("epaper")) {
                    Helper.openHomeOrEpaper(activity);
                    return;
                }

                if (sectionType!=null && sectionType.equalsIgnoreCase("livetv")) {
                    Helper.openLiveTv(activity);
                    return;
                }

                if (sectionType!=null && sectionType.equalsIgnoreCase("weblink")) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", sectionsML.get(position).getUrl());
                    activity.startActivity(intent);
                    return;
                }

                if (sectionType!=null && sectionType.equalsIgnoreCase("custom_cat")) {
                    Intent intent = new Intent(activity, CustomCategoryActivity.class);
                    intent.putExtra("custom_cat_object", sectionsML.get(position).category);
                    activity.startActivity(intent);
                    return;
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(MiscViewHolder holder, final int position) {

        // The sub-section's category Name is read before tracking, so each sub-section needs a
        // non-null category.
        if (sections != null && sections.size() > 0) {
            trackPosition(position,sections.get(position).category.Name);
            Picasso.with(activity).load(sections.get(position).getBanner()).into(holder.imageView);
            applyImageSize(holder.imageView, sections, position);
            openSection(holder.imageView, sections, position);
        }
    }

    @Override
    public MiscViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_misc_view, parent, false);
        return new MiscViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }


    public class MiscViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public MiscViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.catImageView);

        }

    }
}
