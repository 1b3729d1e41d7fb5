/*
 * Describes one piece of content, built through ContentInfoBuilder. build rejects an empty
 * contentId and replaces commas with "|" in the string fields. The constructor turns the
 * AdNetworkInfo into its label and precomputes a 16-field comma-joined summary, throwing if
 * contentId is empty. PlaybackTracker reads contentId, and its buildMetadata reads the extras
 * Bundle, which is kept as given rather than flattened.
 */
package app.tracker.model;

import android.os.Bundle;
import android.text.TextUtils;

import app.media.type.AdNetworkInfo;

public class ContentInfo {
    private String title;
    private String contentType;
    private String channel;
    private String contentId;
    private String genre;
    private String rating;
    private String episode;
    private boolean live;
    private boolean autoPlay;
    private boolean hd;
    private String category;
    private boolean adsEnabled;
    private boolean trailer;
    private String language;
    private Bundle extras;
    private float duration;
    /**
     * The network's label, or null when no network was given.
     */
    private String network;
    private String summary;

    /**
     * Only build escapes commas, so a direct caller must escape text itself; the contentId check
     * in buildSummary still applies here.
     */
    public ContentInfo(String genre,
                       String title,
                       float duration,
                       String contentType,
                       AdNetworkInfo network,
                       String channel,
                       String contentId,
                       String rating,
                       String episode,
                       boolean live, boolean autoPlay, String category, boolean hd, boolean adsEnabled, boolean trailer, String language, Bundle extras) {
        this.contentId = contentId;
        this.genre = genre;
        this.title = title;
        this.duration = duration;
        this.contentType = contentType;
        // A null network becomes "null" in the summary.
        this.network = network != null ? network.getLabel() : null;
        this.channel = channel;
        this.rating = rating;
        this.episode = episode;
        this.live = live;
        this.autoPlay = autoPlay;
        this.category = category;
        this.hd = hd;
        this.adsEnabled = adsEnabled;
        this.trailer = trailer;
        this.language = language;
        this.extras = extras;
        buildSummary();
    }

    /**
     * Fields are joined in a fixed order; null strings show as "null", and booleans as true or
     * false. Example: id "c1", genre "drama", title null, duration 90 start the summary
     * "c1,drama,null,90.0,".
     */
    private void buildSummary() {
        if (TextUtils.isEmpty(this.contentId)) {
            throw new NullPointerException("ContentId can not be empty or null");
        }
        summary = this.contentId + ","
                + this.genre + ","
                + this.title + ","
                + this.duration + ","
                + this.contentType + ","
                + this.network + ","
                + this.channel + ","
                + this.rating + ","
                + this.episode + ","
                + this.live + ","
                + this.autoPlay + ","
                + this.category + ","
                + this.hd + ","
                + this.adsEnabled + ","
                + this.trailer + ","
                + this.language;
    }


    public String getSummary() {
        return summary;
    }

    public String getContentId() {
        return contentId;
    }

    public Bundle getExtras() {
        return extras;
    }

    public static class ContentInfoBuilder {
        private String title;
        private String contentType;
        private String channel;
        private String contentId;
        private String genre;
        private String rating;
        private String episode;
        private boolean live;
        private boolean autoPlay;
        private float duration;
        private AdNetworkInfo network;
        private String category;
        private boolean hd;
        private boolean adsEnabled;
        private boolean trailer;
        private String language;
        private Bundle extras;


        public ContentInfo build(){
            // Checked before escaping; empty or null both throw NullPointerException.
            if (TextUtils.isEmpty(this.contentId)) {
                throw new NullPointerException("ContentId can not be empty or null");
            }
            // The network is not escaped here; its label is used as the AdNetworkInfo returns it.
            if (!TextUtils.isEmpty(this.genre))
                this.genre = this.genre.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.title))
                this.title = this.title.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.contentType))
                this.contentType = this.contentType.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.channel))
                this.channel = this.channel.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.contentId))
                this.contentId = this.contentId.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.rating))
                this.rating = this.rating.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.episode))
                this.episode = this.episode.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.category))
                this.category = this.category.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.language))
                this.language = this.language.replaceAll(",", "|");

            // Escaping rewrites the builder's own fields, so a second build sees values that no
            // longer contain commas.
            ContentInfo info = new ContentInfo(genre,
                    title,
                    duration,
                    contentType,
                    network,
                    channel,
                    contentId,
                    rating,
                    episode,
                    live, autoPlay, category, hd, adsEnabled, trailer, language, extras);
            return info;

        }

        public ContentInfoBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public ContentInfoBuilder setGenre(String genre) {
            this.genre = genre;
            return this;
        }

        public ContentInfoBuilder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public ContentInfoBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public ContentInfoBuilder setAdsEnabled(boolean adsEnabled) {
            this.adsEnabled = adsEnabled;
            return this;
        }

        public ContentInfoBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ContentInfoBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public ContentInfoBuilder setNetwork(AdNetworkInfo network) {
            this.network = network;
            return this;
        }

        public ContentInfoBuilder setLive(boolean live) {
            this.live = live;
            return this;
        }

        public ContentInfoBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public ContentInfoBuilder setDuration(float duration) {
            this.duration = duration;
            return this;
        }


        public ContentInfoBuilder setHd(boolean hd) {
            this.hd = hd;
            return this;
        }

        public ContentInfoBuilder setTrailer(boolean trailer) {
            this.trailer = trailer;
            return this;
        }

        public ContentInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

    }


}
