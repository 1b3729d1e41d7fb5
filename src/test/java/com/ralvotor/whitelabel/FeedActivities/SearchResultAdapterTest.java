package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.newindianexpress.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapterTest {

    @Test
    public void searchSuggestionsAreListedOneARow() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> suggestions = new ArrayList<>(Arrays.asList("chennai", "chess"));
        SearchResultAdapter adapter = new SearchResultAdapter(context, R.layout.search_result, suggestions);

        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, new FrameLayout(context));
        assertEquals("chess", ((TextView) row.findViewById(R.id.searchResultItem)).getText().toString());
        assertEquals("chess", row.getTag());
    }
}
