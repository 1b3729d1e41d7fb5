package com.ralvotor.whitelabel.ssologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E-mail and password sign-in against the stand-in's SSO users (site 2718281828, sso-users.json). */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginActivityTest {

    @Before
    public void siteWithFormLogin() throws Exception {
        PublisherStandIn.start();
        // the site's config with sign-in turned on (premium islogin, design login with the form)
        JSONObject config = new JSONObject(PublisherStandIn.siteConfig(System.getProperty("publisher.server")));
        config.put("premium", new JSONObject("{\"islogin\":1}"));
        JSONObject fields = new JSONObject();
        for (String field : new String[]{"reedem", "f_name", "l_name", "user_name", "pwd", "c_pwd", "s_btn", "b_desc", "tc", "f_pwd", "otp", "r_otp", "did_not_otp"})
            fields.put(field, new JSONObject().put("s", 1).put("label", field).put("val_e", 1).put("val_m", 1));
        JSONObject form = new JSONObject().put("s", 1).put("skip", new JSONObject().put("s", 0));
        for (String part : new String[]{"signup", "v_signup", "f_pwd", "f_pwd_otp", "login"})
            form.put(part, new JSONObject().put("s", 1).put("title", part).put("fields", fields));
        config.getJSONObject("design").put("login", new JSONObject().put("s", 1).put("src", "app")
                .put("acnts", new JSONObject().put("form_signup", form)));
        AppConfiguration.getInstance(RuntimeEnvironment.getApplication()).setAppConfigurationData(config.toString());
    }

    private static final String ERROR = "Invalid login id or password";

    /** the text is on screen (the snackbar's message) */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static SsoLoginActivity signIn(String loginId, String password, Predicate<SsoLoginActivity> done) throws InterruptedException {
        SsoLoginActivity activity = Robolectric.buildActivity(SsoLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText(loginId);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.onLoginClick(null);
        for (int i = 0; i < 300 && !done.test(activity); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void theRightPasswordStoresTheSessionAndAWrongOneShowsTheError() throws Exception {
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        SsoLoginActivity refused = signIn("reader@newsapp.example", "wrong", a -> shows(a.getWindow().getDecorView(), ERROR));
        assertTrue(shows(refused.getWindow().getDecorView(), ERROR));
        assertTrue(android.text.TextUtils.isEmpty(prefs.getSessionKey()));
        assertFalse(prefs.isLoggedInMode());

        signIn("reader@newsapp.example", "s3cret-pass", a -> !android.text.TextUtils.isEmpty(prefs.getSessionKey()));
        assertEquals("sso-2718281828-7001", prefs.getSessionKey());
        assertTrue(prefs.isLoggedInMode());
        assertEquals("You are successfully logged in", ShadowToast.getTextOfLatestToast());
    }
}
