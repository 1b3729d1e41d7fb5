/*
 * Process-wide singleton around a Kinesis Firehose recorder that queues event strings in the app's
 * cache directory and uploads them on demand. initRecorder must run first: until it succeeds,
 * saveEvent and submitRecords do nothing, and submission also needs SdkManager permission.
 * Exceptions inside the recorder calls are printed rather than thrown.
 */
package app.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.amazonaws.regions.Regions;

import java.io.File;

public final class EventRecorder {

    private KinesisFirehoseRecorder recorder;
    private static volatile EventRecorder instance;
    private static Object lock = new Object();
    private String streamName;

    private EventRecorder() {

    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the local copy avoids a second volatile read.
     */
    public static EventRecorder getInstance() {
        EventRecorder result = instance;
        if (result == null) {
            synchronized (lock) {
                result = instance;
                if (result == null)
                    instance = result = new EventRecorder();
            }
        }
        return result;
    }

    protected void initRecorder(Context context, String region, String streamName, String poolId) {
        try {
            this.streamName = streamName;
            File streamDir = context.getCacheDir();
            // An unknown region name throws here, leaving recorder unchanged.
            Regions regions = Regions.fromName(region);
            CognitoCachingCredentialsProvider provider = new CognitoCachingCredentialsProvider(
                    context,
                    poolId, /* identity pool id */
                    regions /* region */
            );
            recorder = new KinesisFirehoseRecorder(streamDir, regions, provider);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void saveEvent(String data){
        try {
            if (recorder != null && !TextUtils.isEmpty(data)) {
                // Removes every occurrence of the text null from the payload before logging and
                // queueing it.
                data = data.replaceAll("null", "");
                Log.d("SDK_RECORDER", "" +data);
                // A null streamName throws here and is caught.
                recorder.saveRecord(data, streamName.trim());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void submitRecords(){
        if (recorder != null && SdkManager.getInstance().hasPermission()) {
            try {
                recorder.submitAllRecords();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
