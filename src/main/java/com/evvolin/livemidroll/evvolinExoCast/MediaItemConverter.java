package com.evvolin.livemidroll.evvolinExoCast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;

/** Turns a {@link MediaItem} into the Cast queue item that the receiver plays. */
public final class MediaItemConverter {

    public MediaQueueItem toMediaQueueItem(MediaItem item) {
        // Every item is sent as a movie, whatever its mime type.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        if (item.title != null) {
            metadata.putString(MediaMetadata.KEY_TITLE, item.title);
        }
        // uri must be set, since toString is called on it. Streams are always marked buffered,
        // never live.
        MediaInfo mediaInfo = new MediaInfo.Builder(item.uri.toString())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(item.mimeType)
                .setMetadata(metadata)
                .build();
        return new MediaQueueItem.Builder(mediaInfo).build();
    }
}
