/*
 * Shows EpaperTitle entries in a RecyclerView, each row carrying a cover image and a name.
 * onBindViewHolder calls reset and then bind on the holder, and bind reads the title at the given
 * position from the adapter's list.
 */
package com.ralvotor.whitelabel.EPaper.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.view.ids.ViewIds
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle
import com.ralvotor.whitelabel.newindianexpress.R

/**
 * Adapter to show and load the corresponding data of the epaper item
 */
class TitlesAdapter constructor(context: Context,
                                private val titles: ArrayList<EpaperTitle>) :
    RecyclerView.Adapter<TitlesAdapter.TitleViewHolder>() {

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        holder.reset()
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        return TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_titles_view, parent, false))
    }
    override fun getItemCount(): Int {
        return titles.size
    }

    inner class TitleViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        fun reset() {}
        /**
         * Glide is tied to the row view and shows the placeholder until the coverImage300 bitmap
         * loads, center-cropped into the image view. A recycled row gets a new load request, which
         * replaces the one made for its previous position.
         */
        fun bind(position: Int) {
            val title: EpaperTitle = titles[position]
            Glide.with(itemView).asBitmap().centerCrop().load(title.coverImage300)
                .placeholder(R.drawable.place_holder_epaper_listing)
                .into(itemView.findViewById<ImageView>(ViewIds.titleImageView))
            val name = itemView.findViewById<TextView>(ViewIds.titleNameTextView)
            name.setText(title.name)
        }

    }
}
