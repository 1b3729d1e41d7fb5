/*
 * A Room DAO for the video_playlists table. It inserts playlists through a prepared adapter inside
 * a transaction on Room's transaction executor. It exposes every row as LiveData that re-runs the
 * query whenever the table changes.
 */
package app.playlist.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.ralvotor.whitelabel.entity.VideoPlaylists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/** Room's implementation of [VideoPlaylistDao] over the video_playlists table, written out by hand. */
class VideoPlaylistDao_Impl(private val __db: RoomDatabase) : VideoPlaylistDao {

    private val __insertionAdapter = object : EntityInsertionAdapter<VideoPlaylists>(__db) {
        // The caller supplies the id as is. A row that breaks a constraint is skipped without an
        // error and leaves the stored row unchanged.
        override fun createQuery() = "INSERT OR IGNORE INTO `video_playlists` (`id`,`title`,`description`,`date`) VALUES (?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: VideoPlaylists) {
            stmt.bindLong(1, value.id.toLong())
            stmt.bindString(2, value.title)
            stmt.bindString(3, value.description)
            stmt.bindString(4, value.date)
        }
    }

    override fun getAll(): LiveData<List<VideoPlaylists>> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM video_playlists", 0)
        // There is no ORDER BY, so rows come in the database's own order.
        return __db.invalidationTracker.createLiveData(arrayOf("video_playlists"), false) {
            val cursor = __db.query(statement)
            try {
                val playlists = ArrayList<VideoPlaylists>(cursor.count)
                while (cursor.moveToNext()) {
                    // Unlike the playlist_videos reader, NULL text columns are passed through as
                    // null.
                    playlists.add(VideoPlaylists(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("description")),
                        cursor.getString(cursor.getColumnIndexOrThrow("date"))))
                }
                playlists
            } finally {
                cursor.close()
            }
        }
    }

    /**
     * Executes on the transaction executor inside a transaction, so callers may suspend from the
     * main thread.
     */
    override suspend fun insert(playlist: VideoPlaylists) = withContext(__db.transactionExecutor.asCoroutineDispatcher()) {
        __db.runInTransaction { __insertionAdapter.insert(playlist) }
    }
}
