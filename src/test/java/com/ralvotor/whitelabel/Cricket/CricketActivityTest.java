package com.ralvotor.whitelabel.Cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;
import com.ralvotor.whitelabel.start.AppUser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A match's scorecard from the stand-in's full match detail. */
@RunWith(RobolectricTestRunner.class)
public class CricketActivityTest {

    @Before
    public void siteConfig() throws Exception {
        PublisherStandIn.start();
        AppUser.online();
        AppConfiguration.getInstance(RuntimeEnvironment.getApplication()).setAppConfigurationData(PublisherStandIn.siteConfig(System.getProperty(PublisherHost.PROPERTY)));
    }

    private static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            T t = found.get();
            if (t != null) return t;
            Thread.sleep(20);
        }
        return null;
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aCompletedMatchsScorecardListsItsBatsmen() throws Exception {
        String recent;
        try (InputStream in = new URL(AppConfiguration.RECENT_MATCH_URL).openStream()) {
            recent = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ArrayList<CricketMatchItem> matches = new CricketMatchItem(RuntimeEnvironment.getApplication(), new JSONObject(recent)).matches;
        int index = 0;
        while (!"9001".equals(matches.get(index).getId())) index++;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CricketActivity.class)
                .putParcelableArrayListExtra("cricketAL", matches).putExtra("index", index);
        Activity activity = Robolectric.buildActivity(CricketActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertNotNull(await(() -> ((TextView) activity.findViewById(R.id.team1NameTv)).getText().length() > 0 ? "" : null));
        activity.findViewById(R.id.team1RL).performClick();
        RecyclerView team1 = activity.findViewById(R.id.team1RV);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < team1.getAdapter().getItemCount(); i++) { // each row as the list binds it
            RecyclerView.ViewHolder row = team1.getAdapter().createViewHolder(team1, team1.getAdapter().getItemViewType(i));
            team1.getAdapter().bindViewHolder(row, i);
            rows.append(((TextView) row.itemView.findViewById(R.id.nameTV)).getText()).append('|');
        }
        assertEquals(View.VISIBLE, team1.getVisibility());
        for (String batsman : new String[] {"R Sharma", "S Gill", "V Kohli", "S Iyer", "H Pandya"}) {
            assertTrue(rows.toString(), rows.toString().contains("|" + batsman + "|"));
        }
        assertEquals("India won by 12 runs", ((TextView) activity.findViewById(R.id.statusTV)).getText().toString());
    }
}
