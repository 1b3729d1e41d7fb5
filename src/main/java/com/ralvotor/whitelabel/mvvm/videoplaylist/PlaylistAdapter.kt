/*
 * Shows the video playlist as a RecyclerView list: each row has a title, a cover thumbnail, a
 * relative upload time, and either a static play icon or an animated "now playing" GIF.
 * onBindViewHolder clears the recycled thumbnail and then binds the row from playListVideos by
 * position. Each row's isPlaying flag controls its highlighted state and which icon it shows. Taps
 * on rows that are not playing go to the listener registered through setItemClickListener, which
 * receives the row position.
 */
package com.ralvotor.whitelabel.mvvm.videoplaylist

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.view.ids.ViewIds
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.newindianexpress.R

class PlaylistAdapter(
    private val context: Context,
    private var playListVideos: ArrayList<FabricationModel>
) : RecyclerView.Adapter<PlaylistAdapter.VideoViewHolder>() {

    /**
     * Stays null until setItemClickListener is called, and the safe call in the click handler
     * drops taps until then.
     */
    private var itemClickListener: OnItemClickListener? = null

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun clearThumbnail() {
            // Clear the recycled thumbnail before the new one is loaded.
            itemView.findViewById<ImageView>(ViewIds.video_thumbnail_image_view).setImageDrawable(null)
        }

        /**
         * A null argument skips its view entirely, so that view keeps whatever a recycled row last
         * put there; only the thumbnail is reset, by clearThumbnail before binding.
         */
        private fun bindDetails(title: String?, coverImage: String?, isPlaying: Boolean, createdOn: String?) {
            title?.let {
                val textView = itemView.findViewById<TextView>(ViewIds.video_title_text_view)
                textView.text = title
            }

            coverImage?.let {
                Glide.with(context)
                    .asBitmap()
                    .load(coverImage)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(itemView.findViewById<ImageView>(ViewIds.video_thumbnail_image_view))
            }

            createdOn?.let {
                val textView = itemView.findViewById<TextView>(ViewIds.video_upload_date_text_view)
                // createdOn is read as epoch seconds and multiplied by 1000 to get milliseconds; a
                // value 120 seconds behind now shows as "2 minutes ago", and a non-numeric string
                // throws NumberFormatException.
                textView.text = DateUtils.getRelativeTimeSpanString(
                    createdOn.toLong() * 1000,
                    System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS
                )
            }

            // Both branches set all four flags and the icon explicitly, so a recycled holder never
            // keeps the previous row's playing highlight.
            if (isPlaying) {
                itemView.isActivated = true
                itemView.isSelected = true
                itemView.findViewById<ConstraintLayout>(ViewIds.itemConstraintLayout).isActivated = true
                itemView.findViewById<ConstraintLayout>(ViewIds.itemConstraintLayout).isSelected = true
                Glide.with(context).asGif().load(R.drawable.now_playing).into(
                    itemView.findViewById<ImageView>(ViewIds.video_play_image_view)
                )
            } else {
                itemView.isActivated = false
                itemView.isSelected = false
                itemView.findViewById<ConstraintLayout>(ViewIds.itemConstraintLayout).isActivated = false
                itemView.findViewById<ConstraintLayout>(ViewIds.itemConstraintLayout).isSelected = false
                Glide.with(context).asBitmap().load(R.drawable.youtube_play_icon).into(
                    itemView.findViewById<ImageView>(ViewIds.video_play_image_view)
                )
            }
        }

        private fun attachClickListener(position: Int) {
            itemView.setOnClickListener {
                // The list entry is read when the tap happens, not when the row was bound, so a
                // row that has since become the playing one ignores taps.
                if (!playListVideos[position].isPlaying)
                    itemClickListener?.onItemClick(position)
            }
        }

        fun bindItem(position: Int) {
            bindDetails(
                playListVideos[position].title,
                playListVideos[position].coverImage,
                playListVideos[position].isPlaying,
                playListVideos[position].createdOn
            )
            // The click handler is replaced on every bind, so a recycled holder reports its new
            // position and not the one it was first bound with.
            attachClickListener(position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video_play_list_view, parent, false)
        return VideoViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // Clearing first means a slow Glide load for the new row never shows the previous row's
        // image in the meantime.
        holder.clearThumbnail()
        holder.bindItem(position)
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }


    override fun getItemCount(): Int = playListVideos.size

}
