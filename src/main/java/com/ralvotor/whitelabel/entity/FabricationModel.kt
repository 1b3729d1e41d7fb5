/*
 * Video post record whose six constructor fields and three extra properties map to Room columns.
 * The extras are post id, m3u8 URL and update time, each defaulting to "". The ad view and ad-load
 * value are @Ignore'd, in-memory only. Parceling writes nine strings in a fixed order. updatedOn,
 * isPlaying and the ad fields are not parceled, so they come back as defaults. Being a data class,
 * only the six constructor properties take part in equals, hashCode and copy.
 */
package com.ralvotor.whitelabel.entity

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.room.ColumnInfo
import androidx.room.Ignore

 data class FabricationModel (
    @ColumnInfo(name="video_id")
    val videoId:String,

    @ColumnInfo(name="cover_image")
    val coverImage:String,

    @ColumnInfo(name="title")
    val title:String,

    @ColumnInfo(name="video_url")
    val videoUrl:String,

    @ColumnInfo(name="created_on")
    var createdOn: String,

    @ColumnInfo(name="share_url")
    var shareUrl: String
) : Parcelable{


    @ColumnInfo(name = "post_id")
    var postId: String = ""

    @ColumnInfo(name = "m3u8_url")
    var m3u8Url: String = ""

    @ColumnInfo(name = "updated_on")
    var updatedOn: String = ""

    var isPlaying: Boolean = false
    @Ignore var adView: View? = null
    @Ignore private var isAdLoaded: Int = 0
    @JvmField var postType: String =""

    /**
     * Reads the six constructor strings, then postId, m3u8Url and postType, matching
     * writeToParcel's order. The last three fall back to "" if null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!) {
        postId = parcel.readString() ?: ""
        m3u8Url = parcel.readString() ?: ""
        postType = parcel.readString() ?: ""
    }

    /**
     * Getter and setter pair for the ad-load value. The setter is named isAdLoaded, and the value
     * is neither stored by Room nor parceled.
     */
    fun getIsAdLoaded(): Int {
        return isAdLoaded
    }

    fun isAdLoaded(isAdLoaded: Int) {
        this.isAdLoaded = isAdLoaded
    }

    /**
     * Field order here defines the parcel format that the parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeString(videoId)
        parcel?.writeString(coverImage)
        parcel?.writeString(title)
        parcel?.writeString(videoUrl)
        parcel?.writeString(createdOn)
        parcel?.writeString(shareUrl)
        parcel?.writeString(postId)
        parcel?.writeString(m3u8Url)
        parcel?.writeString(postType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FabricationModel> {
        override fun createFromParcel(parcel: Parcel): FabricationModel {
            return FabricationModel(parcel)
        }

        override fun newArray(size: Int): Array<FabricationModel?> {
            return arrayOfNulls(size)
        }
    }

}
