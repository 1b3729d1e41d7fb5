/*
 * Immutable description of one media item: its source uri plus an optional label, name and DRM
 * scheme. Instances are created only through the nested builder, since the constructor is private,
 * and build() checks that a uri was given. Equality and hashing both cover all four fields, so two
 * configs match only when every field matches.
 */
package com.evvolin.livemidroll.evvolinExoCast;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Map;
import java.util.UUID;

public final class PlaybackConfig {

    /**
     * Mutable holder for DRM details; it does not override equals, so Util.areEqual compares
     * schemes by identity.
     */
    public static final class DrmScheme  {
        public UUID uuid;
        @Nullable
        public Uri licenseUri;
        public Map<?, ?> keyRequestProperties;

        @Override
        public int hashCode() {
            // Delegates to Object's identity hash, consistent with the identity equality inherited
            // from Object.
            return super.hashCode();
        }
    }

    /** A Builder for {@link PlaybackConfig} instances. */
    public static final class PlaybackConfigBuilder {
        @Nullable
        private Uri uri;
        @Nullable
        private String label;
        @Nullable
        private String name;
        /**
         * No builder method assigns this field, so configs produced by build() carry a null
         * drmScheme.
         */
        @Nullable
        private DrmScheme drmScheme;


        /**
         * Builds the config; {@link #setUri(Uri) uri} must be set before calling this method.
         */
        public PlaybackConfig build() {
            // Requires that setUri supplied a uri, because equals and hashCode dereference uri
            // without a null check.
            Assertions.checkNotNull(uri);
            return new PlaybackConfig(uri, label, name, drmScheme);
        }



        public PlaybackConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }



        public PlaybackConfigBuilder setLabel(String label) {
            this.label = label;
            return this;
        }





        public PlaybackConfigBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public PlaybackConfigBuilder() {}
    }


    /** The intended source Uri for the media. */
    public final Uri uri;
    @Nullable
    public final String label;

    /** The DRM scheme, or null if the media doesn't have a DRM scheme or if it is not known. */
    @Nullable public final DrmScheme drmScheme;

    @Nullable public final String name;

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // The exact class must match; the class is final, so no subclass instance is ever equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlaybackConfig other = (PlaybackConfig) o;
        // uri is compared directly because it is required; the nullable fields go through
        // Util.areEqual, which treats two nulls as equal.
        return uri.equals(other.uri)

                && Util.areEqual(label, other.label)

                && Util.areEqual(name, other.name)

                && Util.areEqual(drmScheme, other.drmScheme);
    }

    @Override
    public int hashCode() {
        // Each nullable field contributes 0 when null, so a config with only a uri hashes to
        // uri.hashCode() * 31 * 31 * 31.
        int result = uri.hashCode();

        result = 31 * result + (label == null ? 0 : label.hashCode());


        result = 31 * result + (drmScheme == null ? 0 : drmScheme.hashCode());

        result = 31 * result + (name == null ? 0 : name.hashCode());
        return result;
    }

    private PlaybackConfig(
            Uri uri,
            @Nullable String label,

            @Nullable String name,

            @Nullable DrmScheme drmScheme) {
        this.uri = uri;
        this.label = label;
        this.drmScheme = drmScheme;
        this.name = name;
    }
}
