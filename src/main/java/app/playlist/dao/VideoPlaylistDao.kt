/*
 * Room access to video_playlists: an observable list of every playlist, plus an insert that leaves
 * an existing conflicting row unchanged.
 */
package app.playlist.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ralvotor.whitelabel.entity.VideoPlaylists

@Dao
interface VideoPlaylistDao {
    @Query("SELECT * FROM video_playlists")
    fun getAll(): LiveData<List<VideoPlaylists>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(playlist: VideoPlaylists)
}
