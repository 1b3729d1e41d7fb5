/*
 * Shows categories in a RecyclerView in two row forms. Type 0 rows show a heading with a nested
 * list of sub-categories, and type 1 rows are selectable chips with a checkbox. Tapping a chip
 * flips the category's selected flag, restyles the row through updateItemState, records the state
 * in checkedMap and reports it to an optional SelectionListener. A parent adapter passes its
 * checkedMap to SubCategoryBinder, whose nested adapters write each child toggle back into that
 * map, so getCheckedCategories on the parent reflects choices made in the nested lists. Colours
 * come from the personalisation config, with fixed fallbacks when it is null or empty.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryFeedAdapter extends RecyclerView.Adapter<CategoryFeedAdapter.CategoryViewHolder> {
    /**
     * Category ids that were drawn or tapped as checked; this class only ever stores true here, so
     * an id stays in the map after it is unchecked.
     */
    HashMap<String, Boolean> selectedMap = new HashMap<>();
    private Context context;
    private ArrayList<Category> categories;
    private SelectionListener listener;
    /**
     * Adapter-wide mode given by the caller. In mode 0, a row with sub-categories uses the nested
     * layout; otherwise getItemViewType decides from each category's type.
     */
    private int viewType;
    /**
     * Latest checked state for each tapped category id, true or false. For a parent adapter it is
     * also filled by the nested adapters, and getCheckedCategories returns it directly.
     */
    private HashMap<String, Boolean> checkedMap = new HashMap<>();

    public CategoryFeedAdapter(Context context, ArrayList<Category> categories, SelectionListener listener, int viewType) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        this.viewType = viewType;
    }

    /**
     * Without a listener, taps still update the views and both maps, but onCategoryChecked is
     * never called because listener stays null.
     */
    public CategoryFeedAdapter(Context context, ArrayList<Category> categories, int viewType) {
        this.context = context;
        this.categories = categories;
        this.viewType = viewType;
    }

    /**
     * Restyles a row after a tap and records the new state. Checked rows get a stroke of 4 in the
     * configured background colour and text in the configured text colour, each falling back to a
     * fixed colour when the config is null or the string is empty. Unchecked rows get a stroke of
     * 2 in a fixed colour and the theme's on-surface text colour.
     */
    private void updateItemState(CategoryViewHolder holder, int position, boolean isChecked){
        PersonalisationConfig personalisationConfig=AppConfiguration.getInstance().platFormConfig.featuresConfig.personalisationConfig;
if(isChecked) {
    holder.sectionNameView.setSelected(true);
    selectedMap.put(categories.get(position).categoryId, true);
    checkedMap.put(categories.get(position).categoryId, true);
    holder.plusCheckBox.setChecked(true);
    // The row background must be a GradientDrawable or this cast throws. Calling mutate first
    // means that changing the stroke leaves the drawable state shared with other rows untouched.
    GradientDrawable gradientDrawable = (GradientDrawable) holder.categoryLayout.getBackground().mutate();
    if(personalisationConfig!=null && !personalisationConfig.backgroundColor.isEmpty()) {
        gradientDrawable.setStroke(4, Color.parseColor(personalisationConfig.backgroundColor));

    }
    else {
        gradientDrawable.setStroke(4, Color.parseColor("#00DBAE"));

    }

    holder.categoryLayout.setBackground(gradientDrawable);
    if(personalisationConfig!=null && !personalisationConfig.textColor.isEmpty()) {
        holder.sectionNameView.setTextColor(Color.parseColor(personalisationConfig.textColor));

    }
    else {
        holder.sectionNameView.setTextColor(Color.parseColor("#00DBAE"));
    }

} else {
    holder.sectionNameView.setSelected(false);
    checkedMap.put(categories.get(position).categoryId, false);
    holder.plusCheckBox.setChecked(false);
    holder.sectionNameView.setTextColor(context.getResources().getColor(R.color.colorOnSurface));
    GradientDrawable gradientDrawable = (GradientDrawable) holder.categoryLayout.getBackground().mutate();
    gradientDrawable.setStroke(2, Color.parseColor("#AAAAAA"));
    holder.categoryLayout.setBackground(gradientDrawable);
}

// Every tap is reported in both directions. For nested adapters built by SubCategoryBinder, this
// writes into the parent's checkedMap.
if (listener != null) {
    listener.onCategoryChecked(categories.get(position).categoryId, isChecked);
}
}

    /**
     * Draws a row from the category's stored selected flag while binding. It uses the same stroke
     * widths as updateItemState but its own fallback colours, and it neither writes checkedMap nor
     * calls the listener, so rebinding a row reports no change.
     */
    private void applyItemStyle(CategoryViewHolder holder, int position, boolean isChecked) {
        PersonalisationConfig personalisationConfig=AppConfiguration.getInstance().platFormConfig.featuresConfig.personalisationConfig;
        if(isChecked) {
            holder.sectionNameView.setSelected(true);
            selectedMap.put(categories.get(position).categoryId, true);
            holder.plusCheckBox.setChecked(true);
            GradientDrawable gradientDrawable = (GradientDrawable) holder.categoryLayout.getBackground().mutate();
            if(personalisationConfig!=null && !personalisationConfig.backgroundColor.isEmpty()) {
                gradientDrawable.setStroke(4, Color.parseColor(personalisationConfig.backgroundColor));

            }
            else {
                gradientDrawable.setStroke(4, Color.parseColor("#00796B"));
            }
            holder.categoryLayout.setBackground(gradientDrawable);
            if(personalisationConfig!=null && !personalisationConfig.textColor.isEmpty()) {
                holder.sectionNameView.setTextColor(Color.parseColor(personalisationConfig.textColor));

            }
            else {
                holder.sectionNameView.setTextColor(Color.parseColor("#00796B"));
            }

        } else {
            holder.sectionNameView.setSelected(false);
            holder.plusCheckBox.setChecked(false);
           holder.sectionNameView.setTextColor(context.getResources().getColor(R.color.colorOnSurface));
            GradientDrawable gradientDrawable = (GradientDrawable) holder.categoryLayout.getBackground().mutate();
            gradientDrawable.setStroke(2, Color.parseColor("#AAAAAA"));
            holder.categoryLayout.setBackground(gradientDrawable);
        }
    }

    /**
     * The checkbox and the whole row both flip the same Category object's flag, so the model holds
     * the truth that applyItemStyle reads when the row is rebound. Example: a category with
     * isSelected false is tapped, becomes true and is reported as checked; a second tap reports
     * false.
     */
    private void bindClickListeners(CategoryViewHolder holder, int position,

                                     Category category) {
        holder.plusCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category.setSelected(!category.isSelected());
             updateItemState(holder, position, category.isSelected());
            }
        });

        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category.setSelected(!category.isSelected());
                updateItemState(holder, position, category.isSelected());
            }
        });
    }




    /**
     * Returns the field itself, so later taps change the map the caller holds.
     */
    public HashMap<String, Boolean> getCheckedCategories() {
        return checkedMap;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        // This local shadows the viewType field and holds the row's computed type, not the adapter
        // mode.
        int viewType=getItemViewType(position);

        Category category = categories.get(position);
        holder.sectionNameView.setText(category.Name);
        PersonalisationConfig personalisationConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.personalisationConfig;
        // Builds a two-state checkbox tint. The first matching state wins, so a checked box takes
        // the configured or fallback colour, and the empty state set matches every other state.
        if (personalisationConfig != null && personalisationConfig.backgroundColor != null && !personalisationConfig.backgroundColor.isEmpty()) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},  // Checked state
                    new int[]{}  // Unchecked state
            };

            int[] colors = new int[]{
                    Color.parseColor(personalisationConfig.backgroundColor),  // color for checked state
                    Color.parseColor("#AAAAAA")   // color for unchecked state
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            // findViewById gives null when a layout lacks the id, so the tint is applied only when
            // the checkbox exists.
            if (holder.plusCheckBox != null) {
                CompoundButtonCompat.setButtonTintList(holder.plusCheckBox, colorStateList);
            }
        } else {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},  // Checked state
                    new int[]{}  // Unchecked state
            };

            int[] colors = new int[]{
                    Color.parseColor("#00DBAE"),  // color for checked state
                    Color.parseColor("#AAAAAA")   // color for unchecked state
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            if (holder.plusCheckBox != null) {
                CompoundButtonCompat.setButtonTintList(holder.plusCheckBox, colorStateList);
            }
        }






        // A type 0 row hides its heading when the category name is "home", compared without case,
        // and shows the nested list only when sub-categories exist.
        if (viewType == 0) {
            if (Helper.isNonEmpty(category.Name) && "home".equalsIgnoreCase(category.Name)
            ) {
                holder.sectionNameView.setVisibility(View.GONE);
            } else {
                holder.sectionNameView.setVisibility(View.VISIBLE);
            }
            ArrayList<Category> subCategoryList = category.subCategories;
            if (subCategoryList != null && subCategoryList.size() > 0) {
                holder.itemsRecyclerView.setVisibility(View.VISIBLE);
                // A new nested adapter is built on each bind, and it shares this adapter's
                // checkedMap.
                SubCategoryBinder binder = new SubCategoryBinder();
                binder.bindSubCategories(holder, context, category, checkedMap);
            } else {
                holder.itemsRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // Listeners are bound again on each bind because a reused holder may now show a
            // different position.
            bindClickListeners(holder, position, categories.get(position));
            applyItemStyle(holder, position, category.isSelected());

        }
    }


    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;
        // Type 1 inflates the chip layout and any other type the layout with a nested list. The
        // holder looks up views to match, so categoryLayout is set only for type 1 and
        // itemsRecyclerView only for type 0.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_item_recylerview, parent, false);
        }
        return new CategoryViewHolder(view, viewType);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // In mode 0, a category with at least one sub-category is type 0. Otherwise a type of
        // "other", in any case, gives 0, and every other value gives 1. Examples: mode 1 with type
        // "Other" gives 0; mode 0 with type "news" and two sub-categories gives 0; mode 0 with
        // type "news" and no sub-categories gives 1.
        Category category = categories.get(position);
        if (viewType == 0) {
            if (category != null) {
                ArrayList<Category> categoryList = category.subCategories;

                if (categoryList != null && categoryList.size() > 0) {
                    return 0;
                }
            }
        }
        return category.type.equalsIgnoreCase("other") ? 0 : 1;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView sectionNameView;
        public LinearLayout categoryLayout;
        private CheckBox plusCheckBox;
        public RecyclerView itemsRecyclerView;


        /**
         * Only the views for the given type are looked up and the rest stay null, so type 1 code
         * must not touch itemsRecyclerView and type 0 code must not touch categoryLayout.
         */
        public CategoryViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                categoryLayout = itemView.findViewById(R.id.categoryRL);
            }
            sectionNameView = itemView.findViewById(R.id.sectionName);
            plusCheckBox = itemView.findViewById(R.id.plusCB);
            if (viewType == 0) {
                itemsRecyclerView = itemView.findViewById(R.id.itemsRecyclerView);
            }
        }
    }

    /**
     * Receives each toggle as the category id and its new checked state.
     */
    public interface SelectionListener {
        void onCategoryChecked(String categoryId, boolean isChecked);
    }
}
