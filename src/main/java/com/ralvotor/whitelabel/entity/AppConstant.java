/*
 * Collects the shared constants: attachment type codes, a default ads app ID, notification type
 * values, the JSON and preference keys used when reading notification and feed payloads, and a few
 * fixed display titles.
 */
package com.ralvotor.whitelabel.entity;

/**
 * Application Level Constants
 */
public interface AppConstant {

    // Attachment types
    int ATTACHMENT_TYPE_LINK = 2;
    /**
     * Attachment type codes are 0 for gallery, 1 for YouTube URL and 2 for link. Payloads must use
     * these exact numbers.
     */
    int ATTACHMENT_TYPE_YOUTUBE_URL = 1;
    int ATTACHMENT_TYPE_GALLERY = 0;

    // Default AdMob app ID
    String DEFAULT_NATIVE_ADS_APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

    /**
     * These values are compared with the type field of incoming notifications.
     */
    String NOTI_TYPE_WEB_PROMOTION = "WEB_PROMOTION";
    String NOTI_TYPE_BREAING_NEWS = "breaking_news";

    String CHANNEL_CODE = "CHANNEL_CODE";
    String SHARE_URL = "share_url";
    String SENT_ON = "sent_on";
    String VIDEO_URL_TYPE = "video_url_type";
    String VIDEO_URL = "video_url";
    /**
     * Short payload keys for the thumbnail, large and medium image variants.
     */
    String THUMB_IMAGE = "th";
    String WEB_URL = "weblink";
    String LARGE_IMAGE = "l";
    String MEDIUM_IMAGE = "m";
    String DATA = "data";
    String STATUS = "status";
    String MESSAGE = "message";
    String MESSAGE_TYPE = "message_type";
    String IMAGE = "image";
    String POST_ID = "post_id";
    String TITLE = "title";
    /**
     * Fixed English titles shown as headings, apart from the key strings around them.
     */
    String NOTIFICATION_HUB_TITLE = "Notifications";

    String FONT_SIZE = "fontSize";
    String WEATHER = "Weather";
    String HOROSCOPE_TITLE = "Today's Horoscope";
    String EXCERPT = "excerpt";
    String EXPIRE_TIME = "expire_time";
    String NOTIFICATION_HUB_ENABLED = "notification_hub_enabled";
    String RECENT_STORIES_TITLE = "Recent Stories";
    String BANNER_AD_TYPE_MSG = "banner_ad_type";
    String FEED_LOGIN = "login";
}
