/*
 * Room data-access interface for the PersonalisedStories table, which stores stories, reads them
 * all or by category newest first, pages older ones by date, and clears the table.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.List;

@Dao
public interface NewsStoryDao {
    /**
     * IGNORE silently skips a story that conflicts with an existing row instead of replacing it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertStory(NewsStory story);

    @Query("SELECT * FROM PersonalisedStories")
    List<NewsStory> getAllStories();

    /**
     * Matches the category as text inside the stored categoryArray, so id 7 matches a row
     * containing "categoryId":"7". dateString is ordered as a string.
     */
    @Query("SELECT * FROM PersonalisedStories WHERE categoryArray LIKE '%\"categoryId\":\"' || :categoryId || '\"%' ORDER BY dateString desc")
    List<NewsStory> getStoriesByCategory(String categoryId);

    @Query("DELETE FROM PersonalisedStories")
    void deleteAllStories();

    /**
     * Keeps only rows whose dateString sorts strictly before date as a string.
     */
    @Query("SELECT * FROM PersonalisedStories WHERE categoryArray LIKE '%\"categoryId\":\"' || :categoryId || '\"%' AND dateString < :date ORDER BY dateString desc")
    List<NewsStory> getStoriesBeforeDate(String categoryId, String date);
}
