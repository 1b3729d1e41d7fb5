/*
 * getInstance builds one Room database named personalised_feed_db per process and hands out its
 * two DAOs. The volatile field and the re-check inside the lock ensure that threads racing on
 * first use build only one instance.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newsforme.database.NewsForMeDao;
import com.ralvotor.whitelabel.newsforme.database.NewsForMeSetting;

/**
 * The Room database of the personalised feed: table PersonalisedStories (entity NewsStory), read and written through
 * NewsStoryDao (its implementation RoomPersonalisedStoryDao). Room finds the implementation AppDatabase_Impl by name.
 */
@Database(entities = {NewsStory.class, NewsForMeSetting.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract NewsStoryDao newsStoryDao();

    public abstract NewsForMeDao newsForMeDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an activity.
                    // Main-thread queries are allowed. fallbackToDestructiveMigration drops and
                    // recreates the tables when the stored version differs and no migration
                    // exists, losing saved stories and settings.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "personalised_feed_db")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
