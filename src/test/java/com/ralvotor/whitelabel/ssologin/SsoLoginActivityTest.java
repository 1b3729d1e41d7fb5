/*
 * Drives the app's SSO sign-in flows under Robolectric, from the home screen's drawer to the
 * sign-in form, and checks the result in UserPrefs (logged-in flag, session key, e-mail, names)
 * and in toasts. The helpers share the work. signInScreen opens the form. type and await fill
 * fields and wait for text. codeSentTo reads the one-time code from the server's log. profilePage
 * opens the toolbar's account popup and downloads the profile page it starts. Google and Facebook
 * sign-in hand their accounts back through helpers in UserProfileActivityTest. The server's
 * address comes from the PublisherHost.PROPERTY system property.
 */
package com.ralvotor.whitelabel.ssologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;

import com.ralvotor.whitelabel.commonActivites.UserProfileActivityTest;
import com.ralvotor.whitelabel.EPaper.EpaperTestSupport;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.start.AppUser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Sign-in from the home screen's drawer against the stand-in's SSO users (site 2718281828, sso-users.json), Google and
 *  Facebook accounts (the stand-in's Graph, facebook-accounts.json); the signed-in reader's profile from the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginActivityTest {

    /**
     * Built on the Robolectric application, so each test reads the sign-in state the app's screens
     * have stored.
     */
    private final UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());

    /** the sign-in screen the drawer's Login opens (the sign-up form) */
    private static Activity signInScreen() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.drawer(home, "Login");
        // AppUser.next gives the screen the drawer's Login started; it opens on the sign-up form,
        // and signupTV switches it to sign-in.
        return AppUser.next(home);
    }

    /**
     * Throws ClassCastException if the id names a view that is not an EditText, and
     * NullPointerException if the screen has no such view.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void await(Activity screen, String text) throws InterruptedException {
        // Polls the whole window's view tree, so text in dialogs or toasts drawn in the decor view
        // counts too.
        AppUser.await(() -> AppUser.withText(screen.getWindow().getDecorView(), text) != null);
        // Repeats the lookup so that a failure names the text that never appeared.
        assertNotNull("not shown: " + text, AppUser.withText(screen.getWindow().getDecorView(), text));
    }

    /** the code the stand-in sent to loginId: its log, where the mail or SMS would take it */
    static String codeSentTo(String loginId) throws Exception {
        // Gives up after 100 reads, with one AppUser.idle(1) between them, so the app and server
        // have time to send the code.
        for (int i = 0; i < 100; i++) {
            // Rereads the whole log on each try, because the server keeps appending to it while
            // the test waits.
            List<String> log = Files.readAllLines(Paths.get("target/publisher-server.log"));
            for (int line = log.size() - 1; line >= 0; line--)
                if (log.get(line).contains(" for " + loginId + ": ")) return log.get(line).substring(log.get(line).lastIndexOf(' ') + 1);
            AppUser.idle(1);
        }
        // Reached only when none of the 100 reads found a matching line.
        throw new AssertionError("no code sent to " + loginId);
    }

    /** the signed-in reader's profile page: the toolbar's user action (My account, the reader's picture), then Profile */
    private static String profilePage(Activity home) throws Exception {
        // The toolbar's user action exists only once the signed-in home has built it, so clicking
        // earlier would hit a null view.
        AppUser.await(() -> home.findViewById(R.id.action_item_container) != null);
        AppUser.click(home.findViewById(R.id.action_item_container));
        // Robolectric's ShadowPopupMenu keeps the popup shown last, which is the account menu the
        // click just opened.
        Menu account = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Fails if the account menu's order changes and Profile is no longer the first item.
        assertEquals("Profile", account.getItem(0).getTitle());
        // Runs the item's action as a tap would, so home starts the profile Intent that
        // AppUser.started then returns.
        account.performIdentifierAction(account.getItem(0).getItemId(), 0);
        String profile = AppUser.started(home).getDataString(); // the SSO profile page, in the browser
        // Fetches the page over HTTP from the JVM and decodes it as UTF-8; callers search the
        // returned text for the reader's details.
        return new String(new URL(profile).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** a reader with no picture (signed up by e-mail): the user action shows the default avatar, My account still opens */
    @Test
    public void aReaderWithNoPictureOpensTheirProfileFromMyAccount() throws Exception {
        // EpaperTestSupport.signedIn returns the home after signing NEW_READER in, which is where
        // profilePage needs to start.
        String page = profilePage(EpaperTestSupport.signedIn(AppUser.home(), EpaperTestSupport.NEW_READER)); // meena@newsapp.example
        // Passes the page as the failure message, so a failed check prints what the profile page
        // showed.
        assertTrue(page, page.contains("Meena Iyer") && page.contains("meena@newsapp.example"));
    }

    /**
     * One activity carries the whole sequence: a refused login, a successful one, the profile,
     * then logout and the drawer offering Login again.
     */
    @Test
    public void aWrongPasswordIsRefusedTheRightOneSignsInShowsTheProfileAndLogoutSignsOut() throws Exception {
        Activity signIn = signInScreen();
        AppUser.click(signIn.findViewById(R.id.signupTV)); // "Already have an account? Sign in"
        type(signIn, R.id.et_email, "reader@newsapp.example");
        type(signIn, R.id.et_password, "wrong");
        AppUser.click(signIn.findViewById(R.id.btn_register));
        // The refusal only shows text on the same screen, so the test waits for it rather than for
        // a new activity.
        await(signIn, "Invalid login id or password");
        assertFalse(prefs.isLoggedInMode());

        // Only the password is retyped; the e-mail typed earlier is still in the field on the same
        // screen.
        type(signIn, R.id.et_password, "s3cret-pass");
        AppUser.click(signIn.findViewById(R.id.btn_register));
        // A successful login starts the home screen, which AppUser.next returns for the profile
        // and logout steps.
        Activity home = AppUser.next(signIn);
        assertEquals("You are successfully logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.isLoggedInMode());
        // The session key must be the one the server issues for this account, not one the app
        // makes up.
        assertEquals("sso-2718281828-7001", prefs.getSessionKey());

        assertTrue(profilePage(home).contains("Asha Rao"));

        AppUser.drawer(home, "Logout");
        // Logout starts a fresh screen; the next assertions run on it, not on the old home.
        Activity signedOut = AppUser.next(home);
        assertFalse(prefs.isLoggedInMode());
        AppUser.drawer(signedOut, "Login");
        // Checks only which activity the drawer's Login starts, by the class name in the started
        // Intent.
        assertEquals(SsoLoginActivity.class.getName(), AppUser.started(signedOut).getComponent().getClassName());
    }

    /** the home at each start checks the session: kept while valid; ended (the reader logged out on another device),
     *  the reader is signed out and told so */
    @Test
    public void theNextStartKeepsAValidSessionAndSignsOutAnEndedOne() throws Exception {
        // Captures the reader's session key right after signing in, so it can be ended from
        // outside the app later.
        EpaperTestSupport.signedIn(AppUser.home(), EpaperTestSupport.NEW_READER); // meena@newsapp.example, from the drawer
        String session = prefs.getSessionKey();

        // AppUser.idle(20) after the relaunch gives the start-up session check time to answer
        // before the flag is read.
        AppUser.next(AppUser.launch());
        AppUser.idle(20);
        assertTrue(prefs.isLoggedInMode());

        // Posts the session key to the server's logout endpoint directly. Writing to the output
        // stream with doOutput set makes HttpURLConnection send a POST, as another device would.
        HttpURLConnection elsewhere = (HttpURLConnection) new URL(System.getProperty(PublisherHost.PROPERTY) + "/v3/sso/logout/token/nie-wk-2718").openConnection();
        elsewhere.setDoOutput(true);
        elsewhere.getOutputStream().write(("sessionKey=" + session).getBytes(StandardCharsets.UTF_8));
        // The 200 confirms the server ended the session before the app is started again.
        assertEquals(200, elsewhere.getResponseCode());
        AppUser.next(AppUser.launch());
        // Sign-out happens asynchronously after launch, so the test waits for the flag to clear
        // before asserting the toast.
        AppUser.await(() -> !prefs.isLoggedInMode());
        assertFalse(prefs.isLoggedInMode());
        assertEquals("Your session has been expired, Login again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewReaderSignsUpWithTheOtpSent() throws Exception {
        // signInScreen already shows the sign-up form, so unlike the sign-in tests no switch
        // through signupTV is needed.
        Activity signUp = signInScreen();
        type(signUp, R.id.firstNameET, "Meera");
        type(signUp, R.id.lastNameET, "Nair");
        type(signUp, R.id.et_email, "meera@newsapp.example");
        type(signUp, R.id.et_password, "Read-more1");
        type(signUp, R.id.et_repassword, "Read-more1");
        AppUser.click(signUp.findViewById(R.id.termConditionCB));
        AppUser.click(signUp.findViewById(R.id.btn_register));

        // The code is read before waiting for the verify screen; codeSentTo does its own polling
        // of the log.
        String otp = codeSentTo("meera@newsapp.example");
        await(signUp, "Verify your e-mail");
        int[] boxes = {R.id.otpPosOneET, R.id.otpPosTwoET, R.id.otpPosThreeET, R.id.otpPosFourET};
        // Puts one character in each of the four boxes; a code shorter than four characters would
        // make substring throw StringIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) type(signUp, boxes[i], otp.substring(i, i + 1));
        AppUser.click(signUp.findViewById(R.id.btn_submit_code));
        AppUser.next(signUp);
        assertTrue(prefs.isLoggedInMode());
        assertEquals("meera@newsapp.example", prefs.getEmail());
        // The first name saved is the one typed in firstNameET, so signing up stores the form's
        // fields in the preferences.
        assertEquals("Meera", prefs.getFirstName());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSent() throws Exception {
        Activity signIn = signInScreen();
        // The forgot-password link sits on the sign-in form, so the form is switched from sign-up
        // first.
        AppUser.click(signIn.findViewById(R.id.signupTV));
        AppUser.click(signIn.findViewById(R.id.forgotPasswordTV));
        Activity reset = AppUser.next(signIn);
        type(reset, R.id.et_email, "ravi@newsapp.example");
        AppUser.click(reset.findViewById(R.id.btn_submit));

        String code = codeSentTo("ravi@newsapp.example");
        // Waits for the prompt, which shows only after the server has accepted the e-mail and sent
        // a code.
        await(reset, "Enter the code we have sent you and your new password");
        type(reset, R.id.et_code, code);
        type(reset, R.id.et_password, "New-pass2");
        type(reset, R.id.et_repassword, "New-pass2");
        AppUser.click(reset.findViewById(R.id.btn_submit_code));
        // The login button becoming visible is the sign that the server accepted the code and the
        // new password.
        AppUser.await(() -> reset.findViewById(R.id.loginButton).isShown());

        AppUser.click(reset.findViewById(R.id.loginButton));
        // The button starts a new sign-in screen, where only the new password is tried.
        Activity signInAgain = AppUser.next(reset);
        type(signInAgain, R.id.et_email, "ravi@newsapp.example");
        type(signInAgain, R.id.et_password, "New-pass2");
        AppUser.click(signInAgain.findViewById(R.id.btn_register));
        AppUser.await(() -> prefs.isLoggedInMode());
        // A second account gets its own session key from the server, distinct from the one in the
        // password test.
        assertEquals("sso-2718281828-7002", prefs.getSessionKey());
    }

    /** Google's account picker answers the account picked; the stand-in signs it in, registering it when new */
    @Test
    public void continueWithGoogleSignsInTheAccountPicked() throws Exception {
        Activity signIn = signInScreen();
        AppUser.click(signIn.findViewById(R.id.googleLoginLL));
        // Robolectric records the activity started for a result, which is Google's account picker;
        // its Intent is needed to answer it.
        Intent picker = shadowOf(signIn).getNextStartedActivityForResult().intent;
        // Answers the picker with RESULT_OK and an account built by
        // UserProfileActivityTest.googleAccount, as if the reader had picked it.
        shadowOf(signIn).receiveResult(picker, Activity.RESULT_OK, UserProfileActivityTest.googleAccount("Lata Iyer", "lata.iyer@gmail.example", ""));
        AppUser.next(signIn);
        assertEquals("You are successfully logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.isLoggedInMode());
        assertEquals("lata.iyer@gmail.example", prefs.getEmail());
        // Only the first word of the display name "Lata Iyer" is expected as the first name.
        assertEquals("Lata", prefs.getFirstName());
    }

    /** Facebook's login returns the token (its web login page is Facebook's); Graph's "me" (the stand-in) answers the
     *  account the token names, which the stand-in signs in */
    @Test
    public void continueWithFacebookSignsInTheAccountOfTheToken() throws Exception {
        Activity signIn = signInScreen();
        AppUser.click(signIn.findViewById(R.id.fbLoginLL));
        // UserProfileActivityTest.facebookLogin completes the Facebook login for this screen, so
        // the app receives its token.
        UserProfileActivityTest.facebookLogin(signIn);
        AppUser.next(signIn);
        assertTrue(prefs.isLoggedInMode());
        assertEquals("kavya.menon@facebook.example", prefs.getEmail());
        // The e-mail and last name come from the account the token names on the server's Graph
        // "me" answer, not from anything typed.
        assertEquals("Menon", prefs.getLastName());
    }
}
