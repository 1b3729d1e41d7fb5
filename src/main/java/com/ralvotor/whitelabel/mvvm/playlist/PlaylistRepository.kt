/*
 * Wraps the two playlist DAOs. It exposes the saved playlists, and the videos of playlist 1, as
 * LiveData, and forwards inserts and deletes as suspend calls.
 */
package com.ralvotor.whitelabel.mvvm.playlist

import androidx.lifecycle.LiveData
import app.playlist.dao.PlaylistVideoDao
import app.playlist.dao.PlaylistVideoEntity
import app.playlist.dao.VideoPlaylistDao
import com.ralvotor.whitelabel.entity.VideoPlaylists

class PlaylistRepository(
    private val dataSource: PlaylistVideoDao?,
    private val store: VideoPlaylistDao?
) {

    /**
     * Both DAOs are dereferenced with !! during construction, so a null DAO throws while the
     * repository is being created rather than at first use.
     */
    val playlistsLiveData: LiveData<List<VideoPlaylists>> =
        store!!.getAll()
    /**
     * Only videos belonging to playlist 1 are ever exposed.
     */
    val itemsLiveData: LiveData<List<PlaylistVideoEntity>> =
        dataSource!!.getVideosByPlaylist(1)


    suspend fun addItem(item: PlaylistVideoEntity) {
        dataSource!!.insert(item)
    }

    suspend fun removeItem(item: PlaylistVideoEntity) {
        dataSource!!.delete(item)
    }

    suspend fun insertPlaylist(item: VideoPlaylists) {
        store!!.insert(item)
    }

}
