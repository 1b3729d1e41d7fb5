package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start from the launcher: the splash fetches the site's config from the publisher stand-in and opens the landing screen. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigSplashScreenTest {

    private final String server = System.getProperty(PublisherHost.PROPERTY);
    private final String metaKey = System.getProperty("publisher.metaKey");

    @Before
    public void freshProcess() throws Exception {
        PublisherStandIn.start();
        newProcess();
        System.setProperty("publisher.metaKey", "3141592653"); // the site whose config has no language picker or tour
    }

    @After
    public void restoreSettings() {
        System.setProperty(PublisherHost.PROPERTY, server);
        System.setProperty("publisher.metaKey", metaKey);
    }

    /** the config singleton lives as long as the process: a new start begins without it */
    private static void newProcess() throws Exception {
        Field instance = AppConfiguration.class.getDeclaredField("sharedAppConfiguration");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Intent awaitStartedActivity(AppConfigSplashScreen splash) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(20);
        }
        return null;
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aFreshInstallFetchesTheSitesConfigAndOpensTheHomeScreen() throws Exception {
        AppConfigSplashScreen splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        Intent home = awaitStartedActivity(splash);
        assertNotNull(home);
        assertEquals(MainActivityNewDesign.class.getName(), home.getComponent().getClassName());
        assertEquals("din-wk-3141", AppConfiguration.getInstance().websiteKey);
        assertNotNull(AppConfiguration.getInstance().design.menuConfig);
    }

    @Test
    public void aSecondStartUsesTheCachedConfigWhenTheServerIsAway() throws Exception {
        awaitStartedActivity(Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get());
        newProcess();
        PublisherStandIn.stop();
        Intent home = awaitStartedActivity(Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get());
        assertEquals(MainActivityNewDesign.class.getName(), home.getComponent().getClassName());
        assertEquals("din-wk-3141", AppConfiguration.getInstance().websiteKey);
    }

    @Test
    public void withTheServerDownRetrySucceedsOnceItIsUp() throws Exception {
        PublisherStandIn.stop();
        AppConfigSplashScreen splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        AlertDialog error = awaitDialog();
        assertEquals("Network Error.", shadowOf(error).getTitle().toString());
        PublisherStandIn.start();
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent home = awaitStartedActivity(splash);
        assertEquals(MainActivityNewDesign.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void anUnknownMetaKeyGetsTheServersErrorNotACrash() throws Exception {
        System.setProperty("publisher.metaKey", "1000000001");
        AppConfigSplashScreen splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        AlertDialog error = awaitDialog();
        assertEquals("Network Error.", shadowOf(error).getTitle().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** the app asks for its config with its version (the manifest's 1.0): a site that needs 9.0 asks for an update */
    @Test
    public void anAppOlderThanTheSiteNeedsIsAskedToUpdate() throws Exception {
        System.setProperty("publisher.metaKey", "1414213562");
        AppConfigSplashScreen splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        AlertDialog update = awaitDialog();
        assertEquals("Error.", shadowOf(update).getTitle().toString());
        assertEquals("This edition needs version 9.0 of the app. Please update the app.", shadowOf(update).getMessage().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
