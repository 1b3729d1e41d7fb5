package app.trackselection;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackSelectionDialogTest {

    private static Format video(int height) {
        return new Format.Builder().setId("v" + height).setSampleMimeType(MimeTypes.VIDEO_H264)
                .setWidth(height * 16 / 9).setHeight(height).build();
    }

    @Test
    public void qualityDialogListsTheStreamsVideoTracks() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity);
        trackSelector.init(() -> { }, new DefaultBandwidthMeter.Builder(activity).build());
        RendererCapabilities videoRenderer = new RendererCapabilities() {
            @Override public String getName() { return "video"; }
            @Override public int getTrackType() { return C.TRACK_TYPE_VIDEO; }
            @Override public int supportsFormat(Format format) { return RendererCapabilities.create(C.FORMAT_HANDLED); }
            @Override public int supportsMixedMimeTypeAdaptation() { return ADAPTIVE_SEAMLESS; }
        };
        trackSelector.onSelectionActivated(trackSelector.selectTracks(new RendererCapabilities[] {videoRenderer},
                new TrackGroupArray(new TrackGroup(video(720), video(360))),
                new MediaSource.MediaPeriodId(new Object()), Timeline.EMPTY).info);
        assertTrue(TrackSelectionDialog.hasTracks(trackSelector));

        TrackSelectionDialog.newInstance(trackSelector, dialog -> { })
                .show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> labels = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments().get(0).getView(), labels);
        assertTrue(labels.toString(), labels.contains("720p") && labels.contains("360p"));
    }

    private static void collect(View view, List<String> labels) {
        if (view instanceof CheckedTextView) labels.add(((CheckedTextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), labels);
        }
    }
}
