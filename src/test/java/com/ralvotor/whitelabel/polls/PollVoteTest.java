package com.ralvotor.whitelabel.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's poll card opens the poll; a vote shows the result (the stand-in's poll 501: Yes 120, No 80, Only on holidays 50). */
@RunWith(RobolectricTestRunner.class)
public class PollVoteTest {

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

    private static View await(View root, String text) throws InterruptedException {
        AppUser.await(() -> shownWithText(root, text) != null);
        return shownWithText(root, text);
    }

    @Test
    public void thePollCardOpensThePollAndAVoteIsCounted() throws Exception {
        // the device id a vote is sent with (none under Robolectric)
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "device-501");
        MainActivityNewDesign home = AppUser.home();
        View card = AppUser.homeCard(home, 34);
        assertEquals(View.VISIBLE, card.findViewById(R.id.cardLayout).getVisibility());
        AppUser.click(card.findViewById(R.id.pollIV));
        Activity poll = AppUser.next(home);
        View root = poll.getWindow().getDecorView();

        View no = await(root, "No");
        assertNotNull("the first poll's options are shown", no);
        AppUser.click((View) no.getParent());
        AppUser.click(poll.findViewById(R.id.submitVoteTV));

        // 80 + 1 of 251 votes
        assertNotNull(await(root, "32 %"));
        assertNotNull(shownWithText(root, "48 %"));
        assertNotNull(shownWithText(root, "20 %"));
        assertEquals("Share", ((TextView) poll.findViewById(R.id.submitVoteTV)).getText().toString());

        // Share sends the result card's picture as a content: Uri (a file: Uri throws on Android 7 and later)
        AppUser.click(poll.findViewById(R.id.submitVoteTV));
        Intent chooser = AppUser.started(poll);
        Uri picture = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
    }

    /** the poll screen turned: its poll, made again from its saved state, still shows its options */
    @Test
    public void aTurnedPollScreenStillShowsItsOptions() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.click(AppUser.homeCard(home, 34).findViewById(R.id.pollIV));
        Activity poll = AppUser.rotate(AppUser.next(home));
        assertNotNull(await(poll.getWindow().getDecorView(), "No"));
    }
}
