package com.evvolin.livemidroll.evvolinExoCast;

import android.net.Uri;

/** An item of the Cast queue: its uri, title and mime type. */
public final class MediaItem {

    /**
     * Fields left unset stay null; build() checks none of them.
     */
    public static final class Builder {
        private Uri uri;
        private String title;
        private String mimeType;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * A null uri is not caught here; it fails in MediaItemConverter, which calls toString on
         * it.
         */
        public MediaItem build() {
            return new MediaItem(uri, title, mimeType);
        }
    }

    public final Uri uri;
    public final String title;
    public final String mimeType;

    private MediaItem(Uri uri, String title, String mimeType) {
        this.uri = uri;
        this.title = title;
        this.mimeType = mimeType;
    }
}
