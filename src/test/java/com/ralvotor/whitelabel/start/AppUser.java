package com.ralvotor.whitelabel.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.view.ids.ViewIds;
import com.evvolin.CastWithoutDevice;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.mvp.intro.IntroActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * For tests and the start: runs the app as a user does, under Robolectric against the publisher stand-in. The
 * phone's part (Google Play services' Cast context, with no Cast device around) is put in place first; then the
 * launcher activity starts, and each next screen is the Intent the app itself started, created as Android would.
 */
public final class AppUser {

    private AppUser() {
    }

    /** the launcher activity (the splash), started as the launcher does */
    public static Activity launch() throws Exception {
        PublisherStandIn.start();
        CastWithoutDevice.install();
        createProviders();
        return Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
    }

    /** as the app's process starts, Android creates the content providers its manifest names (the Facebook SDK's
     *  initialises the SDK); Robolectric leaves them out */
    private static void createProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
    }

    /** a new process of the app: nothing of an earlier start held in memory (the site's config), as when another
     *  site is to start */
    public static void newProcess() throws Exception {
        Field config = AppConfiguration.class.getDeclaredField("sharedAppConfiguration");
        config.setAccessible(true);
        config.set(null, null);
    }

    /** the home screen of a fresh install: the splash, the language picker (the first language), the tour, home */
    public static MainActivityNewDesign home() throws Exception {
        Activity screen = languageChosen();
        if (screen instanceof IntroActivity) {
            click(screen.findViewById(ViewIds.skip_button));
            screen = next(screen);
        }
        if (screen instanceof SsoLoginActivity) screen = skipSignIn(screen);
        return (MainActivityNewDesign) screen;
    }

    /** the screen a fresh install shows once the language picker is passed (the first language): the tour, or what follows */
    public static Activity languageChosen() throws Exception {
        Activity screen = next(launch());
        if (screen instanceof ChooseLanguage) {
            RecyclerView languages = layOut(screen).findViewById(R.id.chooseLanguageRV);
            click(languages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.constraintLayout));
            click(screen.findViewById(R.id.goTV));
            screen = next(screen);
        }
        return screen;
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
        return open(next);
    }

    /** the screen an Intent of the app's names, created, started and resumed */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        idle(5);
        return screen;
    }

    /** lays the screen out on a phone-sized window, so its lists bind their rows */
    public static View layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** taps the view as a user does (its click listener or android:onClick must take it), then lets the app run */
    public static void click(View view) throws InterruptedException {
        assertNotNull("nothing to tap", view);
        assertTrue("the tap did nothing: " + view, view.performClick());
        idle(5);
    }

    /** taps the row of the home screen's drawer that names it (the list scrolled to it and laid out), then lets the app run */
    public static void tapDrawerRow(Activity home, String name) throws InterruptedException {
        ExpandableListView drawer = home.findViewById(R.id.left_drawer_list);
        for (int i = 0; i < drawer.getExpandableListAdapter().getGroupCount(); i++) {
            if (!name.equals(((Category) drawer.getExpandableListAdapter().getGroup(i)).Name)) continue;
            int row = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
            drawer.setSelection(row);
            layOut(home);
            drawer.performItemClick(drawer.getChildAt(row - drawer.getFirstVisiblePosition()), row, i);
            idle(5);
            return;
        }
        throw new AssertionError("the drawer has no row " + name);
    }

    /** the home feed's card of that view type (FeedAdapter's), the list scrolled to it and laid out so that it binds */
    public static View homeCard(Activity home, int viewType) throws InterruptedException {
        RecyclerView feed = home.findViewById(R.id.itemsRecyclerView);
        for (int i = 0; i < 300 && (feed.getAdapter() == null || feed.getAdapter().getItemCount() == 0); i++) idle(1);
        for (int position = 0; position < feed.getAdapter().getItemCount(); position++) {
            if (feed.getAdapter().getItemViewType(position) != viewType) continue;
            for (int i = 0; i < 20 && (feed.findViewHolderForAdapterPosition(position) == null || feed.hasPendingAdapterUpdates()); i++) {
                feed.scrollToPosition(position);
                layOut(home);
                idle(1);
            }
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
}
