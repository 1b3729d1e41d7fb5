package app.ads;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The stand-in's site config (nie-wk-2718) with its "settings.ads" object replaced, loaded through AppConfiguration. */
final class AdsTestConfig {
    private AdsTestConfig() {
    }

    static AppConfiguration load(String ads) throws Exception {
        JSONObject site = new JSONObject(PublisherStandIn.siteConfig("http://127.0.0.1:8080"));
        site.getJSONObject("settings").put("ads", new JSONObject(ads));
        AppConfiguration config = AppConfiguration.getInstance(RuntimeEnvironment.getApplication());
        config.setAppConfigurationData(site.toString());
        return config;
    }
}
