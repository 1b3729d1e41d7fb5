package com.ralvotor.whitelabel.ssologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.facebook.FacebookActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.start.AppUser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in from the home screen's drawer against the stand-in's SSO users (site 2718281828, sso-users.json). */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginActivityTest {

    private final UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());

    /** the sign-in screen the drawer's Login opens (the sign-up form) */
    private static Activity signInScreen() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.drawer(home, "Login");
        return AppUser.next(home);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void await(Activity screen, String text) throws InterruptedException {
        AppUser.await(() -> AppUser.withText(screen.getWindow().getDecorView(), text) != null);
        assertNotNull("not shown: " + text, AppUser.withText(screen.getWindow().getDecorView(), text));
    }

    /** the code the stand-in sent to loginId: its log, where the mail or SMS would take it */
    static String codeSentTo(String loginId) throws Exception {
        for (int i = 0; i < 100; i++) {
            List<String> log = Files.readAllLines(Paths.get("target/publisher-server.log"));
            for (int line = log.size() - 1; line >= 0; line--)
                if (log.get(line).contains(" for " + loginId + ": ")) return log.get(line).substring(log.get(line).lastIndexOf(' ') + 1);
            AppUser.idle(1);
        }
        throw new AssertionError("no code sent to " + loginId);
    }

    @Test
    public void aWrongPasswordIsRefusedTheRightOneSignsInAndLogoutSignsOut() throws Exception {
        Activity signIn = signInScreen();
        AppUser.click(signIn.findViewById(R.id.signupTV)); // "Already have an account? Sign in"
        type(signIn, R.id.et_email, "reader@newsapp.example");
        type(signIn, R.id.et_password, "wrong");
        AppUser.click(signIn.findViewById(R.id.btn_register));
        await(signIn, "Invalid login id or password");
        assertFalse(prefs.isLoggedInMode());

        type(signIn, R.id.et_password, "s3cret-pass");
        AppUser.click(signIn.findViewById(R.id.btn_register));
        Activity home = AppUser.next(signIn);
        assertEquals("You are successfully logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.isLoggedInMode());
        assertEquals("sso-2718281828-7001", prefs.getSessionKey());

        AppUser.drawer(home, "Logout");
        Activity signedOut = AppUser.next(home);
        assertFalse(prefs.isLoggedInMode());
        AppUser.drawer(signedOut, "Login");
        assertEquals(SsoLoginActivity.class.getName(), AppUser.started(signedOut).getComponent().getClassName());
    }

    @Test
    public void aNewReaderSignsUpWithTheOtpSent() throws Exception {
        Activity signUp = signInScreen();
        type(signUp, R.id.firstNameET, "Meera");
        type(signUp, R.id.lastNameET, "Nair");
        type(signUp, R.id.et_email, "meera@newsapp.example");
        type(signUp, R.id.et_password, "Read-more1");
        type(signUp, R.id.et_repassword, "Read-more1");
        AppUser.click(signUp.findViewById(R.id.termConditionCB));
        AppUser.click(signUp.findViewById(R.id.btn_register));

        String otp = codeSentTo("meera@newsapp.example");
        await(signUp, "Verify your e-mail");
        int[] boxes = {R.id.otpPosOneET, R.id.otpPosTwoET, R.id.otpPosThreeET, R.id.otpPosFourET};
        for (int i = 0; i < 4; i++) type(signUp, boxes[i], otp.substring(i, i + 1));
        AppUser.click(signUp.findViewById(R.id.btn_submit_code));
        AppUser.next(signUp);
        assertTrue(prefs.isLoggedInMode());
        assertEquals("meera@newsapp.example", prefs.getEmail());
        assertEquals("Meera", prefs.getFirstName());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSent() throws Exception {
        Activity signIn = signInScreen();
        AppUser.click(signIn.findViewById(R.id.signupTV));
        AppUser.click(signIn.findViewById(R.id.forgotPasswordTV));
        Activity reset = AppUser.next(signIn);
        type(reset, R.id.et_email, "ravi@newsapp.example");
        AppUser.click(reset.findViewById(R.id.btn_submit));

        String code = codeSentTo("ravi@newsapp.example");
        await(reset, "Enter the code we have sent you and your new password");
        type(reset, R.id.et_code, code);
        type(reset, R.id.et_password, "New-pass2");
        type(reset, R.id.et_repassword, "New-pass2");
        AppUser.click(reset.findViewById(R.id.btn_submit_code));
        AppUser.await(() -> reset.findViewById(R.id.loginButton).isShown());

        AppUser.click(reset.findViewById(R.id.loginButton));
        Activity signInAgain = AppUser.next(reset);
        type(signInAgain, R.id.et_email, "ravi@newsapp.example");
        type(signInAgain, R.id.et_password, "New-pass2");
        AppUser.click(signInAgain.findViewById(R.id.btn_register));
        AppUser.await(() -> prefs.isLoggedInMode());
        assertEquals("sso-2718281828-7002", prefs.getSessionKey());
    }

    /** the Facebook SDK starts itself from the app's manifest: its login screen opens */
    @Test
    public void continueWithFacebookOpensFacebooksLogin() throws Exception {
        Activity signIn = signInScreen();
        View facebook = signIn.findViewById(R.id.fbLoginLL);
        AppUser.click(facebook);
        assertEquals(FacebookActivity.class.getName(), shadowOf(signIn).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
