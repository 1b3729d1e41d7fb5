/*
 * Reads a site's config.json from disk, swaps its {{server}} placeholder for a local address, and
 * parses it into the app's shared configuration. It then checks the parsed home sections,
 * categories, toolbar gradient, menu, features and audio settings. Robolectric supplies the
 * Android application that getInstance needs.
 */
package com.ralvotor.whitelabel.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvotor.whitelabel.entity.designConfigs.HomeConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeSection;
import com.ralvotor.whitelabel.entity.designConfigs.PollsCategory;
import com.ralvotor.whitelabel.entity.designConfigs.WeatherCategory;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigurationTest {

    @Test
    public void theStandInSiteConfigParsesIntoTheHomeSectionsMenuAndFeatures() throws Exception {
        // The path is relative, so it resolves against the working directory; the placeholder is
        // replaced before parsing so every URL in the config points at the local address.
        String siteConfig = new String(Files.readAllBytes(Paths.get("stubs/server/data/sites/3141592653/config.json")),
                StandardCharsets.UTF_8).replace("{{server}}", "http://127.0.0.1:8080");
        AppConfiguration config = AppConfiguration.getInstance(RuntimeEnvironment.getApplication());
        // This must run before any assertion below, since each one reads fields this call fills
        // from the JSON.
        config.setAppConfigurationData(siteConfig);

        assertEquals("din-wk-3141", config.websiteKey);
        HomeConfig home = config.design.homeConfig;
        assertTrue(home.status);
        HomeSection first = home.homeSectionsList.get(0);
        assertEquals("201", first.category.categoryId);
        assertNotNull(first.categoryConfig);
        boolean weather = false, polls = false;
        // Each flag is ORed across every category, so their order does not matter; the poll check
        // passes only for a PollsCategory whose height is above zero, not merely one that is
        // present.
        for (Category category : home.homeCategoryList) {
            weather |= category instanceof WeatherCategory;
            polls |= category instanceof PollsCategory && ((PollsCategory) category).height > 0;
        }
        assertTrue(weather && polls);
        // The toolbar gradient must parse into exactly three colours.
        assertEquals(3, config.design.toolbarConfig.gradientConfig.colorListGradient.size());
        assertTrue(config.design.menuConfig.getToolbarOrTabBarActions().isMenu);
        assertTrue(config.design.getMultipleHomeCategoryConfig().getMultiCategoryList().contains("203"));
        assertFalse(config.platFormConfig.featuresConfig.multipleSitesConfig.isMultipleSitesEnabled);
        assertTrue(config.platFormConfig.featuresConfig.readAfterLoginConfig.skipLoginConfig.isStatus());
        assertEquals("spam@newsapp.example", config.platFormConfig.featuresConfig.getReportSpamConfig().getEmail());
        assertEquals("#FFF8E1", config.design.audioConfig.backgroundColor); // the audio section's own settings, not the videos'
        assertEquals("list", config.design.audioConfig.sectionType);
    }
}
