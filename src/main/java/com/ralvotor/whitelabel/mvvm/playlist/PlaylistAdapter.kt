/*
 * Renders PlaylistVideoEntity rows in a RecyclerView from a list it holds by reference, so the
 * owner's changes appear once a notify call follows. Each row shows a cover, a title and an upload
 * date. Tapping a row opens VideoPlaylistActivity with the tapped video and every video after it.
 * removeItem and insertItem edit the list and notify only the affected position; the activity uses
 * this pair to restore a swiped row.
 */
package com.ralvotor.whitelabel.mvvm.playlist

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.view.ids.ViewIds
import app.playlist.dao.PlaylistVideoEntity
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.utilities.DateFormatter

public class PlaylistAdapter(
    private val context: Context,
    private val itemsList: ArrayList<PlaylistVideoEntity>
) : RecyclerView.Adapter<PlaylistAdapter.VideoViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        position: Int
    ): VideoViewHolder {
        // Every row uses the same layout, whatever the second argument is.
        val layoutRes: Int
        layoutRes = R.layout.item_video_play_list_view

        return VideoViewHolder(
            LayoutInflater.from(parent.context).inflate(
                layoutRes,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.recycle()
        holder.bind(position)
    }

    /**
     * Callers must pass an index inside the list, since removeAt throws for any other value.
     */
    public fun removeItem(position: Int) {
        itemsList.removeAt(position)
        notifyItemRemoved(position)
    }

    public fun insertItem(video: PlaylistVideoEntity, position: Int) {
        itemsList.add(position, video)
        notifyItemInserted(position)
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    public inner class VideoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private fun bindVideo(video: PlaylistVideoEntity) {


            // The per-row play icon is always hidden in this list.
            itemView.findViewById<ImageView>(ViewIds.video_play_image_view).visibility =
                View.GONE
            // Glide loads the cover only when it is present, as a center-cropped bitmap, and shows
            // the placeholder until the image arrives.
            video.fabrication.coverImage?.let {
                val requestBuilder = Glide.with(context).asBitmap()
                requestBuilder.load(it)
                requestBuilder.centerCrop()
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(itemView.findViewById<ImageView>(ViewIds.video_thumbnail_image_view))
            }

            itemView.findViewById<TextView>(ViewIds.video_title_text_view)
                .text = video.fabrication.title

            // createdOn is multiplied by 1000 before formatting, so it is treated as a value in
            // seconds.
            itemView.findViewById<TextView>(ViewIds.video_upload_date_text_view).text =
                DateFormatter.formatDate(
                    video.fabrication.createdOn.toLong()*1000,
                    "dd-MMM-yyyy"
                )

        }

        fun recycle() {}


        /**
         * The click listener captures position at bind time, and the queue is built from the list
         * contents at the moment of the tap.
         */
        fun bind(position: Int) {
            val video = itemsList[position]
            bindVideo(video)


            itemView.setOnClickListener {
                val videos: ArrayList<FabricationModel> =
                    ArrayList()
                // Builds the queue from the tapped row to the end. With five items, tapping
                // position 2 sends items 2, 3 and 4, and video_url comes from item 2.
                for (i in position until itemsList.size) {
                    val video = itemsList[i]
                    videos.add(video.fabrication)
                }
                val intent = Intent(
                    context,
                    VideoPlaylistActivity::class.java
                )
                intent.putParcelableArrayListExtra("videos", videos)
                intent.putExtra("video_url", videos[0].videoUrl)
                intent.putExtra("video_url_type", "native")
                // The playlist name passed to the player is the fixed text Watch Later.
                intent.putExtra("PLAYLIST_NAME", "Watch Later")
                context.startActivity(intent)
            }
        }
    }

}
