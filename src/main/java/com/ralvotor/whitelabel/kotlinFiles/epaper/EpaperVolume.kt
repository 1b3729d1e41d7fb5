/*
 * Holds one e-paper volume's name, page count, thumbnail URL and downloaded and locked flags. The
 * record can be stored by Realm and passed through a Parcel. Setters and the secondary constructor
 * write through the store* methods, and the public accessors read through the read* methods.
 * writeToParcel and the Parcel constructor must use the same field order: name, page count,
 * downloaded byte, thumbnail, locked byte.
 */
package com.ralvotor.whitelabel.kotlinFiles.epaper

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

/**
 * Realm model classes must be open and have a no-argument constructor; the primary constructor
 * provides it and leaves every field at its default.
 */
open class EpaperVolume() : RealmObject(),Parcelable{
    private var volumeName: String = ""
    private var pageCount: Int =0
    private var isDownloaded :Boolean =false
    private var thumbnailUrl :String=""
    private var isLocked :Boolean =false

    constructor(
    volumeName: String,
    pageCount: Int,
    downloaded: Boolean = false,
    thumb:String="",
    locked: Boolean = false)
            : this() {
        storeVolumeName(volumeName)
        setPageCount(pageCount)
        storeDownloaded(downloaded)
        storeThumbnailUrl(thumb)
        storeLocked(locked)
    }
    /**
     * Reads values in exactly the order writeToParcel writes them. A null string read here throws
     * through !!, and any nonzero byte counts as true.
     */
    constructor(parcel: Parcel):this(volumeName = parcel.readString()!!,pageCount = parcel.readInt(),downloaded = parcel.readByte()!=0.toByte(),thumb = parcel.readString()!!,locked = parcel.readByte()!=0.toByte())
    fun isDownloaded():Boolean=readDownloaded()
    fun getPageCount():Int= readPageCount()
    fun setPageCount(pageCount: Int){
        storePageCount(pageCount)
    }
    fun setDownloaded(isDownloaded: Boolean){
        storeDownloaded(isDownloaded)
    }
    fun setLocked(isLocked: Boolean){
        storeLocked(isLocked)
    }
    fun setVolumeName(volumeName: String){
        storeVolumeName(volumeName)
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(readVolumeName())
        parcel.writeInt(readPageCount())
        // Booleans go out as 1 or 0 bytes, matching the != 0 test used when reading back.
        parcel.writeByte(writeDownloaded())
        parcel.writeString(readThumbNailUrl())
        parcel.writeByte((if (readLocked()) 1 else 0).toByte())
    }
    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<EpaperVolume> {
        override fun createFromParcel(parcel: Parcel): EpaperVolume {
            return EpaperVolume(parcel)
        }
        override fun newArray(size: Int): Array<EpaperVolume?> {
            return arrayOfNulls(size)
        }
    }

    fun readThumbNailUrl(): String = thumbnailUrl
    fun readDownloaded(): Boolean = isDownloaded
    fun readVolumeName(): String = volumeName
    fun storeVolumeName(volumeName: String) {
        this.volumeName=volumeName
    }
    fun readLocked():Boolean = isLocked
    fun storeDownloaded(isDownloaded: Boolean) {
        this.isDownloaded=isDownloaded
    }
    fun storeThumbnailUrl(thumbNailUrl :String) {
        this.thumbnailUrl=thumbNailUrl
    }
    fun storeLocked(isLocked: Boolean) {
        this.isLocked=isLocked
    }
    fun readPageCount():Int = pageCount
    fun storePageCount(pageCount: Int) {
        this.pageCount=pageCount
    }
    private fun writeDownloaded() : Byte = if (isDownloaded()) 1 else (0).toByte()
}
