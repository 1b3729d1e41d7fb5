package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen lists its entries; a tap opens the notification settings, or the site's privacy policy in the browser. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static TextView row(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = row(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void tappingAnEntryOpensItsScreen() throws Exception {
        String server = "http://127.0.0.1:1";
        AppConfiguration.getInstance(RuntimeEnvironment.getApplication()).setAppConfigurationData(PublisherStandIn.siteConfig(server));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = settings.getWindow().getDecorView();

        row(screen, "Notifications").performClick();
        assertEquals(NotificationControlActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        row(screen, "Privacy policy").performClick();
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(server + "/pages/privacy.html", browser.getStringExtra("url"));
    }
}
