package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feed interstitial shows only once the config's interval has passed since the last one. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Test
    public void theInterstitialShowsOnlyAfterItsInterval() throws Exception {
        AdsTestConfig.load("{\"s\":1,\"ad_type\":\"ad_manager\",\"i_interval\":2,\"feed\":{\"s\":1,"
                + "\"interstitial\":{\"s\":1,\"adunit\":\"/1234/interstitial\"}}}");
        Field instance = InterstitialAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a new process: the manager reads the config just loaded

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] shown = {0};
        InterstitialAdManager.getInstance().setAdClosedListener(() -> shown[0]++);
        InterstitialAdManager.getInstance().loadInterstitial(activity, false);
        shadowOf(Looper.getMainLooper()).idle();

        String prefs = InterstitialAdManager.class.getName();
        long now = System.currentTimeMillis();
        Helper.putLongPref(activity, prefs, "INTERSTITIAL_TIME_SAVED", now - 60_000); // one minute of two
        Helper.showInterstitialIfDue(activity);
        assertEquals(0, shown[0]);

        Helper.putLongPref(activity, prefs, "INTERSTITIAL_TIME_SAVED", now - 121_000);
        Helper.showInterstitialIfDue(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown[0]);
        // the shown ad restarts the interval
        long saved = Helper.getPrefLong(activity, prefs, "INTERSTITIAL_TIME_SAVED");
        assertEquals(true, saved >= now);
    }
}
