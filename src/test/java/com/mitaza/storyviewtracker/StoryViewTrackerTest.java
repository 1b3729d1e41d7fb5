package com.mitaza.storyviewtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitaza.storyviewtracker.broadcast.StoryViewReceiver;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoryViewTrackerTest {

    @Test
    public void storiesReadReportTheFavouredCategories() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        final Bundle[] received = new Bundle[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent.getBundleExtra("categoryScore");
            }
        }, new IntentFilter(pkg + ".lib.sync.category"));

        StoryViewReceiver receiver = new StoryViewReceiver();
        Intent init = new Intent(pkg + ".lib.init").putExtra("sync_frequency", "24").putExtra("score_percentage", "40");
        receiver.onReceive(app, init);
        receiver.onReceive(app, new Intent(pkg + ".lib.track.story").putExtra("guid", "g1").putExtra("categoryArr", new String[]{"12", "7"}));

        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(received[0]);
        @SuppressWarnings("unchecked")
        Map<String, String> table = (Map<String, String>) received[0].getSerializable("catTable");
        assertEquals("50", table.get("12"));
        assertEquals("50", table.get("7"));
    }
}
