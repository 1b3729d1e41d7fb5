package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.click;
import static com.ralvotor.whitelabel.start.AppUser.frames;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static com.ralvotor.whitelabel.start.AppUser.next;
import static com.ralvotor.whitelabel.start.AppUser.returnResult;
import static com.ralvotor.whitelabel.start.AppUser.withText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.ralvotor.whitelabel.start.AppUser;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The e-paper as a user reaches it: the home feed's e-paper banner (the E-Paper half of its double banner) opens the
 * e-paper home, then a title's card or the drawer's entries. The reader is the stand-in's reader@newsapp.example
 * (session sso-2718281828-7001, whose shelf holds Chennai's issues of 9 and 10 Dec), signed in from the home's drawer;
 * the new reader meena@newsapp.example (session sso-2718281828-7003) holds no issue and has not filled the custom form. */
public final class EpaperTestSupport {

    public static final String READER = "sso-2718281828-7001";
    public static final String NEW_READER = "sso-2718281828-7003";

    private EpaperTestSupport() {
    }

    /** the e-paper home from the home feed's banner, for a guest (session null) or the reader, signed in first from
     *  the drawer's Login (the stand-in gives the reader that session) */
    public static HomeActivity epaperHome(String session) throws Exception {
        return epaperFrom(signedIn(AppUser.home(), session));
    }

    /** the home feed once the reader of session (null: a guest) has signed in from its drawer's Login */
    public static Activity signedIn(Activity home, String session) throws Exception {
        if (session == null) return home;
        AppUser.drawer(home, "Login");
        Activity signIn = next(home);
        click(signIn.findViewById(R.id.signupTV)); // "Already have an account? Sign in"
        ((EditText) signIn.findViewById(R.id.et_email)).setText(READER.equals(session) ? "reader@newsapp.example" : "meena@newsapp.example");
        ((EditText) signIn.findViewById(R.id.et_password)).setText(READER.equals(session) ? "s3cret-pass" : "m33na-pass");
        click(signIn.findViewById(R.id.btn_register));
        home = next(signIn);
        assertEquals(session, new UserPrefs(RuntimeEnvironment.getApplication()).getSessionKey());
        return home;
    }

    /** the e-paper home, opened by the home feed's banner */
    public static HomeActivity epaperFrom(Activity home) throws Exception {
        RecyclerView feed = layOut(home).findViewById(R.id.itemsRecyclerView);
        int banner = 0;
        while (feed.getAdapter().getItemViewType(banner) != 23) banner++; // the feed's double banner (E-Paper | Live TV)
        ((LinearLayoutManager) feed.getLayoutManager()).scrollToPositionWithOffset(banner, 0);
        layOut(home);
        click(home.findViewById(R.id.customDoubleIV1));
        HomeActivity epaper = (HomeActivity) next(home);
        await(() -> withText(layOut(epaper), "Main editions") != null);
        return epaper;
    }

    /** the page of the title whose card the user taps on the e-paper home */
    public static TitleDescriptionActivity titlePage(HomeActivity epaper, String title) throws Exception {
        click((View) withText(layOut(epaper), title).getParent());
        return (TitleDescriptionActivity) next(epaper);
    }

    /** Chennai's latest issue (10 Dec) in the viewer, opened by its title page's button once it shows label (Read, or
     *  Preview for a guest, who skips the sign-in the site asks for before reading) and the issue has loaded */
    public static PdfViewerActivity chennaiIssue(HomeActivity epaper, String label) throws Exception {
        TitleDescriptionActivity title = titlePage(epaper, "The New Indian Express Chennai");
        Button read = title.findViewById(R.id.btn_pdf);
        TextView name = title.findViewById(R.id.tv_publisher); // shown once the title's latest issue has loaded
        await(() -> label.contentEquals(read.getText()) && name.length() > 0);
        click(read);
        Activity screen = next(title);
        if (screen instanceof SsoLoginActivity) {
            click(screen.findViewById(R.id.skipButton));
            returnResult(screen, title);
            screen = next(title);
        }
        PdfViewerActivity viewer = (PdfViewerActivity) screen;
        await(() -> viewer.getPageCount() > 0);
        return viewer;
    }

    /** taps an entry of the e-paper home's drawer (a list of rows), opened by the toolbar's menu button */
    public static void drawer(HomeActivity epaper, String entry) throws Exception {
        Toolbar toolbar = epaper.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        frames(epaper);
        View row = withText(layOut(epaper).findViewById(R.id.epaperHomeDrawerRV), entry);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row);
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
