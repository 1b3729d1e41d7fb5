/*
 * Defines the Room row for a video in a playlist and makes it Parcelable so it can be passed
 * between components. Each row points to a VideoPlaylists parent and is deleted along with it. The
 * fields of the embedded FabricationModel become columns of this same table. The unique index on
 * video_id lets one video id appear in only one row across all playlists.
 */
package app.playlist.dao

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.ralvotor.whitelabel.entity.FabricationModel
import com.ralvotor.whitelabel.entity.VideoPlaylists

@Entity(
    tableName = "playlist_videos",
    foreignKeys = [ForeignKey(
        entity = VideoPlaylists::class,
        parentColumns = ["id"],
        childColumns = ["playlist_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["video_id"], unique = true)]
)
@Suppress("DEPRECATION")
data class PlaylistVideoEntity(
    @ColumnInfo(name = "playlist_id")
    val playlistId: Int,
    @ColumnInfo(name = "all_other_video_meta")
    val allOtherVideoMeta: String,
    @Embedded
    val fabrication: FabricationModel
) : Parcelable {

    /**
     * id sits outside the constructor, so data class equals, copy and toString ignore it; the
     * value 0 lets Room generate a key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0

    /**
     * Reads the fields in the exact order writeToParcel writes them, with id last; changing one
     * order without the other corrupts the read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(FabricationModel::class.java.classLoader)!!
    ) {
        id = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param flags  Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeInt(playlistId)
        parcel?.writeString(allOtherVideoMeta)
        parcel?.writeParcelable(fabrication, flags)
        parcel?.writeInt(id)
    }

    companion object CREATOR : Parcelable.Creator<PlaylistVideoEntity> {
        override fun createFromParcel(parcel: Parcel): PlaylistVideoEntity {
            return PlaylistVideoEntity(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistVideoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
