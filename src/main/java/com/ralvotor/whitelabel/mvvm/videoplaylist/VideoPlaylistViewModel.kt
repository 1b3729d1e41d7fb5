/*
 * Holds the state for the video playlist screen. It keeps only the given items that have a video
 * URL and publishes them through news. It also builds a PlaylistRepository from the Room
 * database's DAOs, inserts a "Watch Later" playlist with id 1 in the background, and adds videos
 * to playlists through insertIntoPlaylist.
 */
package com.ralvotor.whitelabel.mvvm.videoplaylist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvotor.whitelabel.database.AppRoomDb
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.entity.VideoPlaylists
import com.ralvotor.whitelabel.mvvm.playlist.PlaylistRepository
import app.playlist.dao.PlaylistVideoEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.ArrayList

class VideoPlaylistViewModel(
    application: Application,
    private val newsItems: ArrayList<FabricationModel>
) : AndroidViewModel(application) {

    private val _news = MutableLiveData<ArrayList<FabricationModel>>()
    val news: LiveData<ArrayList<FabricationModel>> = _news

    private val playlistRepository: PlaylistRepository

    init {
        val newsList = ArrayList<FabricationModel>()
        try {
            for( s in newsItems.iterator()) {
                // Only an exact empty string is excluded; a null videoUrl is not equal to "" and
                // so is kept.
                if( s.videoUrl != ""){
                    newsList.add(s)
                }
            }
            // LiveData.value must be set on the main thread, so this view model has to be
            // constructed there.
            _news.value = newsList
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // As written, the DAO from entryDao() becomes the repository's store and the one from
        // playlistDao() becomes its dataSource.
        val playlistDao = AppRoomDb.getDatabase(application, viewModelScope).entryDao()
        val playlistVideoDao = AppRoomDb.getDatabase(application, viewModelScope).playlistDao()
        playlistRepository = PlaylistRepository(
            dataSource = playlistVideoDao,
            store = playlistDao
        )

        // Built each time the view model is created, with the fixed id 1 and the current epoch
        // milliseconds as a string.
        val vpPlaylist = VideoPlaylists(1, "Watch Later","fabricate","" + System.currentTimeMillis())
        viewModelScope.launch {
            playlistRepository.insertPlaylist(vpPlaylist)
        }

    }

    /**
     * Returns the Job so a caller can wait for or cancel the insert; it runs in viewModelScope and
     * is cancelled when the view model is cleared.
     */
    fun insertIntoPlaylist(playlist: PlaylistVideoEntity): Job {
        return viewModelScope.launch {
            playlistRepository.addItem(playlist)
        }
    }





    override fun onCleared() {
        super.onCleared()
    }
}
