/*
 * Shows a modal dialog where the user picks preferred categories, with the ones already chosen
 * pre-checked. When the user confirms with Done, it stores the choice and updates category
 * subscriptions. showDialog collects saved IDs from the shared AutoCategoryReceiver list and from
 * a stored preference string, builds the feedCategories list the adapter displays, and wires the
 * Done button. The personalisation config sets the list's shape: a flat two-column grid of parents
 * and sub-categories, or one column of parents that carry their sub-categories. The Done handler
 * writes the chosen IDs back in the bracketed, comma-separated form that showDialog parses on the
 * next open.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;
import app.sync.AutoCategoryReceiver;
import app.sync.CategorySubscriptionManager;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.PersonalisedFeed.CategoryFeedAdapter;
import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategoryPreferenceDialog {
    /**
     * Holds the entries handed to CategoryFeedAdapter and is rebuilt on every showDialog call, so
     * addMyFeedCategory can only run after it is reset there.
     */
    ArrayList<Category> feedCategories;
    private final ArrayList<Category> categories;
    private final ToolbarConfig toolbarConfig;
    private Context context;
    private OnDoneListener doneListener;

    //Constructor
    public CategoryPreferenceDialog(Context context, ArrayList<Category> categories,ToolbarConfig toolbarConfig){
        this.context = context;
        this.categories = categories;
        this.toolbarConfig = toolbarConfig;
    }


    /**
     * Clears the selection of the category at index i. Only when that category is flagged for My
     * Feed does it append a copy with the same ID, name and type but an empty sub-category list,
     * so the copy shows as a single tile without nesting.
     */
    private void addMyFeedCategory(int i) {
        categories.get(i).setSelected(false);
        if (categories.get(i).isMyFeed()) {
            Category category = this.categories.get(i);
            Category category1 = new Category(category.categoryId, category.Name, category.type, "",
                    new ArrayList<>(), "");
            feedCategories.add(category1);
        }
    }

    public interface OnDoneListener {
        void onDone();
    }

    public void setOnDoneListener(OnDoneListener doneListener){
        this.doneListener = doneListener;
    }

    /**
     * Needs an Activity context, because the layout inflater is taken from it by a cast.
     */
    public void showDialog(boolean isFirstTimer){
        ArrayList<String> parentCategoriesIds = new ArrayList<>();
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.category_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.show();

        Button skip = (Button) dialogView.findViewById(R.id.skipButton);
        // The skip button appears only on the first ever open of this dialog. The flag is cleared
        // at once, so later calls hide the button even if the user never pressed skip.
        if (Helper.getPrefBoolean(context,"new_user_pref","first_time_pref_open",true)) {
            skip.setVisibility(View.VISIBLE);
            Helper.putBooleanPref(context,"new_user_pref","first_time_pref_open",false);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Helper.openLanding(context);
                }
            });
        } else
            skip.setVisibility(View.GONE);

        RecyclerView recyclerView = dialogView.findViewById(R.id.categoriesRV);
        feedCategories = new ArrayList<>();

        // Preferred IDs come from two sources and can overlap. When they do, parentCategoriesIds
        // may hold the same ID twice, which the Set built on Done collapses.
        ArrayList<String> preferCategories = new ArrayList<>();
        if (AutoCategoryReceiver.Companion.getCategoryIds().size() > 0) {
            preferCategories.addAll(AutoCategoryReceiver.Companion.getCategoryIds());
        }
        // The stored value is the string form of a Set, such as "[12, 40]". Stripping the brackets
        // and splitting on commas gives "12" and " 40", which the trim below turns into "12" and
        // "40".
        String[] items = Helper.getPrefString(context, MainActivityNewDesign.class.getName(),
                "preferCategory" + AppConfiguration.getInstance(context).websiteId).replace("[", "").replace("]", "").split(",");

        for(String str : items)
            preferCategories.add(str.trim());

        // Stays null when featuresConfig is missing, and a null config selects the nested
        // single-column branch below.
        PersonalisationConfig personalisationConfig = null;
        //set up main categories
        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null)
            personalisationConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.personalisationConfig;

        // Flat mode: each parent enters as a childless copy, followed at once by its My Feed
        // sub-categories as separate entries in the same list.
        if (personalisationConfig != null && !personalisationConfig.isUiIsOfSubCategories()) {
            for (int i = 0; i < categories.size(); i++) {
                ArrayList<Category> subCategoryList = categories.get(i).subCategories;
                if (subCategoryList != null) {
                    if (subCategoryList.size() > 0) {
                        addMyFeedCategory(i);
                        for (int j = 0; j < subCategoryList.size(); j++) {
                            if (subCategoryList.get(j).isMyFeed()) {
                                subCategoryList.get(j).setSelected(false);
                                feedCategories.add(subCategoryList.get(j));
                            }
                        }
                    } else
                        addMyFeedCategory(i);
                } else
                    addMyFeedCategory(i);
            }
        } else {
            // Nested mode: parents that have sub-categories are added first with their
            // sub-category list intact. Every sub-category is unselected, whether or not it is
            // shown.
            for (int i = 0; i < categories.size(); i++) {
                ArrayList<Category> subCategoryList = categories.get(i).subCategories;
                if (subCategoryList != null) {
                    if (subCategoryList.size() > 0) {
                        categories.get(i).setSelected(false);
                        if (categories.get(i).isMyFeed())
                            feedCategories.add(categories.get(i));
                        for (int j = 0; j < subCategoryList.size(); j++) {
                            subCategoryList.get(j).setSelected(false);
                        }
                    }
                }
            }
            // A second pass appends parents with a null or empty sub-category list, so these
            // always come after all parents that have sub-categories.
            for (int k = 0; k < categories.size(); k++) {
                ArrayList<Category> subCategories = categories.get(k).subCategories;
                if (subCategories == null || subCategories.size() < 1) {
                    categories.get(k).setSelected(false);
                    if (categories.get(k).isMyFeed())
                        feedCategories.add(categories.get(k));
                }
            }
        }


        //pre-selected categories this for already selected categories
        if (preferCategories.size() > 0) {
            // Each preferred ID is matched case-insensitively against every entry and every
            // sub-category of that entry. Each match is checked and its ID recorded in
            // parentCategoriesIds, which becomes the starting selection for the Done handler.
            for (int i = 0; i < preferCategories.size(); i++) {

                //this for parent categories
                for (int j = 0; j < feedCategories.size(); j++) {
                    if (preferCategories.get(i).equalsIgnoreCase(feedCategories.get(j).categoryId)) {
                        feedCategories.get(j).setSelected(true);
                        feedCategories.set(j, feedCategories.get(j));
                        parentCategoriesIds.add(feedCategories.get(j).categoryId);
                        Logger.debug("selected category name- ", "" + feedCategories.get(j).Name);
                    }

                    //sub categories
                    ArrayList<Category> subCategoryList = feedCategories.get(j).subCategories;
                    // In flat mode the copies have empty sub-category lists, so only nested-mode
                    // parents get past this check.
                    if (subCategoryList != null) {
                        if (subCategoryList.size() > 0) {
                            for (int k = 0; k < subCategoryList.size(); k++) {
                                if (preferCategories.get(i).equalsIgnoreCase(subCategoryList.get(k).categoryId)) {
                                    subCategoryList.get(k).setSelected(true);
                                    feedCategories.get(j).subCategories = subCategoryList;
                                    feedCategories.set(j, feedCategories.get(j));
                                    parentCategoriesIds.add(subCategoryList.get(k).categoryId);
                                    Logger.debug("selected category name- ", "" + subCategoryList.get(k).Name);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // With no preferred IDs, every entry starts unchecked.
            for (int i = 0; i < feedCategories.size(); i++)
                feedCategories.get(i).setSelected(false);
        }

        // The flat list of small tiles uses two columns; nested mode uses one column per parent
        // row.
        int col_count = 1;
        if (personalisationConfig != null && !personalisationConfig.isUiIsOfSubCategories())
            col_count = 2;
        //Sub Category adapter
        final CategoryFeedAdapter categoryFeedAdapter = new CategoryFeedAdapter(context, feedCategories, 0);
        final RecyclerView.LayoutManager manager = new GridLayoutManager(context, col_count, RecyclerView.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(categoryFeedAdapter);

        Button doneTV = (Button) dialogView.findViewById(R.id.doneTV);
        final TextView favTV = (TextView) dialogView.findViewById(R.id.favTV);

        // Copied into an effectively final variable so the click lambda can read it.
        final PersonalisationConfig finalPersonalisationConfig = personalisationConfig;
        doneTV.setOnClickListener(v -> {
            // Starts from the pre-selected IDs and applies the adapter's map: checked keys are
            // added and unchecked ones removed. For example, pre-selected {a, b, c} with a map of
            // c false, d true and e true gives {a, b, d, e}.
            HashMap<String, Boolean> categoryMap = categoryFeedAdapter.getCheckedCategories();
            Set<String> preferredCategoriesSet = new HashSet<>(parentCategoriesIds);
            Set<String> distinctNotPreferred= new HashSet<>(parentCategoriesIds);
            List<String> notPreferredUniqueItems = new ArrayList<>(distinctNotPreferred);

            for (Map.Entry<String, Boolean> entry : categoryMap.entrySet()) {
                String key = entry.getKey();
                Boolean value = entry.getValue();
                CategorySubscriptionManager output = new CategorySubscriptionManager();
                output.initialize(context);
                if (value)
                    preferredCategoriesSet.add(key);
                else{
                    notPreferredUniqueItems.add(key);
                    preferredCategoriesSet.remove(key);
                }
            }
            // Check that the minimum number of categories is selected
            int minCategoryCount = 4;
            // A configured count of zero is treated as unset and keeps the default of four. In the
            // example above, four IDs just pass.
            if (finalPersonalisationConfig != null && finalPersonalisationConfig.getMinCategoryCount() != 0)
                minCategoryCount = finalPersonalisationConfig.getMinCategoryCount();

            // Subscriptions change and the dialog closes only when enough categories are chosen.
            // Otherwise the dialog stays open, a toast shows the minimum, and nothing is stored.
            if (preferredCategoriesSet.size() >= minCategoryCount) {
                CategorySubscriptionManager manager2 = new CategorySubscriptionManager();
                manager2.initialize(context);
                for (Map.Entry<String, Boolean> entry : categoryMap.entrySet()) {
                    String categoryId = entry.getKey();
                    Boolean isChecked = entry.getValue();

                    if (isChecked) {
                        // Keeps the shared in-memory ID list in step with the subscriptions, since
                        // the next showDialog reads that list as a source of preferred IDs.
                        AutoCategoryReceiver.Companion.getCategoryIds().add(categoryId);
                        manager2.subscribe(context,categoryId);
                    } else{
                        if (AutoCategoryReceiver.Companion.getCategoryIds().contains(categoryId))
                                    AutoCategoryReceiver.Companion.getCategoryIds().remove(categoryId);

                        manager2.unsubscribeCategory(context,categoryId);
                    }
                }
                // The subscribe and unsubscribe calls made in the loop are saved together once it
                // ends.
                manager2.saveSubscriptions(context);
                // Stored as the Set's string form, the bracketed list that showDialog parses back.
                Helper.putStringPref(context,MainActivityNewDesign.class.getName(),
                        "preferCategory"+AppConfiguration.getInstance(context).websiteId, String.valueOf(preferredCategoriesSet));
                dialog.dismiss();

            // A registered listener decides what happens after Done. Without one, the personal
            // feed screen opens and receives the full category list.
            if (doneListener != null)
                doneListener.onDone();
            else{
                    Intent intent = new Intent(context, UserPersonalFeedActivity.class);
                    intent.putExtra("original_categories_to_be_pass",categories);
                    context.startActivity(intent);
            }
            } else
                Toast.makeText(context, "Please select at least " + minCategoryCount +" categories", Toast.LENGTH_SHORT).show();
        });
    }
}
