package com.ralvotor.whitelabel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher would, under Robolectric (its host here), against the publisher stand-in:
 * the splash, then each screen it opens, and prints the screen reached. The phone's Google Play services (and Cast) are
 * put in place first, as a phone has them (AppUser.launch). Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = AppUser.launch();
        // At most three screens after the splash, so a chain of screens cannot run forever. It
        // stops early when a screen opens none within 30 s.
        for (int hops = 0; hops < 3; hops++) {
            Intent next = AppUser.started(screen);
            if (next == null) break;
            System.out.println("Opened: " + next.getComponent().getClassName());
            screen = AppUser.open(next);
        }
        // This gives 2 s of looper time for the last screen to load before it is printed. There is
        // no real sleep, so only work already posted runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
    }
}
