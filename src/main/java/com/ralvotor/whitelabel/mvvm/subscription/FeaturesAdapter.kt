/*
 * Shows feature items in a RecyclerView as plain TextViews built in code, one per item, and lets
 * the caller swap the whole list.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.entity.FeatureSubscriptionItem

/** The list of the subscription's features, one title a row. */
class FeaturesAdapter(private val items: ArrayList<FeatureSubscriptionItem>) :
    RecyclerView.Adapter<FeaturesAdapter.FeatureHolder>() {

    class FeatureHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    /**
     * Replaces the contents of the list passed to the constructor in place and redraws every row,
     * since no per-item change is reported.
     */
    fun updateItems(newItems: ArrayList<FeatureSubscriptionItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureHolder {
        val title = TextView(parent.context)
        // 12 dp in pixels, e.g. a density of 2.0 gives 24 px of padding on each side.
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        title.setPadding(padding, padding, padding, padding)
        title.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return FeatureHolder(title)
    }

    override fun onBindViewHolder(holder: FeatureHolder, position: Int) {
        holder.title.text = items[position].title
    }

    override fun getItemCount(): Int = items.size
}
