/*
 * Fills a type 0 row's nested list with only the sub-categories marked for my feed, shown with a
 * chip-style CategoryFeedAdapter. Each toggle in the nested list is copied into the checkedMap
 * passed in, which is the parent adapter's own map, so the parent sees every choice.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.Category;

import java.util.ArrayList;
import java.util.HashMap;

public class SubCategoryBinder {
    public void bindSubCategories(CategoryFeedAdapter.CategoryViewHolder holder, Context context, Category model, HashMap<String, Boolean> checkedMap) {


        RecyclerView recyclerView = holder.itemsRecyclerView;
        // A span of one gives a single vertical column. Auto-measuring with a non-fixed size lets
        // the nested list size itself to its items inside the outer row.
        RecyclerView.LayoutManager layoutManager =  new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<Category> categoryArrayList = model.subCategories;
        ArrayList<Category> myFeedCategories=new ArrayList<>();
        for (int i = 0; i < categoryArrayList.size(); i++) {
            if (categoryArrayList.get(i).isMyFeed()) {
                myFeedCategories.add(categoryArrayList.get(i));
            }
        }
        // Mode 1 makes the rows chips unless a sub-category's type is "other".
        recyclerView.setAdapter(new CategoryFeedAdapter(context, myFeedCategories, new CategoryFeedAdapter.SelectionListener() {
            @Override
            public void onCategoryChecked(String categoryId, boolean isChecked) {
                checkedMap.put(categoryId, isChecked);
            }
        },1));
    }
}
