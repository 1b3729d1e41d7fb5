package com.ralvotor.whitelabel.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sync.AutoCategoryReceiver;
import app.view.ids.ViewIds;
import com.mitaza.storyviewtracker.core.StoryViewTracker;
import com.android.okhttp.HttpsHandler;
import com.evvolin.CastWithoutDevice;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.mvp.CategoryFeedLoader;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.CategoryRepository;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.lang.reflect.Field;
import java.net.ResponseCache;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * For tests and the start: runs the app as a user does, under Robolectric against the publisher stand-in. The
 * phone's part (Google Play services with their Cast context, no Cast device around; the network up) is put in place
 * first; then the launcher activity starts, and each next screen is the Intent the app itself started, created as
 * Android would.
 */
public final class AppUser {

    private AppUser() {
    }

    /** the launcher activity (the splash) in a new process, started as the launcher does */
    public static Activity launch() throws Exception {
        return launch(true);
    }

    /** the same with the publisher's server up, or down (as if it were away) */
    public static Activity launch(boolean serverUp) throws Exception {
        newProcess();
        if (serverUp) PublisherStandIn.start(); else PublisherStandIn.stop();
        CastWithoutDevice.install();
        PlayServices.install();
        androidHttps();
        online();
        createProviders();
        return shown(Robolectric.buildActivity(AppConfigSplashScreen.class).setup());
    }

