/*
 * Starts the app from the launcher with AppUser.launch and checks what the splash does with the
 * site configuration. When the fetch succeeds, the splash opens MainActivityNewDesign with
 * AppConfiguration filled. A second start without the server falls back on the stored config, a
 * failed fetch shows a retry dialog, and a rejected key or a too-old app gets a dialog and no next
 * screen. The server and metaKey system properties choose host and site; they are saved per test
 * instance and put back after each test.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start from the launcher: the splash fetches the site's config from the publisher stand-in and opens the landing screen. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigSplashScreenTest {

    /**
     * Captured when JUnit builds the test instance, before theSite changes anything, so
     * restoreSettings can put back the values other tests rely on.
     */
    private final String server = System.getProperty(PublisherHost.PROPERTY);
    private final String metaKey = System.getProperty("publisher.metaKey");

    @Before
    public void theSite() {
        System.setProperty("publisher.metaKey", "3141592653"); // the site whose config has no language picker or tour
    }

    @After
    public void restoreSettings() {
        System.setProperty(PublisherHost.PROPERTY, server);
        System.setProperty("publisher.metaKey", metaKey);
    }

    /**
     * A dialog appears only after the asynchronous config request ends, so this polls until
     * Robolectric has recorded one and then returns the latest.
     */
    private static AlertDialog awaitDialog() throws InterruptedException {
        AppUser.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aFreshInstallFetchesTheSitesConfigAndOpensTheHomeScreen() throws Exception {
        Intent home = AppUser.started(AppUser.launch());
        assertNotNull(home);
        assertEquals(MainActivityNewDesign.class.getName(), home.getComponent().getClassName());
        assertEquals("din-wk-3141", AppConfiguration.getInstance().websiteKey);
        assertNotNull(AppConfiguration.getInstance().design.menuConfig);
    }

    @Test
    public void aSecondStartUsesTheCachedConfigWhenTheServerIsAway() throws Exception {
        // The first launch, with the server up, stores the config. launch(false) then starts
        // without the server, so reaching home shows that the stored copy was used.
        AppUser.started(AppUser.launch());
        Intent home = AppUser.started(AppUser.launch(false));
        assertEquals(MainActivityNewDesign.class.getName(), home.getComponent().getClassName());
        assertEquals("din-wk-3141", AppConfiguration.getInstance().websiteKey);
    }

    @Test
    public void withTheServerDownRetrySucceedsOnceItIsUp() throws Exception {
        Activity splash = AppUser.launch(false);
        AlertDialog error = awaitDialog();
        assertEquals("Network Error.", shadowOf(error).getTitle().toString());
        // The server must be up before Retry is tapped, because the positive button fetches again
        // and the same splash then starts the home screen.
        PublisherStandIn.start();
        AppUser.click(error.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent home = AppUser.started(splash);
        assertEquals(MainActivityNewDesign.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void anUnknownMetaKeyGetsTheServersErrorNotACrash() throws Exception {
        System.setProperty("publisher.metaKey", "1000000001");
        Activity splash = AppUser.launch();
        AlertDialog error = awaitDialog();
        assertEquals("Network Error.", shadowOf(error).getTitle().toString());
        // No next activity proves the error stopped the start, rather than the splash moving on
        // with an empty config.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** the app asks for its config with its version (the manifest's 1.0): a site that needs 9.0 asks for an update */
    @Test
    public void anAppOlderThanTheSiteNeedsIsAskedToUpdate() throws Exception {
        System.setProperty("publisher.metaKey", "1414213562");
        Activity splash = AppUser.launch();
        AlertDialog update = awaitDialog();
        assertEquals("Error.", shadowOf(update).getTitle().toString());
        assertEquals("This edition needs version 9.0 of the app. Please update the app.", shadowOf(update).getMessage().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
