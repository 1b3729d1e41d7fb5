/*
 * Fills each row with a source's name, its icon and a switch showing whether its id is blocked in
 * the shared map. Flipping a switch writes the new state into that map and shows a Snackbar. It
 * then saves the whole map as JSON under "source_blocked_data" in the "AppConfig" preferences.
 * Because the map object is shared, a row that is bound again later shows the value that was last
 * toggled.
 */
package com.ralvotor.whitelabel.commonActivites

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.ralvotor.whitelabel.entity.NewsSourceModel
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.helper.RwPref
import com.squareup.picasso.Picasso

class BlockedSourcesAdapter(
    val context: BlockedNewsSourcesActivity,
    private var sourceModels: ArrayList<NewsSourceModel>?,
    val blockedMap: HashMap<String, Boolean>?
) : RecyclerView.Adapter<BlockedSourcesAdapter.SourceViewHolder>() {


    override fun onBindViewHolder(holder: SourceViewHolder, position: Int) {
        // getItemCount returns 0 when the list is null, so with a null list this is never reached.
        val model = if (null != sourceModels) this.sourceModels!![position] else null

        holder.titleView.text = model?.name
        // The listener must be cleared before isChecked is set. Otherwise a recycled holder's
        // previous listener would fire for the old source, overwriting its saved state and showing
        // a wrong Snackbar.
        holder.toggle.setOnCheckedChangeListener(null)
        // A source with no entry in the map, or a null map, shows as unblocked.
        if (null != blockedMap && null != blockedMap[model?.id]) {
            val isChecked: Boolean = blockedMap[model?.id]!!
            holder.toggle.isChecked = isChecked
        } else {
            holder.toggle.isChecked = false
        }
        // Only non-empty icon URLs are loaded. The square placeholder is shown until Picasso
        // finishes.
        if (Helper.isNonEmpty(model?.icon)) {
            Picasso.with(this.context).load(model?.icon).placeholder(R.drawable.placeholder_default_image_square)
                .into(holder.iconView)
        }

        val sourceModel = model

        // The callback's arguments are ignored, and the new state is read back from holder.toggle.
        holder.toggle.setOnCheckedChangeListener { _, _ ->
            if (null != sourceModel) {
                if (null != sourceModel.id) {
                    Logger.debug("LOG_TAG", sourceModel.id!!)
                    this.blockedMap?.put(sourceModel.id!!, holder.toggle.isChecked)

                    var msg = ""
                    if (holder.toggle.isChecked) {
                        msg = sourceModel.name + " has been blocked"
                    } else {
                        msg = sourceModel.name + " has been unblocked"
                    }
                    val snackbar: Snackbar =
                        Snackbar.make(context.findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                    snackbar.show()
                }
            }
            // The full map is saved on every toggle, even when the model or its id is null. For
            // example, turning on source "a" while "b" is false stores {"a":true,"b":false}.
            val gson = Gson()
            val blockedDataString = gson.toJson(blockedMap)
            try {
                val preferences = RwPref.getInstance(context, "AppConfig")
                preferences.putString("source_blocked_data", blockedDataString.toString())
                preferences.apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourceViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.items_blocked_news_sources, parent, false)
        return SourceViewHolder(v, this.context)
    }

    override fun getItemCount(): Int {
        return if (null != this.sourceModels) this.sourceModels!!.size else 0
    }

    /**
     * Finds the three row views once, so each later bind reuses them.
     */
    class SourceViewHolder(v: View, private val activity: Activity) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = itemView.findViewById(R.id.item) as TextView
        val toggle: Switch = itemView.findViewById(R.id.item_iconIV) as Switch
        val iconView: ImageView = itemView.findViewById(R.id.categoryIconIV) as ImageView

        init {
            toggle.isChecked
        }
    }
}
