/*
 * Walks the app's first run on a 1080 x 2220 pixel window and checks which activity each step
 * leads to, driving every screen only by touch events sent at a control's centre. Each screen or
 * dialog reached goes through fits, which lays it out at the phone size and saves a numbered PNG.
 * It also saves a text dump of each visible view's class, id name and window rectangle. It records
 * clickable controls that have no size, or that fall off the screen outside a scrolling parent.
 * Those records gather in faults across the whole walk and fail the test only at the end, so a
 * single run lists the faults of every screen.
 */
package com.ralvotor.whitelabel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.view.ids.ViewIds;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way in, on a phone of 360 x 740 dp, by touches at the controls' places: the language picker, the tour, sign-in
 * and its dialogs, the home screen, its drawer and tabs. Each screen's controls have a size and lie on the screen;
 * each screen is drawn, with each view's size and place, into target/phone-screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class PhoneScreensTest {

    /**
     * The 360 x 740 dp qualifier at xxhdpi, whose density factor is 3, gives 1080 x 2220 pixels;
     * layOut and check use these as the screen.
     */
    private static final int WIDTH = 1080, HEIGHT = 2220;
    private static final File SHOTS = new File("target/phone-screens");
    /**
     * Raised before each saved screen, so files sort in the order they were reached, as in
     * 01-ChooseLanguage, 02-IntroActivity.
     */
    private int shot;
    /**
     * Holds one line per misplaced control, each group headed by the file name of its screen; it
     * is filled by check and read only by the final assertion.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void theWayInFitsAPhoneAndTakesTouches() throws Exception {
        // Removes the previous run's files so that stale shots with higher numbers don't remain
        // beside this run's.
        File[] earlier = SHOTS.listFiles();
        for (int i = 0; earlier != null && i < earlier.length; i++) earlier[i].delete();
        Activity screen = AppUser.next(AppUser.launch());
        assertEquals(ChooseLanguage.class, screen.getClass());
        RecyclerView languages = fits(screen).findViewById(R.id.chooseLanguageRV);
        // Taps the row at adapter position 1; the view holder must already be bound, since its
        // itemView is used without a null check.
        tap(languages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.constraintLayout));
        tap(fits(screen).findViewById(R.id.goTV));
        screen = AppUser.next(screen);
        assertEquals(IntroActivity.class, screen.getClass());
        tap(fits(screen).findViewById(ViewIds.skip_button));
        screen = AppUser.next(screen);
        assertEquals(SsoLoginActivity.class, screen.getClass());
        tap(fits(screen).findViewById(R.id.skipButton));
        // The skip on sign-in opens a dialog, and its negative button leads to a second dialog;
        // the wait below holds until that different dialog has become the latest.
        Dialog asked = ShadowDialog.getLatestDialog();
        tap(fits(asked).findViewById(R.id.negativeButton));
        AppUser.await(() -> ShadowDialog.getLatestDialog() != asked);
        tap(fits(ShadowDialog.getLatestDialog()).findViewById(R.id.skipButton));
        MainActivityNewDesign home = (MainActivityNewDesign) AppUser.next(screen);
        AppUser.await(() -> {
            RecyclerView feed = home.findViewById(R.id.itemsRecyclerView);
            return feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0;
        });
        tap(fits(home).findViewById(R.id.featuredCellTitle));
        Activity story = AppUser.next(home);
        assertEquals(StoryDetailActivity.class, story.getClass());
        AppUser.idle(20);
        fits(story);
        AppUser.back(story, home);
        // The first child of the tabs view is taken as the row holding one view per tab, so child
        // 1 is the second tab, which must switch the pager to item 1.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) fits(home).findViewById(R.id.tabs)).getChildAt(0);
        tap(tabs.getChildAt(1));
        AppUser.frames(home);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        Toolbar toolbar = fits(home).findViewById(R.id.toolbar);
        tap(navigation(toolbar));
        AppUser.frames(home);
        ExpandableListView drawer = fits(home).findViewById(R.id.left_drawer_list);
        // Each group row is tapped in turn; a tap that opens another activity is followed by back
        // to home, and the drawer is reopened whenever it is no longer shown.
        for (int row = 0; row < drawer.getExpandableListAdapter().getGroupCount(); row++) {
            if (!drawer.isShown()) {
                tap(navigation(toolbar));
                AppUser.frames(home);
            }
            // setSelection scrolls the list to the row, and layOut refreshes its children, so the
            // row's view is the child at its flat position minus the first visible position.
            int position = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(row));
            drawer.setSelection(position);
            layOut(home.getWindow().getDecorView());
            View tapped = drawer.getChildAt(position - drawer.getFirstVisiblePosition());
            String name = ((TextView) tapped.findViewById(R.id.menuTextView)).getText().toString().trim();
            tap(tapped);
            // Waits up to 30 idle steps for the tap to start an activity, leaving it queued so the
            // next line can take it.
            for (int i = 0; i < 30 && shadowOf(home).peekNextStartedActivity() == null; i++) AppUser.idle(1);
            Intent opened = shadowOf(home).getNextStartedActivity();
            // A row that starts nothing changes home in place, so home is shot again under the
            // row's text with spaces as hyphens, for example MainActivityNewDesign-Top-News.
            if (opened == null) {
                AppUser.frames(home);
                fits("MainActivityNewDesign-" + name.replace(' ', '-'), home.getWindow().getDecorView());
                continue;
            }
            screen = AppUser.open(opened);
            AppUser.idle(20);
            fits(screen);
            AppUser.back(screen, home);
        }
        // The message lists every fault collected on every screen, not only the first.
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /**
     * The drawer toggle is taken to be the toolbar's first ImageButton child; a toolbar with none
     * fails the test.
     */
    private static View navigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no drawer button");
    }

    /** the screen laid out on the phone, drawn, and checked: each control it shows has a size and lies on the screen */
    private View fits(Activity screen) throws Exception {
        return fits(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    private View fits(Dialog dialog) throws Exception {
        return fits("dialog", dialog.getWindow().getDecorView());
    }

    /**
     * Waits, lays out and draws the window, then dumps its views; returns the same window so
     * callers can chain findViewById.
     */
    private View fits(String name, View window) throws Exception {
        AppUser.idle(3);
        layOut(window);
        SHOTS.mkdirs();
        String file = String.format("%02d-%s", ++shot, name);
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream(new File(SHOTS, file + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        int before = faults.size();
        try (PrintWriter places = new PrintWriter(new File(SHOTS, file + ".txt"))) {
            check(window, 0, false, places, faults);
        }
        // Inserts the file name ahead of the faults just found, so the final message groups them
        // by screen.
        if (faults.size() > before) faults.add(before, file + ":");
        return window;
    }

    /** a dialog as tall as its content, a screen as the phone */
    private static void layOut(View window) {
        // A decor view whose height is not MATCH_PARENT is treated as a dialog and measured
        // AT_MOST, so it takes its content's height; screens are forced to the full 2220.
        boolean dialog = window.getLayoutParams() != null && window.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT;
        window.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, dialog ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        window.layout(0, 0, WIDTH, window.getMeasuredHeight());
    }

    /**
     * Recurses depth-first, writing one indented line per visible view; a view that is not VISIBLE
     * is skipped with its whole subtree.
     */
    private static void check(View view, int depth, boolean scrolled, PrintWriter places, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) return;
        Rect place = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        place.set(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        places.println("  ".repeat(depth) + view.getClass().getSimpleName() + " " + name + " " + place.toShortString());
        boolean control = view.isClickable() && view.hasOnClickListeners();
        // A fault is a clickable control with a listener whose rectangle is empty, or lies not
        // wholly inside the screen while no ancestor scrolls. For example, a button at
        // 0,2200-1080,2300 is a fault outside a list but not inside a RecyclerView.
        if (control && (place.isEmpty() || !scrolled && !new Rect(0, 0, WIDTH, HEIGHT).contains(place))) {
            faults.add(view.getClass().getSimpleName() + " " + name + " at " + place.toShortString());
        }
        if (!(view instanceof ViewGroup)) return;
        // The flag carries down to all descendants, because their children may lie off-screen
        // until scrolled to.
        boolean scrolls = scrolled || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof ViewPager;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            check(((ViewGroup) view).getChildAt(i), depth + 1, scrolls, places, faults);
        }
    }

    /** a finger's tap at the middle of the view, on the window it lies in, scrolled to first where it lies in a list or
     *  a scrolling page: what lies on top of it takes the tap */
    private static void tap(View view) throws InterruptedException {
        // immediate is true so parents scroll at once; the root is then laid out again, so the
        // location read next reflects the scroll.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layOut(view.getRootView());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a view at 40,100 sized 200 x 80 is tapped at 140,140.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        // The event goes to the root, so whatever view lies on top at that point receives it, not
        // necessarily the target.
        assertTrue("nothing takes a tap at " + x + "," + y,
                window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0)));
        // The up event comes 50 ms after the down, at the same point, which finishes the tap.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppUser.idle(5);
    }
}
