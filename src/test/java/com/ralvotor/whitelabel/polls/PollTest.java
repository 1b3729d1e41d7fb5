/*
 * Builds polls from JSON shaped like the server's and sorts them with Poll's own ordering. One
 * poll then makes a round trip through a Parcel, and the test checks that its question and options
 * come back.
 */
package com.ralvotor.whitelabel.polls;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.ralvotor.whitelabel.newindianexpress.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PollTest {

    private static Poll poll(String id, int position) throws Exception {
        // The second option has no vote_percentage, so parsing also runs on an option without it.
        return new Poll(new JSONObject("{\"id\":\"" + id + "\",\"ques\":\"Who wins?\",\"poll_position\":" + position
                + ",\"options\":[{\"id\":\"o1\",\"val\":\"India\",\"vote_percentage\":\"60\"},{\"id\":\"o2\",\"val\":\"Australia\"}]}"));
    }

    @Test
    public void pollsListInTheServersPositionOrderAndSurviveAParcel() throws Exception {
        assertEquals("The New Indian Express", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        List<Poll> polls = new ArrayList<>();
        polls.add(poll("7", 1));
        polls.add(poll("9", 3));
        // Poll's ordering puts position 3 before position 1, so poll 9 lists first.
        Collections.sort(polls);
        assertEquals("9", polls.get(0).getId());

        Parcel parcel = Parcel.obtain();
        // After the sort, polls.get(1) is poll 7. setDataPosition(0) rewinds the parcel so CREATOR
        // reads from its start.
        polls.get(1).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Poll copy = Poll.CREATOR.createFromParcel(parcel);
        assertEquals("Who wins?", copy.getQuestion());
        assertEquals(2, copy.options.size());
        assertEquals("India", copy.options.get(0).getValue());
    }
}
