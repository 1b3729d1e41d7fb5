/*
 * A Room DAO for the playlist_videos table. Each row flattens a PlaylistVideoEntity and its
 * FabricationModel into columns. Inserts and deletes run through prepared adapters inside a
 * transaction on Room's transaction executor. The per-playlist query returns LiveData, which
 * re-runs the query whenever the table changes.
 */
package app.playlist.dao

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.ralvotor.whitelabel.entity.FabricationModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/** Room's implementation of [PlaylistVideoDao] over the playlist_videos table, written out by hand. */
class PlaylistVideoDao_Impl(private val __db: RoomDatabase) : PlaylistVideoDao {

    private val __insertionAdapter = object : EntityInsertionAdapter<PlaylistVideoEntity>(__db) {
        // OR IGNORE makes a row that breaks a constraint be skipped without an error. nullif turns
        // an id of 0 into NULL, so a new entity is not stored under id 0.
        override fun createQuery() = "INSERT OR IGNORE INTO `playlist_videos` (`playlist_id`,`all_other_video_meta`,`video_id`,`cover_image`,`title`,`video_url`,`created_on`,`share_url`,`post_id`,`m3u8_url`,`updated_on`,`isPlaying`,`postType`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"

        override fun bind(stmt: SupportSQLiteStatement, value: PlaylistVideoEntity) {
            val video = value.fabrication
            stmt.bindLong(1, value.playlistId.toLong())
            stmt.bindString(2, value.allOtherVideoMeta)
            // Binds the nine strings to columns 3 through 11 in the column list's order. For
            // example, videoId goes to 3 and updatedOn to 11.
            listOf(video.videoId, video.coverImage, video.title, video.videoUrl, video.createdOn, video.shareUrl,
                video.postId, video.m3u8Url, video.updatedOn).forEachIndexed { i, text -> stmt.bindString(3 + i, text) }
            // Stored as 1 or 0; read back below as true for any non-zero value.
            stmt.bindLong(12, if (video.isPlaying) 1 else 0)
            stmt.bindString(13, video.postType)
            stmt.bindLong(14, value.id.toLong())
        }
    }

    private val __deletionAdapter = object : EntityDeletionOrUpdateAdapter<PlaylistVideoEntity>(__db) {
        // Matches on id alone; the other fields of the entity are ignored.
        override fun createQuery() = "DELETE FROM `playlist_videos` WHERE `id` = ?"

        override fun bind(stmt: SupportSQLiteStatement, value: PlaylistVideoEntity) {
            stmt.bindLong(1, value.id.toLong())
        }
    }

    override fun getVideosByPlaylist(playlistId: Int): LiveData<List<PlaylistVideoEntity>> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM playlist_videos WHERE playlist_id = ?", 1)
        statement.bindLong(1, playlistId.toLong())
        // inTransaction is false. The lambda runs again each time playlist_videos is invalidated.
        return __db.invalidationTracker.createLiveData(arrayOf("playlist_videos"), false) {
            val cursor = __db.query(statement)
            try {
                val videos = ArrayList<PlaylistVideoEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    videos.add(read(cursor))
                }
                videos
            } finally {
                cursor.close()
            }
        }
    }

    private fun read(cursor: Cursor): PlaylistVideoEntity {
        // A NULL column reads back as an empty string. A missing column throws.
        fun text(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column)) ?: ""
        val video = FabricationModel(text("video_id"), text("cover_image"), text("title"), text("video_url"),
            text("created_on"), text("share_url"))
        video.postId = text("post_id")
        video.m3u8Url = text("m3u8_url")
        video.updatedOn = text("updated_on")
        video.isPlaying = cursor.getInt(cursor.getColumnIndexOrThrow("isPlaying")) != 0
        video.postType = text("postType")
        val entity = PlaylistVideoEntity(cursor.getInt(cursor.getColumnIndexOrThrow("playlist_id")), text("all_other_video_meta"), video)
        // Set after construction because the constructor does not take the id.
        entity.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
        return entity
    }

    /**
     * Runs on the transaction executor, so callers may suspend from the main thread.
     */
    override suspend fun insert(video: PlaylistVideoEntity) = withContext(__db.transactionExecutor.asCoroutineDispatcher()) {
        __db.runInTransaction { __insertionAdapter.insert(video) }
    }

    override suspend fun delete(video: PlaylistVideoEntity) = withContext(__db.transactionExecutor.asCoroutineDispatcher()) {
        __db.runInTransaction { __deletionAdapter.handle(video) }
    }
}
