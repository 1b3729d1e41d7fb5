package app.live.player;

/** Whether the photo gallery is on screen; the audio player stays quiet while it is. */
public final class PhotoGalleryData {
    /**
     * Plain static field, not volatile, with no shared lock.
     */
    public static boolean isActive = false;
}
