/*
 * Checks that starting a stream with video tracking enabled records a content-start event. The
 * test stores an SDK config in preferences that names the stream "barc", starts the SDK in the
 * foreground, and starts a stream for content "story-42". It then reads the records saved locally
 * for that stream.
 */
package app.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.amazonaws.regions.Regions;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.type.AdNetworkInfo;
import app.storage.PreferenceStore;
import app.tracker.model.ContentInfo;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTrackerTest {

    @Test
    public void startingAStreamRecordsAContentEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.putPreference(app, "sdk_config_model", "{\"video_tracking_enabled\":true,"
                + "\"threshold_timerping\":\"60\",\"kinesis_stream\":\"barc\",\"kinesis_region\":\"ap-south-1\",\"pool_id\":\"pool\"}");
        PlaybackTracker tracker = SdkManager.getTracker(); // made before init starts the SDK's timer thread, which also asks for it
        SdkManager.getInstance().init(app);
        SdkManager.getInstance().onForeground();

        ContentInfo content = new ContentInfo.ContentInfoBuilder().setContentId("story-42").setChannel("NIE")
                .setNetwork(AdNetworkInfo.NEWS_N_POLITICS).build();
        tracker.startStream(content);

        // A second recorder over the same cache directory and region sees the records saved there.
        KinesisFirehoseRecorder store = new KinesisFirehoseRecorder(app.getCacheDir(), Regions.AP_SOUTH_1, null);
        boolean recorded = false;
        // Polls every 100 ms for at most 100 rounds, about 10 s, because the record may be saved
        // after startStream returns.
        for (int i = 0; i < 100 && !recorded; i++) {
            Thread.sleep(100);
            List<String> records = store.getSavedRecords("barc");
            for (String record : records) recorded |= record.startsWith("VIDEO,") && record.contains(",Content,Start,") && record.contains("story-42");
        }
        // On failure, the message lists every saved record.
        assertTrue(store.getSavedRecords("barc").toString(), recorded);
    }
}
