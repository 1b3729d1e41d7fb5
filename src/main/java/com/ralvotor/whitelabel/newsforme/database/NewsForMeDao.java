/*
 * Declares the Room operations on NewsForMeSettingTabel: read every row, insert replacing on
 * conflict, and delete a single setting.
 */
package com.ralvotor.whitelabel.newsforme.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NewsForMeDao {

    @Query("SELECT * FROM NewsForMeSettingTabel")
    List<NewsForMeSetting> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NewsForMeSetting newsForMeSetting);

    @Delete
    void delete(NewsForMeSetting newsForMeSetting);
}
