/*
 * Hands a list of news stories from one place to another through a single enum instance.
 * popStories returns the list and clears it, so each list is taken only once.
 */
package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;

public enum StoryHolder {

    INSTANCE;
    private ArrayList<NewsStory> stories;

    public static ArrayList<NewsStory> popStories() {
        ArrayList<NewsStory> list = StoryHolder.INSTANCE.stories;
        StoryHolder.INSTANCE.stories = null;
        return list;
    }

    public static boolean hasStories() {
        // Stays true after setStories with a non-null list until popStories is called.
        return INSTANCE.stories != null;
    }

    public static void setStories(ArrayList<NewsStory> stories) {
        INSTANCE.stories = stories;
    }

}
