/*
 * Renders a misc category block. display hides the container unless a CustomMiscCategory has been
 * set; otherwise it binds the header and a horizontal list. The header shows only when a header
 * name exists, styled by the optional header config. The list's height is the category's
 * sectionHeight in dp, and the adapter receives the same raw value as the item height for its
 * width ratio.
 */
package app.misc.category;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.CustomMiscCategory;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

public class CustomMiscBinder {

    private Activity activity;
    private CustomMiscAdapter adapter;
    private CustomMiscCategory category;
    private RecyclerView recyclerView;

    public CustomMiscBinder(Activity mActivity) {
        this.activity = mActivity;
    }

    /**
     * Requires category to be set; display calls this only when it is non-null.
     */
    private void bindViews(View containerView) {
        recyclerView = (RecyclerView) containerView.findViewById(R.id.miscRV);
        TextView headerTV = (TextView) containerView.findViewById(R.id.headerTV);

        if (Helper.isNonEmpty(category.getSectionHeaderName())) {
            headerTV.setText(category.getSectionHeaderName());
            HeaderConfig headerConfig = category.headerConfig;
            if (headerConfig != null) {
                headerTV.setTextSize(category.headerConfig.headerFontSizeMobile);
                // headerFontColor must be a string Color.parseColor accepts, such as #RRGGBB, or
                // this throws.
                headerTV.setTextColor(Color.parseColor(category.headerConfig.headerFontColor));
                // New WRAP_CONTENT params replace those from the layout, with margins in left,
                // top, right, bottom order.
                RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rootParams.setMargins((int) category.headerConfig.margin[0], (int) category.headerConfig.margin[1],
                        (int) category.headerConfig.margin[2], (int) category.headerConfig.margin[3]);
                headerTV.setLayoutParams(rootParams);
            }
        } else {
            headerTV.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Converted to pixels here, but the adapter receives the raw dp value and converts its
        // computed width itself.
        layoutParams.height = (int) Helper.dpToPx(activity, category.sectionHeight);
        recyclerView.setLayoutParams(layoutParams);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new CustomMiscAdapter(activity, category.sub_section_list, category.sectionHeight);
        recyclerView.setAdapter(adapter);

    }

    /**
     * If categoryMain is another type, category keeps its previous value, so an earlier
     * CustomMiscCategory would still be shown.
     */
    public void display(View containerView, Category categoryMain) {

        try {
            if (categoryMain instanceof CustomMiscCategory)
                category = (CustomMiscCategory) categoryMain;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (category != null) {
            containerView.setVisibility(View.VISIBLE);
            bindViews(containerView);
        } else {
            containerView.setVisibility(View.GONE);
        }
    }
}
