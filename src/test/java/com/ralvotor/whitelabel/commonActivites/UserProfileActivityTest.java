package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.start.AppUser;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Google sign-in on the social sign-in screen, then the profile. That screen is what the home drawer's sign-in header
 * opens for a reader signed in nowhere (MainActivityNewDesign.openLoginOrProfile); this build shows no such header
 * (NavigationMenuAdapter.showSignInHeader is false), so the test opens it as that tap would, from home.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /** what Google's account picker answers: the account, with an ID token carrying its claims */
    public static Intent googleAccount(String name, String email, String picture) throws Exception {
        // The claims' sub matches the account id g-4201 below. Name, email and picture are the
        // values the profile is expected to show.
        String claims = new JSONObject().put("sub", "g-4201").put("name", name).put("email", email).put("picture", picture).toString();
        // The token has JWT shape: a fixed header, then the claims in URL-safe base64 with no
        // padding or line breaks, then an empty signature part after the final dot.
        String idToken = "eyJhbGciOiJub25lIn0." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".";
        // The name must have at least two words. The given and family names are its first two
        // words, and a one-word name throws ArrayIndexOutOfBoundsException.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "g-4201").put("tokenId", idToken)
                .put("email", email).put("displayName", name).put("givenName", name.split(" ")[0]).put("familyName", name.split(" ")[1]).put("photoUrl", picture).put("expirationTime", "4102444800")
                .put("obfuscatedIdentifier", "g-4201").put("grantedScopes", new JSONArray()).toString());
        // The picker's answer carries the account under the googleSignInAccount extra.
        return new Intent().putExtra("googleSignInAccount", account);
    }

    /** what Facebook's login, which screen started for its result, answers: the token of the stand-in's account (its web
     *  login page is Facebook's) */
    public static void facebookLogin(Activity screen) {
        // The next activity the screen started must be Facebook's. Its request supplies the app id
        // and permissions the token is built with.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        LoginClient.Request request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("EAAB-stand-in-10150001", request.getApplicationId(), "10150001",
                request.getPermissions(), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        // Handing this result to the screen stands in for Facebook's login page returning.
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)));
    }

    /** Facebook's token signs in to Firebase the account Graph (the stand-in) answers for it: its name and e-mail */
    @Test
    public void aFacebookAccountSignsInWithItsNameAndEmail() throws Exception {
        Activity home = AppUser.home();
        Activity login = AppUser.open(new Intent(home, UserLoginActivity.class));
        AppUser.click(login.findViewById(R.id.fbLoginLL));
        // This must run right after the tap, while Facebook's login is still the screen's next
        // started activity.
        facebookLogin(login);
        Activity profile = AppUser.next(login);
        assertEquals("Kavya Menon", ((TextView) profile.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("kavya.menon@facebook.example", ((TextView) profile.findViewById(R.id.emailTV)).getText().toString());
    }

    @Test
    public void aGoogleAccountSignsInItsProfileShowsAndLogoutSignsItOut() throws Exception {
        Activity home = AppUser.home();
        Activity login = AppUser.open(new Intent(home, UserLoginActivity.class));
        AppUser.click(login.findViewById(R.id.googleLoginLL));
        // The Google button starts the account picker for a result. The test answers it in place
        // of the picker.
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        String photo = System.getProperty(PublisherHost.PROPERTY) + "/images/profile-7001.png";
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, googleAccount("Asha Rao", "asha.rao@gmail.example", photo));
        // The sign-in is given time to complete before its toast is read.
        AppUser.idle(5);
        assertEquals("Sign-in successfully.", ShadowToast.getTextOfLatestToast());

        Activity profile = AppUser.next(login);
        assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("asha.rao@gmail.example", ((TextView) profile.findViewById(R.id.emailTV)).getText().toString());
        AppUser.click(profile.findViewById(R.id.logoutTV));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppUser.idle(5);
        assertEquals("Logout successfully.", ShadowToast.getTextOfLatestToast());
        // After logout, Firebase has no current user.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
