package com.ralvotor.whitelabel.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voting in a poll of the polls screen (the stand-in's poll 501: Yes 120, No 80, Only on holidays 50). */
@RunWith(RobolectricTestRunner.class)
public class PollVoteTest {

    private static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            T t = found.get();
            if (t != null) return t;
            Thread.sleep(20);
        }
        return null;
    }

    private static View shownWithText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aVoteShowsTheResultWithTheVoteCounted() throws Exception {
        PublisherStandIn.start();
        // the device id a vote is sent with (none under Robolectric)
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "device-501");
        AppConfiguration.getInstance(RuntimeEnvironment.getApplication()).setAppConfigurationData(PublisherStandIn.siteConfig(System.getProperty(PublisherHost.PROPERTY)));
        PollsActivity activity = Robolectric.buildActivity(PollsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        View no = await(() -> shownWithText(root, "No"));
        assertNotNull("the first poll's options are shown", no);
        ((View) no.getParent()).performClick();
        activity.findViewById(R.id.submitVoteTV).performClick();

        // 80 + 1 of 251 votes
        assertNotNull(await(() -> shownWithText(root, "32 %")));
        assertNotNull(shownWithText(root, "48 %"));
        assertNotNull(shownWithText(root, "20 %"));
        assertEquals("Share", ((TextView) activity.findViewById(R.id.submitVoteTV)).getText().toString());
    }
}
