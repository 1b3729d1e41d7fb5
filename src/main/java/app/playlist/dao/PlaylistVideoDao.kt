/*
 * Room data access for playlist_videos: an observable query of one playlist's videos, an insert
 * that ignores conflicts, and a delete matched by primary key.
 */
package app.playlist.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PlaylistVideoDao {
    @Query("SELECT * FROM playlist_videos WHERE playlist_id = :playlistId")
    fun getVideosByPlaylist(playlistId: Int): LiveData<List<PlaylistVideoEntity>>

    /**
     * Because video_id is unique, a second insert of the same video is silently skipped, even for
     * another playlist.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(video: PlaylistVideoEntity)

    @Delete
    suspend fun delete(video: PlaylistVideoEntity)
}
