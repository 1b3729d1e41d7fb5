/*
 * Drives the search screen through AppUser as a reader would: it opens search from the home menu,
 * types two letters and waits for the suggestion list to fill. It then taps one suggestion and
 * checks that the suggestion was put in the field and searched.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.ListView;

import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search's keyword suggestions (SearchResultAdapter's rows) as a reader types, from the publisher stand-in's stories. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapterTest {

    @Test
    public void theLettersTypedListTheirKeywordsOneARowAndATappedOneIsSearched() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.menu(home, "Search");
        SearchActivityNew search = (SearchActivityNew) AppUser.next(home);
        EditText field = search.findViewById(R.id.searchField);
        field.requestFocus();
        field.setText("ch");
        ListView suggestions = search.findViewById(R.id.searchSuggestions);
        // Suggestions arrive asynchronously, so the test polls until the list has rows. layOut
        // then runs so the list's row views exist before they are searched by text.
        AppUser.await(() -> suggestions.getCount() > 0);
        AppUser.layOut(search);
        assertNotNull(AppUser.withText(suggestions, "chennai"));
        AppUser.row(suggestions, "chess");
        // Tapping the chess row should put that keyword in the field and start a search. The await
        // holds until results arrive, and the first title ties the search to the server's chess
        // story.
        AppUser.await(() -> !search.results.isEmpty());
        assertEquals("chess", field.getText().toString());
        assertEquals("Chess Olympiad: a gold for the young team", search.results.get(0).title);
    }
}
