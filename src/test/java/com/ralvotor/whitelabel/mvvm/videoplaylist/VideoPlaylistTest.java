/*
 * Exercises the video player screen reached from the home drawer, with newestVideo walking from
 * home to the player. The tests read the player's private ExoPlayer by reflection to see which URL
 * is prepared. They also fake a device that supports picture-in-picture, and go through the
 * overflow menu into Watch Later. swipeLeft feeds a synthetic gesture to a list. find searches a
 * window's view tree, because the overflow popup is a view the window manager holds apart from the
 * activity's layout.
 */
package com.ralvotor.whitelabel.mvvm.videoplaylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.view.ids.ViewIds;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.mvvm.playlist.PlaylistActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.start.AppUser;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The fabricated videos of the stand-in (site nie-wk-2718), from home's drawer: the player, its next video, picture-in-picture, Watch Later. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaylistTest {

    /**
     * Reads a field declared on type itself (not on a superclass) of owner. If the name changes,
     * getDeclaredField throws NoSuchFieldException and the calling test fails.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static String preparedUrl(VideoPlaylistActivity activity) throws Exception {
        // The player field is private to the activity, so reflection is how the test sees which
        // media item it holds.
        SimpleExoPlayer player = (SimpleExoPlayer) field(activity, VideoPlaylistActivity.class, "player");
        // getCurrentMediaItem is null when nothing is prepared, and the dereference then throws
        // instead of returning a URL.
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** home's drawer, "Photo stories" (the fabricated-video list), the newest video's play button */
    private static VideoPlaylistActivity newestVideo() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.drawer(home, "Photo stories");
        Activity list = AppUser.next(home);
        RecyclerView videos = list.findViewById(R.id.fabricate_posts_recycler_view);
        // Polls at most 100 idle steps until the list binds its first row. If no row appears,
        // getChildAt(0) returns null and the click below fails.
        for (int i = 0; i < 100 && videos.getChildCount() == 0; i++) AppUser.idle(1);
        AppUser.click(videos.getChildAt(0).findViewById(R.id.playImage));
        return (VideoPlaylistActivity) AppUser.next(list);
    }

    @Test
    public void aFabricatedVideoPlaysFromItsUrlAndTheNextFollowsAtItsEnd() throws Exception {
        VideoPlaylistActivity screen = newestVideo();
        String server = System.getProperty(PublisherHost.PROPERTY);
        // The expected URL is built from the server address property, so the check holds whatever
        // port the run uses.
        assertEquals(server + "/videos/fab-703.webm", preparedUrl(screen)); // newest first

        // Idles up to 100 steps while the first clip is still the current item. When playback ends
        // the player advances and the loop stops early.
        for (int i = 0; i < 100 && preparedUrl(screen).endsWith("fab-703.webm"); i++) AppUser.idle(1); // a 2 s clip
        assertEquals(server + "/videos/fab-702.webm", preparedUrl(screen));
    }

    /** the phone's Home button as a video plays, on a phone with picture-in-picture: the video goes on in its window */
    @Test
    public void leavingThePlayerKeepsTheVideoInPictureInPicture() throws Exception {
        VideoPlaylistActivity screen = newestVideo();
        // The feature is declared on the shadow package manager before the leave callback, so the
        // activity sees a device with picture-in-picture.
        shadowOf(screen.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        // callActivityOnUserLeaving calls onUserLeaveHint, the callback a Home press triggers.
        InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(screen);
        assertTrue(screen.isInPictureInPictureMode());
    }

    /** Watch Later (Room): the player's add button keeps the video; a left swipe in Watch Later, confirmed, drops it */
    @Test
    public void watchLaterKeepsAnAddedVideoAndASwipeDropsIt() throws Exception {
        VideoPlaylistActivity screen = newestVideo();
        AppUser.click(screen.findViewById(R.id.addToWatchlistImageView));
        AppUser.click(screen.findViewById(R.id.player_overflow_menu_image_view));
        // The overflow menu is a popup, so its ListView is found among the window manager's views
        // rather than in the activity's layout. The last view added is taken to be the menu.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ListView menu = find(windows.get(windows.size() - 1), ListView.class); // the overflow menu's popup
        // Taps the menu row whose text is the playlist string, which opens Watch Later.
        AppUser.row(menu, screen.getString(R.string.playlist));
        PlaylistActivity watchLater = (PlaylistActivity) AppUser.next(screen);
        RecyclerView videos = AppUser.layOut(watchLater).findViewById(ViewIds.playlistVideosRecyclerView);
        // Lays the activity out again on each idle step, since a RecyclerView creates rows only
        // during layout. It gives up after 100 tries.
        for (int i = 0; i < 100 && videos.getChildCount() == 0; i++) { AppUser.idle(1); AppUser.layOut(watchLater); }
        View row = videos.getChildAt(0);
        assertEquals("Temple festival lights", ((TextView) row.findViewById(ViewIds.video_title_text_view)).getText().toString());
        assertEquals(View.VISIBLE, watchLater.findViewById(ViewIds.playlistPlayImageView).getVisibility());

        swipeLeft(videos, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Yes, Remove It"
        AppUser.idle(5);
        // With nothing left, the play button is hidden and a fresh layout yields no rows.
        assertEquals(View.GONE, watchLater.findViewById(ViewIds.playlistPlayImageView).getVisibility());
        assertEquals(0, AppUser.layOut(watchLater).<RecyclerView>findViewById(ViewIds.playlistVideosRecyclerView).getChildCount());
    }

    /**
     * Depth-first search, root included, that returns the first view of the given type, or null if
     * there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** a finger drawn from the row's right edge to its left */
    private static void swipeLeft(RecyclerView list, View row) throws InterruptedException {
        // Every event shares one down time, as one gesture requires, and each move comes 10 ms
        // after the last.
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getRight() - 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Each of the ten steps moves the finger a tenth of the row's width to the left. A
            // 1080 px row starts at x=1070 and reaches 1070 - 1080 = -10 at step 10.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, row.getRight() - 10 - step * row.getWidth() / 10f, y, 0));
        }
        // Lifts the finger at the row's left edge at 110 ms, after the last move at 100 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, row.getLeft(), y, 0));
        // Lets the touch handling finish and show its confirmation dialog before the test looks
        // for it.
        AppUser.idle(10);
    }
}
