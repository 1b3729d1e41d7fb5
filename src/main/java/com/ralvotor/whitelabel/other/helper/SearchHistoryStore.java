/*
 * Sends user activity events to WebEngage analytics. Each track method builds an attribute map
 * from a story, a search term or a home section, sends it under a fixed event name, and reports
 * the same name to AnalyticsTracker. The analytics handle and the enabled flag are static and are
 * set only when getInstance first creates the instance, from the feature config. When that config
 * is missing or off, every track call does nothing.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;

import app.logging.Logger;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.WebEngage;

import java.util.HashMap;
import java.util.Map;

public class SearchHistoryStore {
    private static SearchHistoryStore instance;
    private static Analytics analytics;
    /**
     * Stays false unless, at first creation, the feature config has a WebEngage entry with its
     * status on. Later config changes are not read again.
     */
    private static boolean enabled = false;
    private Context context;

    /**
     * An instance built directly shares the static handle and flag, so it sends nothing until
     * getInstance has enabled tracking.
     */
    public SearchHistoryStore(Context context) {
        this.context = context;
    }

    public static SearchHistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryStore(context.getApplicationContext());

            analytics = WebEngage.get().analytics();
            // Reads the feature config through the no-argument AppConfiguration accessor; a
            // missing WebEngage entry leaves tracking disabled.
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.webEngageConf != null) {
                enabled = AppConfiguration.getInstance().platFormConfig.featuresConfig.webEngageConf.isStatus();
            }
        }
        return instance;
    }

    public void trackLinkClick(NewsStory story, String link) {

        if (enabled) {
            // Unlike the read, view, search and referrer methods, this one has no try block, so an
            // exception while building or sending the map reaches the caller.
            Map<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("postId", story.postId);
            attributes.put("guId", story.guid);
            attributes.put("postName", story.getTitle());
            attributes.put("categoryName", story.categoryName);
            attributes.put("categoryId", story.categoryId);
            attributes.put("link", link);
            analytics.track("link_click", attributes);
            AnalyticsTracker.getInstance(context).trackWebEngageEvent("link_click");
        }

    }


    public void trackPostRead(NewsStory story, String entityName) {
        if (enabled) {
            try {
                Map<String, Object> attributes = new HashMap<String, Object>();
                attributes.put("postId", story.postId);
                attributes.put("guId", story.guid);
                attributes.put("postName", story.getTitle());
                attributes.put("source", "category");
                attributes.put("categoryName", story.categoryName);
                attributes.put("categoryId", story.categoryId);
                attributes.put("tags", story.tags);
                attributes.put("entityName", entityName);
                attributes.put("language", AppConfiguration.getInstance(context).getAppLocale());
                // "wid" is added only for a nonzero website id, and always as a string.
                if (AppConfiguration.getInstance(context).websiteId != 0) {
                    attributes.put("wid", String.valueOf(AppConfiguration.getInstance(context).websiteId));
                }
                analytics.track("post_read", attributes);
                AnalyticsTracker.getInstance(context).trackWebEngageEvent("post_read");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void trackPostView(NewsStory story, String entityName) {
        if (enabled) {
            try {
                Map<String, Object> attributes = new HashMap<String, Object>();
                attributes.put("postId", story.postId);
                attributes.put("guId", story.guid);
                attributes.put("postName", story.getTitle());
                attributes.put("source", "category");
                attributes.put("categoryName", story.categoryName);
                attributes.put("categoryId", story.categoryId);
                attributes.put("tags", story.tags);
                attributes.put("entityName", entityName);
                // readTime is sent only when present and non-empty. Apart from the event name, it
                // is the one attribute that sets a view event apart from a read event.
                if (story.readTime != null && !story.readTime.isEmpty()) {
                    attributes.put("readTime", story.readTime);
                }
                attributes.put("language", AppConfiguration.getInstance(context).getAppLocale());

                if (AppConfiguration.getInstance(context).websiteId != 0) {
                    attributes.put("wid", String.valueOf(AppConfiguration.getInstance(context).websiteId));
                }
                analytics.track("post_view", attributes);
                AnalyticsTracker.getInstance(context).trackWebEngageEvent("post_view");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void trackSearch(String term) {
        if (enabled) {
            try {
                Map<String, Object> attributes = new HashMap<String, Object>();
                // The term goes into the map unchanged, including an empty or null value.
                attributes.put("keyword", term);
                analytics.track("search_option_use", attributes);
                AnalyticsTracker.getInstance(context).trackWebEngageEvent("search_option_use");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void trackHomeSection(String postType, String sectionName, int position, String origin, Category category) {

        if (enabled) {
            Map<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("section", sectionName);
            // Position is sent as text, e.g. 3 becomes "3". The origin argument, when non-empty,
            // is what fills "postType".
            attributes.put("index", "" + position);
            attributes.put("language", AppConfiguration.getInstance(context).getAppLocale());
            if (Helper.isNonEmpty(origin)) {
                attributes.put("postType", origin);
            }
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                attributes.put("wid", "" + AppConfiguration.getInstance(context).websiteId);
            }
            // Category fields are sent only as a pair: the category must exist and both its name
            // and id must be non-empty.
            if (category != null && Helper.isNonEmpty(category.Name) && Helper.isNonEmpty(category.categoryId)) {
                attributes.put("categoryName", category.Name);
                attributes.put("categoryId", category.categoryId);
            }

            analytics.track("home_section_track", attributes);
            AnalyticsTracker.getInstance(context).trackWebEngageEvent("home_section_track");
        }
    }

    public void trackSocialClick(NewsStory story, String socialPlatform) {

        if (enabled) {
            Map<String, Object> attributes = new HashMap<String, Object>();
            // Carries the same attributes as a link click, with the platform name in place of the
            // link.
            attributes.put("postId", story.postId);
            attributes.put("guId", story.guid);
            attributes.put("postName", story.getTitle());
            attributes.put("categoryName", story.categoryName);
            attributes.put("categoryId", story.categoryId);
            attributes.put("socialPlatform", socialPlatform);
            analytics.track("social_button_click", attributes);
            AnalyticsTracker.getInstance(context).trackWebEngageEvent("social_button_click");
        }

    }


    public void trackStoryReferrer(String postGuid, String postId, String categoryName, String categoryId, String referrer) {
        if (enabled) {
            try {
                // Fetches the WebEngage handle again if the static one is still null before
                // sending.
                if (analytics == null) {
                    analytics = WebEngage.get().analytics();
                }
                Map<String, Object> attributes = new HashMap<String, Object>();
                attributes.put("guId", postGuid);
                attributes.put("postId", postId);
                attributes.put("categoryName", categoryName);
                attributes.put("categoryId", categoryId);
                attributes.put("source", referrer);
                analytics.track("story_referrer", attributes);
                Logger.debug("LOG_TAG", "Web Engage: " + attributes);
                AnalyticsTracker.getInstance(context).trackWebEngageEvent("story_referrer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
