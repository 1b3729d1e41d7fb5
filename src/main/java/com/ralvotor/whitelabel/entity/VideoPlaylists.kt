/*
 * Room maps this data class to the video_playlists table. The id is the primary key and is not
 * generated, so each inserted row must carry its own id. The non-null Kotlin types mean title,
 * description and date must all be given.
 */
package com.ralvotor.whitelabel.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "video_playlists")
data class VideoPlaylists(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "title")
    val title: String,
    @ColumnInfo(name = "description")
    val description: String,
    @ColumnInfo(name = "date")
    val date: String
)