    /** as the app's process starts, Android creates the content providers its manifest names (the Facebook SDK's
     *  initialises the SDK); Robolectric leaves them out */
    private static void createProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
    }

    /** the phone's part: Android's HTTPS stack (its OkHttp, in android-all) behind java.net.URL, as on a phone; the JDK's
     *  refuses the GET the Facebook SDK makes (a streamed body on a GET). Without Robolectric's HttpResponseCache, which
     *  has no cache behind it. Once a JVM: URL takes one factory. */
    private static void androidHttps() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected synchronized URLConnection openConnection(URL url) {
                    ResponseCache cache = ResponseCache.getDefault();
                    ResponseCache.setDefault(null);
                    try {
                        return HttpsHandler.createHttpsOkUrlFactory(null).open(url);
                    } finally {
                        ResponseCache.setDefault(cache);
                    }
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test of this JVM
        }
    }

    /** the phone's part: Android's sticky connectivity broadcast, the network up, which a receiver gets on registering */
    public static void online() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** the home screen of a fresh install: the splash, the language picker (the first language), the tour, home */
    public static MainActivityNewDesign home() throws Exception {
        return home(1);
    }

    /** the same, picking the language of the picker's row languagePosition (1: the first language, below the header) */
    public static MainActivityNewDesign home(int languagePosition) throws Exception {
        Activity screen = languageChosen(languagePosition);
        if (screen instanceof IntroActivity) {
            click(screen.findViewById(ViewIds.skip_button));
            screen = next(screen);
        }
        if (screen instanceof SsoLoginActivity) screen = skipSignIn(screen);
        return (MainActivityNewDesign) screen;
    }

    /** the screen a fresh install shows once the language picker's row languagePosition is chosen: the tour, or what follows */
    public static Activity languageChosen(int languagePosition) throws Exception {
        Activity screen = next(launch());
        if (screen instanceof ChooseLanguage) {
            pickLanguage(screen, languagePosition);
            click(screen.findViewById(R.id.goTV));
            screen = next(screen);
        }
        return screen;
    }

    /** the language picker's row languagePosition tapped (1: the first language, below the header) */
    public static void pickLanguage(Activity picker, int languagePosition) throws InterruptedException {
        RecyclerView languages = layOut(picker).findViewById(R.id.chooseLanguageRV);
        click(languages.findViewHolderForAdapterPosition(languagePosition).itemView.findViewById(R.id.constraintLayout));
    }

    /** a site with sign-in asks a new user to sign up: Skip, Skip again in its dialog, Skip the choice of categories */
    public static Activity skipSignIn(Activity signIn) throws Exception {
        click(signIn.findViewById(R.id.skipButton));
        Dialog asked = ShadowDialog.getLatestDialog();
        click(asked.findViewById(R.id.negativeButton));
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == asked; i++) idle(1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.skipButton));
        return next(signIn);
    }

    /** lets the main looper run as 100 ms pass, rounds times, with time for the stand-in's replies between */
    public static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** lets the app run until done, up to 30 s */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle(1);
    }

    /** the Intent of the screen that from opened, waiting up to 30 s for it; null when it opened none */
    public static Intent started(Activity from) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            idle(1);
        }
        return null;
    }

    /** the screen that from opened, created, started and resumed */
    public static Activity next(Activity from) throws Exception {
        Intent next = started(from);
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", next);
        ActivityController<?> left = LEFT.add(from) ? SCREENS.get(from) : null; // paused as the next comes, then stopped, as Android does
        if (left != null) left.pause();
        Activity screen = open(next);
        if (left != null) left.stop();
        return screen;
    }

    /** the screens created, each with its controller; those left for another (paused and stopped) */
    private static final Map<Activity, ActivityController<?>> SCREENS = new WeakHashMap<>();
    private static final Set<Activity> LEFT = Collections.newSetFromMap(new WeakHashMap<>());

    private static Activity shown(ActivityController<?> screen) {
        SCREENS.put(screen.get(), screen);
        return screen.get();
    }

    /** the phone turned: the screen shown is destroyed and created again from its saved state, as Android does */
    public static Activity rotate(Activity screen) throws InterruptedException {
        Activity turned = shown(SCREENS.get(screen).recreate());
        idle(5);
        return turned;
    }

    /** the phone's Back on the screen shown: it finishes and is paused, and the screen under it, to, is resumed */
    public static void back(Activity screen, Activity to) throws InterruptedException {
        screen.onBackPressed();
        if (LEFT.add(screen) && SCREENS.containsKey(screen)) SCREENS.get(screen).pause();
        if (LEFT.remove(to)) SCREENS.get(to).restart().resume();
        idle(5);
    }

    /** the screen an Intent of the app's names, created, started and resumed */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = shown(Robolectric.buildActivity(type, intent).setup());
        idle(5);
        return screen;
    }

    /** the result of a screen opened for a result, set as it finished, delivered to the screen that opened it */
    public static void returnResult(Activity from, Activity to) throws InterruptedException {
        assertTrue(from.getClass().getSimpleName() + " has not finished", from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(5);
    }

    /** lays the screen out on a phone-sized window, so its lists bind their rows */
    public static View layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** lays a dialog's window out on a phone's width, as tall as its content (a sheet), so its lists bind their rows */
    public static View layOut(Dialog dialog) {
        View window = dialog.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 1080, window.getMeasuredHeight());
        return window;
    }

    /** taps the view as a user does (its click listener or android:onClick must take it), then lets the app run */
    public static void click(View view) throws InterruptedException {
        assertNotNull("nothing to tap", view);
        assertTrue("the tap did nothing: " + view, view.performClick());
        idle(5);
    }

    /** draws the screen's frames for a second as a phone does, so what moves as it is drawn (a drawer, a pager) moves */
    public static void frames(Activity screen) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            layOut(screen).draw(canvas);
            idle(1);
        }
        layOut(screen); // on the phone's size again, as a frame the host lays out on its own smaller window may come last
    }

    /** opens the screen's drawer by its toolbar button and taps the drawer's row that shows name */
    public static void drawer(Activity screen, String name) throws InterruptedException {
        row(drawer(screen), name);
        frames(screen);
    }

    /** opens the screen's drawer by its toolbar button: its list of rows, drawn */
    public static AdapterView<?> drawer(Activity screen) throws InterruptedException {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        View button = null;
        for (int i = 0; button == null && i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) button = toolbar.getChildAt(i);
        }
        click(button);
        frames(screen);
        return screen.findViewById(R.id.left_drawer_list);
    }

    /** taps the row of the list (laid out) that shows text, the list scrolled down to it as a user does */
    public static void row(AdapterView<?> list, String text) throws InterruptedException {
        for (int shown = -1; shown != list.getLastVisiblePosition(); idle(1)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (withText(list.getChildAt(i), text) != null) {
                    assertTrue(list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0));
                    idle(5);
                    return;
                }
            }
            shown = list.getLastVisiblePosition();
            list.setSelection(shown);
        }
        fail("no row " + text);
    }

    /** taps the item titled title of the screen's toolbar menu (an action, or a row of its overflow menu) */
    public static void menu(Activity screen, String title) throws InterruptedException {
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                assertTrue(menu.performIdentifierAction(menu.getItem(i).getItemId(), 0));
                idle(5);
                return;
            }
        }
        fail("no menu item " + title);
    }

    /** the home feed's card of that view type (FeedAdapter's), the list scrolled to it as a user does, so that it binds */
    public static View homeCard(Activity home, int viewType) throws InterruptedException {
        RecyclerView feed = home.findViewById(R.id.itemsRecyclerView);
        for (int i = 0; i < 300 && (feed.getAdapter() == null || feed.getAdapter().getItemCount() == 0); i++) idle(1);
        for (int position = 0; position < feed.getAdapter().getItemCount(); position++) {
            if (feed.getAdapter().getItemViewType(position) != viewType) continue;
            for (int i = 0; i < 300 && (feed.findViewHolderForAdapterPosition(position) == null || feed.hasPendingAdapterUpdates()); i++) {
                boolean above = feed.getChildCount() > 0 && position < feed.getChildAdapterPosition(feed.getChildAt(0));
                feed.scrollBy(0, (above ? -1 : 1) * feed.getHeight() / 2);
                idle(1);
            }
            feed.scrollBy(0, feed.findViewHolderForAdapterPosition(position).itemView.getTop()); // its top at the list's
            idle(1);
            return feed.findViewHolderForAdapterPosition(position).itemView;
        }
        throw new AssertionError("the home feed has no card of view type " + viewType);
    }

    /** the first view under root that shows text, or null */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** a finger drawn across the view from right to left (a swipe to the next page), then the screen's frames as it settles */
    public static void swipe(Activity screen, View view) throws InterruptedException {
        swipe(screen, view, view.getHeight() / 2f);
    }

    /** the same at the height y of the view (a list's row: the list takes a swipe of its row) */
    public static void swipe(Activity screen, View view, float y) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, view.getWidth() * (0.9f - i * 0.1f), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
        frames(screen);
    }

    /** a link tapped outside the app (a browser, a message): the screen whose intent filter takes it, as Android picks it */
    public static Activity openLink(String url) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull("no screen takes " + url, screen);
        return open(link.setClassName(screen.activityInfo.packageName, screen.activityInfo.name));
    }

    /** a new process, as a phone starts the app: without the singletons an earlier test's start left holding its gone
     *  application (the config, the databases of saved and read stories, the feed loader and the sources it reads, the
     *  local broadcasts and the story-view tracker's context) or its reader's choices (My Feed's topics); and its screens */
    public static void newProcess() throws ReflectiveOperationException {
        for (Field single : new Field[]{AppConfiguration.class.getDeclaredField("sharedAppConfiguration"),
                FeedDatabaseHelper.class.getDeclaredField("instance"), CategoryRepository.class.getDeclaredField("instance"),
                com.android.viewerlib.utility.DatabaseHelper.class.getDeclaredField("instance"),
                CategoryFeedLoader.class.getDeclaredField("instance"), app.ads.InterstitialAdManager.class.getDeclaredField("instance"),
                LocalBroadcastManager.class.getDeclaredField("mInstance"), StoryViewTracker.class.getDeclaredField("context")}) {
            single.setAccessible(true);
            single.set(null, null);
        }
        AutoCategoryReceiver.Companion.getCategoryIds().clear();
        SCREENS.clear();
        LEFT.clear();
        Field roots = FileProvider.class.getDeclaredField("sCache"); // the file-sharing roots of the gone application
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
