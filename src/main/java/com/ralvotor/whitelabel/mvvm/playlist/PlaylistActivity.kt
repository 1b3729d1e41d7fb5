/*
 * Shows the watch-later playlist. The video list and the playlist header come from
 * PlaylistViewModel LiveData, are copied into playlistItems, and are drawn by a PlaylistAdapter
 * that shares that same list. A left swipe on a row opens a confirmation dialog: confirming calls
 * deleteVideo on the view model, and declining puts the row back in the adapter. The play button
 * sends every listed video to VideoPlaylistActivity and then closes this screen. Observers are
 * registered in onCreate before setupViews creates the adapter; this works because LiveData
 * delivers values only once the activity is started.
 */
package com.ralvotor.whitelabel.mvvm.playlist

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.ids.ViewIds
import app.playlist.dao.PlaylistVideoEntity
import app.logging.Logger
import com.google.android.material.snackbar.Snackbar
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.entity.VideoPlaylists
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistActivity
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.DateFormatter
import com.ralvotor.whitelabel.other.utilities.ListDividerDecoration
import com.ralvotor.whitelabel.other.utilities.ViewModelFactory

class PlaylistActivity : BaseActivity() {
    private val tag = PlaylistActivity::class.java.simpleName
    /**
     * This is the backing list passed to PlaylistAdapter by reference, so clearing or filling it
     * here changes what the adapter shows, and each change must be followed by a notify call.
     */
    private var playlistItems: ArrayList<PlaylistVideoEntity> = ArrayList()
    private lateinit var playlistAdapter: PlaylistAdapter
    private val activity = this@PlaylistActivity
    private lateinit var playlistViewModel: PlaylistViewModel
    /**
     * Collects the lists delivered by the playlists observer; only its first entry feeds the
     * header.
     */
    private var playlist: ArrayList<VideoPlaylists> = ArrayList()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_playlist)
        AnalyticsTracker.getInstance(activity).trackScreenIfEnabled("PlaylistActivity", activity)
        playlistViewModel =
            ViewModelProvider(this, ViewModelFactory(this, ArrayList()))[PlaylistViewModel::class.java]
        observeViewModel()
        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Up navigation is enabled in setupViews, and its home item is handled here as a back
        // press.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun observeViewModel() {
        // Each emission replaces the whole list. A null or empty list clears the rows and hides
        // the play button, so the play handler's playlistItems[0] is only reachable when at least
        // one row exists.
        playlistViewModel.videos.observe(this, Observer { videos ->

            if (!videos.isNullOrEmpty()) {

                Logger.debug(tag, "${videos.size}")
                playlistItems.clear()
                playlistItems.addAll(videos)
                playlistAdapter.notifyDataSetChanged()
                findViewById<ImageView>(ViewIds.playlistPlayImageView).visibility =
                    View.VISIBLE
            } else {
                playlistItems.clear()
                playlistAdapter.notifyDataSetChanged()
                findViewById<ImageView>(ViewIds.playlistPlayImageView).visibility =
                    View.GONE
            }


        })
        playlistViewModel.playlists.observe(this, Observer { videoPlaylists ->
            if (!videoPlaylists.isNullOrEmpty()) {
                playlist.addAll(videoPlaylists)
                // The header title and creation date come from the first playlist in the collected
                // list.
                val currentPlaylist = playlist[0]
                findViewById<TextView>(ViewIds.playlistTitleTextView).text =
                    currentPlaylist.title
                findViewById<TextView>(ViewIds.playlistCreatedOnTextView).text =
                    DateFormatter.formatDate(
                        currentPlaylist.date.toLong(),
                        "dd-MMM-yyyy"
                    )
            }
        })
    }


    /**
     * Asks for confirmation after a swipe. Here position is the adapter index of the swiped row,
     * and video is the item at that index.
     */
    private fun showRemoveDialog(video: PlaylistVideoEntity, position: Int) {

        // setup the alert builder
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.remove_from_playlist))
        val message: String = "Are you sure you want to remove from playlist?"
        builder.setMessage(message)
            .setCancelable(true)
            .setPositiveButton(
                "Yes, Remove It"
            ) { di, _ ->
                AnalyticsTracker.getInstance(this).trackVideoPlaylist(
                    "video_playlist_remove_from_playlist_watch_later",
                    "watch_later",
                    video.fabrication.videoUrl,
                    video.fabrication.postId
                )
                // The row is not removed from playlistItems here; the list only shrinks when the
                // videos LiveData emits again and the observer rebuilds it.
                playlistViewModel.deleteVideo(video)
                di.cancel()
            }
            .setNegativeButton(
                "No, Keep It"
            ) { dialog, _ ->
                playlistAdapter.removeItem(position)
                playlistAdapter.insertItem(video, position)
                AnalyticsTracker.getInstance(this).trackVideoPlaylist(
                    "video_playlist_remove_cancel",
                    "watch_later",
                    video.fabrication.videoUrl,
                    video.fabrication.postId
                )
                dialog.cancel()
            }
        builder.create()
        builder.show()
    }


    /**
     * Wires up the toolbar, the list, the swipe hint, the play button and the swipe handler. It
     * must run before any observer callback touches playlistAdapter.
     */
    private fun setupViews() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        Helper.applyToolbarActionBar(this)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setTitle(getString(R.string.playlist))
        }
        // The adapter gets playlistItems itself, not a copy, so observer updates reach it through
        // the shared list.
        playlistAdapter = PlaylistAdapter(this, playlistItems)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        findViewById<RecyclerView>(ViewIds.playlistVideosRecyclerView).layoutManager =
            layoutManager
        findViewById<RecyclerView>(ViewIds.playlistVideosRecyclerView).adapter =
            playlistAdapter
        findViewById<RecyclerView>(ViewIds.playlistVideosRecyclerView).itemAnimator =
            DefaultItemAnimator()
        // The divider decoration follows the layout manager's vertical orientation.
        findViewById<RecyclerView>(ViewIds.playlistVideosRecyclerView).addItemDecoration(
            ListDividerDecoration(
                findViewById<RecyclerView>(ViewIds.playlistVideosRecyclerView).context,
                layoutManager.orientation
            )
        )


        // The swipe hint is shown only when the layout contains this ConstraintLayout; otherwise
        // the let block is skipped.
        findViewById<ConstraintLayout>(ViewIds.constraintLayout)?.let {
            Snackbar.make(
                it,
                "Swipe left to remove videos from playlist", Snackbar.LENGTH_SHORT
            ).show()
        }
        findViewById<ImageView>(ViewIds.playlistPlayImageView).setOnClickListener {

            AnalyticsTracker.getInstance(this).trackVideoPlaylist(
                "playlist_play",
                "watch_later",
                "",
                ""
            )
            // Every video is sent in the current order, and the first one supplies video_url, so
            // playback starts at the top. For example, three rows give a three-item videos extra
            // whose first model also provides video_url.
            val models: ArrayList<FabricationModel> = ArrayList()
            val intent =
                Intent(this@PlaylistActivity, VideoPlaylistActivity::class.java)
            for (video in playlistItems) {
                models.add(video.fabrication)
            }
            intent.putParcelableArrayListExtra(
                "videos",
                models
            )

            intent.putExtra(
                "video_url",
                playlistItems[0].fabrication.videoUrl
            )

            intent.putExtra(
                "video_url_type",
                "native"
            )

            // The playlist name is taken from the header text that the playlists observer filled
            // in.
            intent.putExtra(
                "PLAYLIST_NAME",
                findViewById<TextView>(ViewIds.playlistTitleTextView).text.toString()
            )
            startActivity(intent)
            // Finishing removes this screen, so leaving the player does not come back here.
            finish()
        }


        // A left swipe asks whether the video should be removed from the playlist
        val simpleItemTouchCallback: ItemTouchHelper.SimpleCallback =
            object : ItemTouchHelper.SimpleCallback(
                0,
                ItemTouchHelper.LEFT
            ) {
                // Dragging is disabled because there are no drag directions, so every move is
                // refused.
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // adapterPosition can index playlistItems directly because the adapter
                    // displays that same list.
                    val position: Int = viewHolder.adapterPosition
                    val video = playlistItems[position]
                    AnalyticsTracker.getInstance(this@PlaylistActivity).trackVideoPlaylist(
                        "playlist_item_left_swipe",
                        "watch_later",
                        video.fabrication.videoUrl,
                        video.fabrication.postId
                    )
                    // The swiped row stays displaced until one of the dialog buttons either
                    // deletes the video or restores the row.
                    showRemoveDialog(video, position)
                }
            }
        val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper.attachToRecyclerView(findViewById(ViewIds.playlistVideosRecyclerView))

    }
}
