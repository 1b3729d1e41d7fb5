package com.ralvotor.whitelabel.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather card's data: the stand-in's current weather for the chosen city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFetcherTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void siteConfig() throws Exception {
        PublisherStandIn.start();
        AppConfiguration.getInstance(context).setAppConfigurationData(PublisherStandIn.siteConfig(System.getProperty(PublisherHost.PROPERTY)));
    }

    private WeatherData weatherOf(String city) throws InterruptedException {
        AtomicReference<WeatherData> loaded = new AtomicReference<>();
        new WeatherFetcher(context, loaded::set, city);
        for (int i = 0; i < 300 && loaded.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(loaded.get());
        return loaded.get();
    }

    @Test
    public void theChosenCitysWeatherAndAnotherCityGivesAnother() throws Exception {
        WeatherData chennai = weatherOf("Chennai");
        assertEquals("Chennai", chennai.getCity());
        assertEquals("29", chennai.getTemperature());
        assertEquals("Rain", chennai.getWeatherType());
        WeatherData mumbai = weatherOf("Mumbai");
        assertEquals("Mumbai", mumbai.getCity());
        assertEquals("30", mumbai.getTemperature());
        assertEquals("Clouds", mumbai.getWeatherType());
        WeatherData delhi = weatherOf(null);
        assertEquals("Delhi", delhi.getCity());
        assertEquals("31", delhi.getTemperature());
        assertEquals("Haze", delhi.getWeatherType());
        assertEquals("182", delhi.getAqiList().get(0).getAqi());
    }
}
