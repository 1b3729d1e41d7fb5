/*
 * Room entity for table NewsForMeSettingTabel, one row per section keyed by id, recording whether
 * that section should be displayed.
 */
package com.ralvotor.whitelabel.newsforme.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "NewsForMeSettingTabel")
data class NewsForMeSetting(val sectionName: String,@PrimaryKey val id: Int,val shouldDisplay: Boolean) {

    override fun toString(): String {
        return "NewsForMeSettingModel(sectionName=$sectionName, id=$id, shouldDisplay=$shouldDisplay)"
    }

}
