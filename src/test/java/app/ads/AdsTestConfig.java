package app.ads;

import com.ralvotor.whitelabel.entity.AppConfiguration;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The stand-in's site config (nie-wk-2718) with its "settings.ads" object replaced, loaded through AppConfiguration. */
final class AdsTestConfig {
    private AdsTestConfig() {
    }

    static AppConfiguration load(String ads) throws Exception {
        JSONObject site = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/sites/2718281828/config.json")),
                StandardCharsets.UTF_8).replace("{{server}}", "http://127.0.0.1:8080"));
        site.getJSONObject("settings").put("ads", new JSONObject(ads));
        AppConfiguration config = AppConfiguration.getInstance(RuntimeEnvironment.getApplication());
        config.setAppConfigurationData(site.toString());
        return config;
    }
}
