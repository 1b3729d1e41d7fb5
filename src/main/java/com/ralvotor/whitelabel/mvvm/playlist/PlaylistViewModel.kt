/*
 * Exposes playlists and playlist videos to the UI as LiveData from a repository built over two
 * DAOs, and seeds a fixed Watch Later playlist at creation. Writes run on viewModelScope, so they
 * are cancelled with the ViewModel.
 */
package com.ralvotor.whitelabel.mvvm.playlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.playlist.dao.PlaylistVideoEntity
import com.ralvotor.whitelabel.database.AppRoomDb
import com.ralvotor.whitelabel.entity.VideoPlaylists
import kotlinx.coroutines.launch

class PlaylistViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: PlaylistRepository

    val playlists: LiveData<List<VideoPlaylists>>
    val videos: LiveData<List<PlaylistVideoEntity>>

    init {

        val entryVideoDao = AppRoomDb.getDatabase(application, viewModelScope).entryDao()
        val playlistDao = AppRoomDb.getDatabase(application, viewModelScope).playlistDao()
        repository = PlaylistRepository(
            dataSource = playlistDao,
            store = entryVideoDao
        )

        // The seed has the fixed id 1 and the creation time in milliseconds as a string, and it is
        // inserted each time this ViewModel is created.
        var watchLater = VideoPlaylists(
            id = 1,
            title = "Watch Later",
            description = "fabricate",
            date = System.currentTimeMillis().toString()
        )
        // The insert runs asynchronously, so playlists may emit before the seed exists.
        viewModelScope.launch {
            repository.insertPlaylist(watchLater)
        }

        playlists = repository.playlistsLiveData
        videos = repository.itemsLiveData
    }


    /**
     * Returns the launched Job, so callers can wait for or cancel the removal.
     */
    fun deleteVideo(video: PlaylistVideoEntity) = viewModelScope.launch {
        repository.removeItem(video)
    }
}
