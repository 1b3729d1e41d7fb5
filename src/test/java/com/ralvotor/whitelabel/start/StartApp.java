package com.ralvotor.whitelabel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher would, under Robolectric (its host here), against the publisher stand-in:
 * the splash, then each screen it opens, and prints the screen reached. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PublisherStandIn.start();
        Activity screen = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        for (int hops = 0; hops < 3; hops++) {
            Intent next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(screen).getNextStartedActivity();
                if (next == null) Thread.sleep(20);
            }
            if (next == null) break;
            System.out.println("Opened: " + next.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
    }
}
