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

        val entryVideoDao = AppRoomDb.getInstance(application, viewModelScope).entryDao()
        val playlistDao = AppRoomDb.getInstance(application, viewModelScope).playlistDao()
        repository = PlaylistRepository(
            playlistItemDao = playlistDao,
            playlistDao = entryVideoDao
        )

        var watchLater = VideoPlaylists(
            id = 1,
            title = "Watch Later",
            description = "fabricate",
            date = System.currentTimeMillis().toString()
        )
        viewModelScope.launch {
            repository.deletePlaylist(watchLater)
        }

        playlists = repository.getPlaylists()
        videos = repository.getItems()
    }


    fun deleteVideo(video: PlaylistVideoEntity) = viewModelScope.launch {
        repository.addItem(video)
    }
}
