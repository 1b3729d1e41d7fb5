/*
 * Starts from the running app's home, opens an EPUB volume through ViewerSettings, and follows the
 * book viewer into its contents and bookmark lists. The viewer's WebView is observed through its
 * Robolectric shadow, whose last loaded URL shows which file and anchor are displayed. Each screen
 * the viewer starts is taken with next. The contents pick is handed back with returnResult, so the
 * viewer's URL changes only after that call.
 */
package com.android.viewerlib.epubviewer;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static com.ralvotor.whitelabel.start.AppUser.next;
import static com.ralvotor.whitelabel.start.AppUser.returnResult;
import static com.ralvotor.whitelabel.start.AppUser.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.android.viewerlib.R;
import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.ViewerSettings;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The library's call for an EPUB volume, as the README's example makes it: ViewerSettings.openDocument(context,
 * "epub", "7001", false) opens the stand-in's book (three chapters); its menu's Contents lists them, the one picked
 * is shown, Bookmark marks it and Bookmarks lists it. */
@RunWith(RobolectricTestRunner.class)
public class EpubViewerActivityTest {

    @Test
    public void aBookOpensAtAChapterPickedFromItsContentsAndKeepsABookmark() throws Exception {
        android.app.Activity home = AppUser.home(); // the app running, the library set up as the app does
        ViewerSettings.getInstance().openDocument(home, "epub", "7001", false);
        EpubViewerActivity book = (EpubViewerActivity) next(home);
        WebView page = book.findViewById(ViewerIds.wb_epubdata);
        // Loading happens after the activity starts, so the test waits until some URL has been
        // loaded.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The book is shown from a local file, not fetched from the network.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("file://"));

        shadowOf(book).clickMenuItem(ViewerIds.epubtoc);
        EpubChapterListActivity contents = (EpubChapterListActivity) next(book);
        ListView chapters = contents.findViewById(R.id.toc);
        // Row texts are read after layout, since list rows exist only once laid out.
        List<String> names = texts(layOut(contents));
        assertTrue(names.toString(), names.containsAll(List.of("The Harbour at Dawn", "The Storm from the South", "The Lamp Holds")));
        row(chapters, "The Storm from the South");
        // The pick reaches the viewer only as the contents screen's result. Without delivering it,
        // the page would keep its first URL.
        returnResult(contents, book);
        // The URL now ends with the chosen chapter's anchor.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("#stormxhtml__"));

        // Marks the chapter now shown. The bookmark list opened next must hold it and nothing
        // else.
        shadowOf(book).clickMenuItem(ViewerIds.btn_bookmarkfalse);
        shadowOf(book).clickMenuItem(ViewerIds.epubbookmarks);
        EpubBookMarkDisplayActivity bookmarks = (EpubBookMarkDisplayActivity) next(book);
        List<String> marks = texts(layOut(bookmarks));
        assertTrue(marks.toString(), marks.contains("The Storm from the South"));
        // Exactly one row: the single bookmark just made.
        assertEquals(1, ((ListView) bookmarks.findViewById(R.id.toc)).getAdapter().getCount());
    }
}
