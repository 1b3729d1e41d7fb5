package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import app.events.tracking.Analytics;
import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.newindianexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web view screen's sticky banner, as the config's ad settings ask for it. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {

    private static LinearLayout openWebViewScreen(String ads) throws Exception {
        AdsTestConfig.load(ads);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "http://127.0.0.1:9/page.html");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.linearLayout);
    }

    private static String ads(int status, String webviewUnit) {
        return "{\"s\":" + status + ",\"ad_type\":\"ad_manager\",\"i_interval\":2,\"feed\":{\"s\":1,"
                + "\"sticky_webview\":{\"s\":1,\"is_adaptive_size\":0,\"adunit\":\"" + webviewUnit + "\"}}}";
    }

    @Test
    public void adsOnPutTheLoadedBannerInItsContainer() throws Exception {
        LinearLayout container = openWebViewScreen(ads(1, "/1234/webview_sticky"));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals("/1234/webview_sticky", banner.getAdUnitId());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void adsOffLeaveTheContainerEmpty() throws Exception {
        LinearLayout container = openWebViewScreen(ads(0, "/1234/webview_sticky"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void anEmptyUnitLeavesTheContainerEmptyAndIsReported() throws Exception {
        LinearLayout container = openWebViewScreen(ads(1, ""));
        assertEquals(0, container.getChildCount());
        boolean reported = false;
        for (Analytics.Event event : Analytics.getEvents()) {
            reported |= event.name.equals("banner_ad_failure") && "AD_UNIT_EMPTY".equals(event.params.get("reason"));
        }
        assertTrue(reported);
    }
}
