/*
 * Feeds ClipLoader a hand-built API reply holding two clips. It checks that parseResponse turns
 * the reply into Clip objects in reply order, with caption, page number and full-size URL taken
 * from each entry's fields.
 */
package com.android.viewerlib.clips;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ClipLoaderTest {

    /**
     * Every field is a JSON string. The id also prefixes key, thumb and original URL, so clip "2"
     * gets original_url "o2".
     */
    private static String clip(String id, String caption, String page) {
        return "{\"id\":\"" + id + "\",\"x0\":\"0.1\",\"y0\":\"0.2\",\"x1\":\"0.5\",\"y1\":\"0.6\",\"page_id\":\"p" + page
                + "\",\"volume_id\":\"77\",\"title_id\":\"5\",\"title_type\":\"n\",\"key\":\"k" + id
                + "\",\"deleted\":\"0\",\"created\":\"2026-12-01 10:00:00\",\"is_featured\":\"0\",\"featured_on\":\"\""
                + ",\"page_num\":\"" + page + "\",\"title_name\":\"Daily\",\"volume_name\":\"1 Dec\",\"thumb_url\":\"t" + id
                + "\",\"original_url\":\"o" + id + "\",\"caption\":\"" + caption + "\"}";
    }

    @Test
    public void clipsOfAVolumeAreListedFromTheApiReply() {
        String reply = "{\"status\":true,\"data\":{\"clips\":[" + clip("1", "Front page", "1") + ","
                + clip("2", "Sports", "3") + "]}}";
        ClipLoader loader = new ClipLoader(RuntimeEnvironment.getApplication(), true);
        // The reply is parsed directly, with no request made.
        loader.parseResponse(reply);

        ArrayList<Clip> clips = loader.getClips();
        assertEquals(2, clips.size());
        // Index 1 is the second array entry, so this also checks that order is kept.
        assertEquals("Sports", clips.get(1).getCaption());
        assertEquals("3", clips.get(1).getPageNum());
        assertEquals("o2", clips.get(1).getOriginalUrl());
    }
}
