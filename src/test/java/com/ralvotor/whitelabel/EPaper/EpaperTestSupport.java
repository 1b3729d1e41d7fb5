package com.ralvotor.whitelabel.EPaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The e-paper screens' tests: the stand-in up and the site's config with the e-paper switched on (epaper.s = 1),
 * then the application's SDK set-up (the viewer library) as the splash runs it. */
public final class EpaperTestSupport {

    private EpaperTestSupport() {
    }

    public static void epaperSite() throws Exception {
        PublisherStandIn.start();
        String server = System.getProperty(PublisherHost.PROPERTY);
        JSONObject config = new JSONObject(PublisherStandIn.siteConfig(server));
        config.getJSONObject("epaper").put("s", 1);
        java.lang.reflect.Field instance = AppConfiguration.class.getDeclaredField("sharedAppConfiguration");
        instance.setAccessible(true);
        instance.set(null, null);
        AppConfiguration.getInstance(RuntimeEnvironment.getApplication()).setAppConfigurationData(config.toString());
        ((WhitelabelApplication) RuntimeEnvironment.getApplication()).initDependencies(); // as the splash does once the config is in
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
