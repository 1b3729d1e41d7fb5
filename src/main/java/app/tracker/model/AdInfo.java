/*
 * Describes one ad for analytics events, built through AdInfoBuilder. build rejects an empty adId
 * or adNetwork and replaces commas with "|" in the text fields. The constructor then precomputes a
 * comma-joined summary and a comma-joined string of the extras values. Only adId and summary can
 * be read back.
 */
package app.tracker.model;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

public class AdInfo {
    private float duration;
    private String adTitle;
    private String creativeId;
    private String adId;
    private String adNetwork;
    private String adType;
    private String adSource;
    private String adSlot;
    /**
     * Extras values only, without keys, joined by commas and not escaped; stays null for a null or
     * empty Bundle.
     */
    private String extras;
    private boolean skippable;
    private String summary;

    /**
     * Builds the summary and extras from the arguments as given; only build escapes commas, so
     * direct callers must escape their own text.
     */
    public AdInfo(float duration, String adTitle, String creativeId, String adId, String adNetwork, String adType, String adSource, String adSlot, boolean skippable, Bundle extras) {
        this.duration = duration;
        this.adTitle = adTitle;
        this.creativeId = creativeId;
        this.adId = adId;
        this.adNetwork = adNetwork;
        this.adType = adType;
        this.adSource = adSource;
        this.adSlot = adSlot;
        this.skippable = skippable;

        buildSummary();
        buildExtras(extras);
    }

    /**
     * Values are appended in the Bundle's keySet order, each followed by a comma, and the last
     * comma is cut off. Example: values 1 and "a" give "1,a," and then "1,a". The size check keeps
     * the cut from running on an empty string.
     */
    private void buildExtras(Bundle extras) {
        if (extras != null && extras.size() > 0) {
            StringBuilder builder = new StringBuilder();
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                builder.append(extras.get(key));
                builder.append(",");
            }
            String output = builder.toString();
            this.extras = output.substring(0, output.length() - 1);
        }
    }

    /**
     * Nine fields in a fixed order; null strings appear as "null", and duration appears in float
     * form, such as 30.0 for 30.
     */
    private void buildSummary() {
        summary = this.duration + ","
                + this.adTitle + ","
                + this.creativeId + ","
                + this.adId + ","
                + this.adNetwork + ","
                + this.adType + ","
                + this.adSource + ","
                + this.adSlot + ","
                + this.skippable;
    }

    public String getAdId() {
        return this.adId;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Unset fields stay null, 0 or false until build.
     */
    public static class AdInfoBuilder {
        private float duration;
        private String adTitle;
        private String creativeId;
        private String adId;
        private String adNetwork;
        private String adType;
        private String adSource;
        private String adSlot;
        private boolean skippable;
        private Bundle extras;

        public AdInfo build() {
            // Both checks throw NullPointerException, for empty as well as null values, before any
            // escaping.
            if (TextUtils.isEmpty(this.adId)) {
                throw new NullPointerException("AdId can not be empty or null");
            }
            if (TextUtils.isEmpty(this.adNetwork)) {
                throw new NullPointerException("AdNetwork can not be empty or null");
            }

            // Escape the , in each text field
            if (!TextUtils.isEmpty(this.adTitle))
                this.adTitle = this.adTitle.replaceAll(",", "|");
            // Escaping rewrites the builder's own fields, so a second build sees values that no
            // longer contain commas.
            if (!TextUtils.isEmpty(this.creativeId))
                this.creativeId = this.creativeId.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.adId))
                this.adId = this.adId.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.adNetwork))
                this.adNetwork = this.adNetwork.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.adType))
                this.adType = this.adType.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.adSource))
                this.adSource = this.adSource.replaceAll(",", "|");
            if (!TextUtils.isEmpty(this.adSlot))
                this.adSlot = this.adSlot.replaceAll(",", "|");

            return new AdInfo(duration,
                    adTitle,
                    creativeId,
                    adId,
                    adNetwork,
                    adType,
                    adSource,
                    adSlot,
                    skippable,
                    extras);
        }

        public AdInfoBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public AdInfoBuilder setAdSlot(String adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public AdInfoBuilder setDuration(float duration) {
            this.duration = duration;
            return this;
        }

        public AdInfoBuilder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public AdInfoBuilder setAdNetwork(String adNetwork) {
            this.adNetwork = adNetwork;
            return this;
        }

        public AdInfoBuilder setCreativeId(String creativeId) {
            this.creativeId = creativeId;
            return this;
        }

        public AdInfoBuilder setSkippable(boolean skippable) {
            this.skippable = skippable;
            return this;
        }

        public AdInfoBuilder setAdTitle(String adTitle) {
            this.adTitle = adTitle;
            return this;
        }

        public AdInfoBuilder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

    }
}
