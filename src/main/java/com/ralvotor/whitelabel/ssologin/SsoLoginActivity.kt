/*
 * Drives the single-screen sign-in, sign-up and OTP verification flow. Each form is built from the
 * remote SsoLogin design config, and every request goes through SsoLoginHelper. The helper reports
 * back through onResponse and onError, which route by request tag to the handlers for login,
 * registration, OTP confirmation and social login. Registration stores loginId and tempPassword
 * and switches the screen to OTP entry; once the code is confirmed, it logs in with those stored
 * values. Every successful login ends in handleLoginSuccess, which saves the session and then
 * opens the category picker, opens the landing screen, or returns a result to an epaper caller.
 */
package com.ralvotor.whitelabel.ssologin

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import app.view.ids.ViewIds
import app.logging.Logger
import app.net.ApiClient

import com.android.volley.Response
import com.android.volley.VolleyError
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.commonActivites.WebViewActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.Category
import com.ralvotor.whitelabel.entity.SkipLoginConfig
import com.ralvotor.whitelabel.entity.SsoFields
import com.ralvotor.whitelabel.entity.TermsAndConditionsConfig
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.CategoryPreferenceDialog
import com.ralvotor.whitelabel.other.utilities.UserPrefs
import com.squareup.picasso.Picasso

import java.util.Arrays
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for the social buttons and as the SsoCallback passed to
 * SsoLoginHelper in initViews. Apart from onRegisterClick falling back to onLoginClick, nothing
 * inside this class calls the public handlers that take a View.
 */
class SsoLoginActivity : BaseActivity(), View.OnClickListener, SsoLoginHelper.SsoCallback {
    private var resendCodeButton: Button? = null
    private var termsTextView: TextView? = null
    private var progressDialog: ProgressDialog? = null
    private var emailEditText: EditText? = null
    private var passwordEditText: EditText? = null
    private var confirmPasswordEditText: EditText? = null
    private var lastNameEditText: EditText? = null
    private var firstNameEditText: EditText? = null
    private lateinit var confirmationCodeEditText: EditText
    private var tagLineTextView: TextView? = null
    private var signupTextView: TextView? = null
    /**
     * Created in initViews with this activity as its callback. Every network request goes through
     * it, and the form methods style their buttons through it.
     */
    private var presenter: SsoLoginHelper? = null
    private var signinContainer: LinearLayout? = null
    private var confirmContainer: LinearLayout? = null
    /**
     * Login id from the last login attempt or registration. showVerificationView reads it to pick
     * mobile or email wording, and onConfirmCodeSubmit sends it with the code; no code is sent
     * while it is empty.
     */
    private var loginId: String = ""
    private var googleSignInClient: GoogleSignInClient? = null
    private var firstNameLayout: TextInputLayout? = null
    private var lastNameLayout: TextInputLayout? = null
    private var loginIdLayout: TextInputLayout? = null
    private var passwordLayout: TextInputLayout? = null
    private var confirmPasswordLayout: TextInputLayout? = null
    private var forgotPasswordTextView: TextView? = null
    private var countDownTimer: CountDownTimer? = null
    private var skipLoginConfig: SkipLoginConfig? = null
    /**
     * True while a skip saved in skip_login_pref is less than 24 hours old. loadSkipState sets it
     * only when skipLoginConfig is enabled; otherwise it stays false. It is exposed through
     * isSkipped().
     */
    private var isSkipped = false
    /**
     * Visible top-level categories that addCategory appends from the categories response. The list
     * is handed to CategoryPreferenceDialog.
     */
    private var categories: java.util.ArrayList<Category> = java.util.ArrayList()
    /**
     * Caller tag from the 'from' intent extra, which defaults to 'feed' when extras exist without
     * it. The value 'epaper' changes skip handling and makes a successful login return a result
     * instead of opening the landing screen.
     */
    private var from: String = ""
    /**
     * When true, the register button registers and the sign-up prompt switches to the login form;
     * when false, the button logs in. showLoginForm always clears it, but showSignupForm sets it
     * only when the sign-up brief description is enabled.
     */
    private var isSignupMode: Boolean = true
    private var facebookLoginLL: LinearLayout? = null
    private var googleLoginLL: LinearLayout? = null
    private var facebookLoginBT: TextView? = null
    private var googleLoginBT: TextView? = null
    /**
     * Copied from the login config's user name field by setupLoginFields and applied by
     * onRegisterClick. Both flags true accept an email or a mobile number, one flag alone requires
     * that kind, and neither flag set skips the login id check.
     */
    private var validateEmail: Boolean = false
    private var validateMobile: Boolean = false
    /**
     * Set from the sign-up config's last and first name fields in showSignupForm, only while that
     * field is shown. onRegisterClick rejects an empty value while the matching flag is true.
     */
    private var isLasNameMandatory: Boolean = false
    private var isFirstNameMandatory: Boolean = false
    /**
     * Set from the sign-up confirmPassword status in setupSignupFields. When true, onRegisterClick
     * requires the confirm field to equal the password.
     */
    private var confirmPasswordRequired: Boolean = false
    private var termsAndConditionsCheckBox: CheckBox? = null
    /**
     * Source value sent with every login, register, confirm and social request. initViews uses the
     * config's ssoSource when SSO is enabled and the app package name otherwise.
     */
    private var ssoSource: String? = ""
    private var ssoLogin: SsoLogin? = null
    /**
     * Password kept after a registration request, so that onOtpConfirmed can log in automatically
     * once the code is accepted.
     */
    private var tempPassword: String = ""
    /**
     * Request code passed to startActivityForResult for Google sign-in. onActivityResult treats
     * any other code as a possible Facebook result.
     */
    private val googleSignInRequestCode = 1001
    /**
     * Assigned to this activity at the start of initViews. Reading it earlier throws
     * UninitializedPropertyAccessException, so initViews must run before any method that uses it.
     */
    private lateinit var context: SsoLoginActivity
    private val LOG_TAG: String = SsoLoginActivity::class.java.getSimpleName()
    private var registerButton: Button? = null
    private var submitCodeButton: Button? = null

    private var googleClientId = ""
    /**
     * Created afresh on each Facebook login start, and fed every non-Google activity result by
     * onActivityResult. It stays null until the Facebook button is first used.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * Receives the data object of a successful registration. It shows the server 'msg' as both a
     * toast and a snackbar, then turns the form into the OTP entry screen.
     */
    private fun showMessage(jSONObject: JSONObject) {
        val strOptString = jSONObject.optString("msg")
        Logger.error(SsoLoginActivity::class.java.getSimpleName(), "msg- " + strOptString.toString())
        Toast.makeText(context, strOptString, Toast.LENGTH_LONG).show()
        Snackbar.make(findViewById(android.R.id.content), strOptString, Snackbar.LENGTH_LONG).show()
        showVerificationView()
    }

    /**
     * Only a response whose 'status' is true goes on to handleLoginSuccess; any other social login
     * response changes nothing on screen here.
     */
    private fun handleSocialLogin(jSONObject: JSONObject?) {
        if (jSONObject != null && jSONObject.has("status")) {
            val isSuccess = jSONObject.optBoolean("status")
            if (isSuccess) {
                handleLoginSuccess(jSONObject)
            }
        }
    }

    @Throws(JSONException::class)
    private fun handleLoginSuccess(jSONObject: JSONObject) {
        // data holds userToken and sessionKey, and data.userData holds the profile. If either
        // object is missing, nothing is saved and the screen stays as it is.
        val jSONObject2 = jSONObject.optJSONObject("data")
        if (jSONObject2 != null) {
            val strOptString = jSONObject2.optString("userToken")
            val jSONObject3 = jSONObject2.optJSONObject("userData")
            val sessionKey = jSONObject2.optString("sessionKey")
            if (jSONObject3 != null) {
                val iOptInt = jSONObject3.optInt("user_id")
                val strOptString2 = jSONObject3.optString("email")
                val strOptString3 = jSONObject3.optString("mobile")
                val strOptString4 = jSONObject3.optString("first_name")
                val strOptString5 = jSONObject3.optString("last_name")
                val strOptString6 = jSONObject3.optString("username")
                val strOptString7 = jSONObject3.optString("profile_image")
                val mcmsAppSubscriptions = jSONObject3.optJSONArray("mcms_app_subscriptions")
                var subscriptionStatus = false
                // Subscription status comes only from the first subscription entry. For example,
                // [{is_active:true},{is_active:false}] gives true, while an empty or missing array
                // leaves it false.
                if (mcmsAppSubscriptions != null && mcmsAppSubscriptions.length() > 0) {
                    val jSONObject4jSONObjectOpt = mcmsAppSubscriptions.optJSONObject(0)
                    if (jSONObject4jSONObjectOpt != null) {
                        subscriptionStatus = jSONObject4jSONObjectOpt.optBoolean("is_active")
                    }
                }
                Logger.debug(LOG_TAG, "subscription_status: $subscriptionStatus")
                // Arguments go in the order session key, user id as text, token, first name, last
                // name, email, mobile, profile image, subscription flag. The returned boolean
                // gates all the navigation below.
                val isLoggedIn = UserPrefs(context).saveSsoLogin(
                    sessionKey, iOptInt.toString(), strOptString,
                    strOptString4, strOptString5, strOptString2, strOptString3, strOptString7, subscriptionStatus
                )
                // The app config is reloaded right after the session is stored and before any
                // navigation happens.
                Helper.getInstance().loadAppConfig(context)
                Logger.debug(LOG_TAG, "isLoggedIn: $isLoggedIn")
                if (isLoggedIn) {
                    Toast.makeText(context, "You are successfully logged in", Toast.LENGTH_LONG)
                        .show()
                    // first_time_login defaults to true, so a user with no stored flag counts as
                    // new. A first login from the feed clears the flag and shows the category
                    // picker. The same login from epaper skips the picker and leaves the flag set.
                    val prefBoolean =
                        Helper.getPrefBoolean(context, "new_user_pref", "first_time_login", true)
                    if (prefBoolean && from != "epaper") {
                        Helper.putBooleanPref(
                            context,
                            "new_user_pref",
                            "first_time_login",
                            false
                        )
                        fetchCategories()
                        Logger.debug(LOG_TAG, "Open My Feed")
                        return
                    }
                    if (from != "epaper") {
                        Helper.openLanding(context)
                        return
                    }
                    // Only an epaper caller reaches this point. It gets result code -1
                    // (Activity.RESULT_OK) with an empty intent, unlike the skip path, which adds
                    // from=skip.
                    val intent = Intent()
                    setResult(-1, intent)
                    finish()
                }
            }
        }
    }

    /**
     * Asks for confirmation before skipping, for callers outside the epaper shortcut path. Title
     * and message come from the form skip config, with fixed text when that config is absent.
     */
    private fun showSkipDialog() {
        val skipConfig = ssoLogin?.formConfig?.skipConfig
        var title = "Skip Signup/SignIn"
        var message = "Are You Sure?"
        if (skipConfig != null) {
            title = skipConfig.dialogTitle
            message = skipConfig.dialogMessage
        }
        val builder = AlertDialog.Builder(context)
        val inflater = context.layoutInflater
        val layout = inflater.inflate(R.layout.dialog_skip, null)
        builder.setView(layout)
        val dialog_title = layout.findViewById<TextView>(R.id.dialogTitleTextView)
        val dialog_message = layout.findViewById<TextView>(R.id.dialogMessageTextView)
        val negativeButton = layout.findViewById<TextView>(R.id.negativeButton)
        val positiveButton = layout.findViewById<TextView>(R.id.positiveButton)
        val dialog = builder.create()
        // The custom dialog background is applied only on API 21 and above, where
        // Context.getDrawable(int) exists.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = dialog.window
            window?.setBackgroundDrawable(context.getDrawable(R.drawable.dialog_bg))
        }
        dialog_title.setText(title)
        dialog_message.setText(message)


        // The negative button carries out the skip. A first-time user has the flag cleared and
        // gets the category picker; anyone else gets the landing screen.
        negativeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val prefBoolean =
                    Helper.getPrefBoolean(context, "new_user_pref", "first_time_login", true)
                if (prefBoolean) {
                    Helper.putBooleanPref(context, "new_user_pref", "first_time_login", false)
                    Logger.debug(LOG_TAG, "Open My Feed")
                    fetchCategories()

                } else {
                    Helper.openLanding(this@SsoLoginActivity)
                }
                dialog.dismiss()
            }
        })
        // The positive button keeps the user on this screen and switches to the sign-up form.
        positiveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showSignupForm()
                dialog.dismiss()
            }
        })

        dialog.show()
    }


    /**
     * Applies the login config's user name and password labels as hints. It also copies that
     * config's email and mobile validation switches into validateEmail and validateMobile, which
     * onRegisterClick uses even in sign-up mode. applyUiConfig runs it after setupSignupFields, so
     * its user name hint overwrites the sign-up one.
     */
    private fun setupLoginFields() {
        var ssoFields: SsoFields?
        try {
            ssoFields = ssoLogin?.formConfig?.loginConfig?.loginFields
        } catch (unused: Exception) {
            ssoFields = null
        }
        if (ssoFields != null) {
            if (loginIdLayout != null) {
                loginIdLayout!!.hint = ssoFields.userName!!.label
            }
            validateEmail = ssoFields.userName!!.shouldValidateEmail()
            validateMobile = ssoFields.userName!!.shouldValidateMobile()
            if (passwordLayout != null) {
                passwordLayout!!.hint = ssoFields.password!!.label
            }
        }
    }

    /**
     * Sets the user name hint from the sign-up config and records whether a confirm password is
     * required.
     */
    private fun setupSignupFields() {
        var ssoFields: SsoFields?
        try {
            ssoFields = ssoLogin?.formConfig?.signupConfig?.ssoFields
        } catch (unused: Exception) {
            ssoFields = null
        }
        if (ssoFields != null) {
            if (loginIdLayout != null) {
                loginIdLayout!!.hint = ssoFields.userName!!.label
            }
            val length = ssoFields.password!!.minCharacterPwd
            confirmPasswordRequired = ssoFields.confirmPassword!!.isStatus
        }
    }

    /**
     * Logs a login_skip analytics event, then stores skip_login=true and the current time in
     * seconds. loadSkipState compares against this timestamp to end the skip after 24 hours.
     */
    private fun saveSkipLoginState() {
        FirebaseAnalytics.getInstance(context).logEvent("login_skip", Bundle())
        val sharedPreferences = context.getSharedPreferences("skip_login_pref", 0)
        val edit = sharedPreferences.edit()
        edit.putBoolean("skip_login", true)
        edit.putLong("skip_time", System.currentTimeMillis() / 1000)
        edit.apply()
    }

    /**
     * Runs once from onCreate after initViews has bound the views. It applies field hints and
     * styles the OTP submit and resend buttons with the verification config's signup button
     * colours and labels. It also sets the Google and Facebook button labels.
     */
    private fun applyUiConfig() {
        setupSignupFields()
        setupLoginFields()
        var ssoFields: SsoFields?
        try {
            ssoFields = ssoLogin?.formConfig?.signupVerificationConfig?.signupVerificationFields
        } catch (unused: Exception) {
            ssoFields = null
        }
        if (presenter != null) {
            presenter!!.styleButton(
                submitCodeButton,
                ssoFields?.signupButton?.backgroundColor,
                ssoFields?.signupButton?.textColor
            )
        }
        if (presenter != null) {
            presenter!!.styleButton(
                resendCodeButton,
                ssoFields?.signupButton?.backgroundColor,
                ssoFields?.signupButton?.textColor
            )
        }
        if (submitCodeButton != null) {
            submitCodeButton!!.text = ssoFields?.signupButton?.label
        }
        if (resendCodeButton != null) {
            resendCodeButton!!.text = ssoFields?.resendOtp?.label
        }
        // The fixed Google label stays only if reading the config throws; a readable config
        // replaces it.
        var googleLabel = "Log in with Google"
        try {
            googleLabel = ssoLogin?.googleConfig?.label.toString()
        } catch (unused2: Exception) {
        }
        if (googleLoginBT != null) {
            googleLoginBT!!.text = googleLabel
        }
        try {
            val fbLabel = ssoLogin?.facebookConfig?.label.toString()
            if (facebookLoginBT != null) {
                facebookLoginBT!!.text = fbLabel
            }
        } catch (unused3: Exception) {
        }
    }

    /**
     * Turns the shared layout into the OTP screen. It sets mobile or email wording from loginId,
     * hides every sign-in and sign-up control and the social row, and shows either one code field
     * or four one-digit boxes. It also sets up the change-id link, the resend label and the
     * countdown from the verification config. resetToLoginView reverses the visibility changes.
     */
    private fun showVerificationView() {
        if (TextUtils.isDigitsOnly(loginId)) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                var letsStartedTV = findViewById<TextView>(ViewIds.letsStartedTV)
                if (letsStartedTV != null) letsStartedTV.text =
                    Html.fromHtml(getString(R.string.verify_mobile_title), Html.FROM_HTML_MODE_COMPACT)
                if (tagLineTextView != null) tagLineTextView!!.text = Html.fromHtml(
                    getString(R.string.verify_mobile_message),
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                var letsStartedTV = findViewById<TextView>(ViewIds.letsStartedTV)
                if (letsStartedTV != null) letsStartedTV!!.text =
                    Html.fromHtml(getString(R.string.verify_mobile_title))
                if (tagLineTextView != null) tagLineTextView!!.text =
                    Html.fromHtml(getString(R.string.verify_mobile_message))
            }
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            var letsStartedTV = findViewById<TextView>(ViewIds.letsStartedTV)
            if (letsStartedTV != null) letsStartedTV.text =
                Html.fromHtml(getString(R.string.verify_email_title), Html.FROM_HTML_MODE_COMPACT)
            if (tagLineTextView != null) tagLineTextView!!.text = Html.fromHtml(
                getString(R.string.verify_email_message),
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            var letsStartedTV = findViewById<TextView>(ViewIds.letsStartedTV)
            if (letsStartedTV != null) letsStartedTV!!.text =
                Html.fromHtml(getString(R.string.verify_email_title))
            if (tagLineTextView != null) tagLineTextView!!.text =
                Html.fromHtml(getString(R.string.verify_email_message))
        }

        findViewById<LinearLayout>(ViewIds.redeemCoinsLL).setVisibility(View.GONE)
        findViewById<LinearLayout>(ViewIds.socialSignIn).setVisibility(View.GONE)


        if (firstNameLayout != null) firstNameLayout!!.visibility = View.GONE
        if (lastNameLayout != null) lastNameLayout!!.visibility = View.GONE


        if (findViewById<TextInputLayout>(ViewIds.loginIdTIL) != null) findViewById<TextInputLayout>(
            ViewIds.loginIdTIL
        ).setVisibility(View.GONE)
        if (passwordLayout != null) passwordLayout!!.visibility = View.GONE
        if (confirmPasswordLayout != null) confirmPasswordLayout!!.visibility = View.GONE
        if (forgotPasswordTextView != null) forgotPasswordTextView!!.visibility = View.GONE
        if (termsAndConditionsCheckBox != null) termsAndConditionsCheckBox!!.visibility =
            View.GONE
        if (termsTextView != null) termsTextView!!.visibility = View.GONE
        if (registerButton != null) registerButton!!.visibility = View.GONE

        findViewById<TextView>(ViewIds.skipButton).setVisibility(View.GONE)
        if (signupTextView != null) signupTextView!!.visibility = View.GONE

        findViewById<ImageView>(ViewIds.otpVerificationIV).setVisibility(View.VISIBLE)
        confirmationCodeEditText.hint =
            ssoLogin?.formConfig?.signupVerificationConfig?.signupVerificationFields?.otp?.label
        // The OTP layout is switched only when the config gives a length. Without one, neither the
        // single field nor the four boxes change visibility.
        if (ssoLogin?.formConfig?.signupVerificationConfig?.signupVerificationFields?.otp?.length != null) {

            // A positive length caps the single code field; for example, length 6 allows at most
            // six characters. The four boxes are not affected by this filter.
            var fArray = arrayOf<InputFilter>(InputFilter.LengthFilter(
                    ssoLogin!!.formConfig!!.signupVerificationConfig!!.signupVerificationFields!!.otp!!.length
            ))
            if (ssoLogin!!.formConfig!!.signupVerificationConfig!!.signupVerificationFields!!.otp!!.length > 0) {
                confirmationCodeEditText.filters = fArray
            }

            // Any input type other than 'char' uses four separate boxes, whose text
            // onConfirmCodeSubmit joins. 'char' uses the single text field instead.
            if (ssoLogin?.formConfig?.signupVerificationConfig?.signupVerificationFields?.otp?.inputType != "char") {

                confirmationCodeEditText.visibility = View.GONE
                findViewById<TextInputLayout>(ViewIds.otpPosOneTIL).setVisibility(View.VISIBLE)
                findViewById<TextInputLayout>(ViewIds.otpPosOneTIL).requestFocus()
                findViewById<TextInputLayout>(ViewIds.otpPosTwoTIL).setVisibility(View.VISIBLE)
                findViewById<TextInputLayout>(ViewIds.otpPosThreeTIL).setVisibility(View.VISIBLE)
                findViewById<TextInputLayout>(ViewIds.otpPosFourTIL).setVisibility(View.VISIBLE)
            } else {

                confirmationCodeEditText.inputType = InputType.TYPE_CLASS_TEXT
                confirmationCodeEditText.visibility = View.VISIBLE
                findViewById<TextInputLayout>(ViewIds.otpPosOneTIL).setVisibility(View.GONE)
                findViewById<TextInputLayout>(ViewIds.otpPosTwoTIL).setVisibility(View.GONE)
                findViewById<TextInputLayout>(ViewIds.otpPosThreeTIL).setVisibility(View.GONE)
                findViewById<TextInputLayout>(ViewIds.otpPosFourTIL).setVisibility(View.GONE)
            }
        }
        findViewById<Button>(ViewIds.btn_submit_code).setVisibility(View.VISIBLE)


        if (presenter != null) {
            presenter!!.styleButton(
                findViewById<Button>(ViewIds.btn_submit_code),
                ssoLogin?.formConfig?.signupVerificationConfig?.signupVerificationFields?.signupButton?.backgroundColor,
                ssoLogin?.formConfig?.signupVerificationConfig?.signupVerificationFields?.signupButton?.textColor
            )
        }
        // Each box gets a watcher that moves focus forward after one character and back when the
        // box is emptied.
        findViewById<TextInputEditText>(ViewIds.otpPosOneET).addTextChangedListener(OtpTextWatcher(
            findViewById(ViewIds.otpPosOneET)
        )
        )
        findViewById<TextInputEditText>(ViewIds.otpPosTwoET).addTextChangedListener(OtpTextWatcher(
             findViewById(ViewIds.otpPosTwoET)
         )
        )
        findViewById<TextInputEditText>(ViewIds.otpPosThreeET).addTextChangedListener(OtpTextWatcher(
             findViewById(ViewIds.otpPosThreeET)
         )
        )
        findViewById<TextInputEditText>(ViewIds.otpPosFourET).addTextChangedListener(OtpTextWatcher(
             findViewById(ViewIds.otpPosFourET)
         )
        )


        var signupVerificationFields2: SsoFields? = null
        signupVerificationFields2 =
            ssoLogin?.formConfig?.signupVerificationConfig?.signupVerificationFields
        if (signupVerificationFields2 != null) {
            // When changing the id is allowed, the link text depends on what was typed into the
            // email field, where digits only means mobile. Tapping the link restores the fields
            // and reopens the sign-up form.
            if (signupVerificationFields2.isChangeId) {
                findViewById<TextView>(ViewIds.changeLoginIdTV).setVisibility(View.VISIBLE)

                if (emailEditText != null && emailEditText!!.text != null) {
                    if (TextUtils.isDigitsOnly(emailEditText!!.text)) {
                        findViewById<TextView>(ViewIds.changeLoginIdTV).setText(getString(R.string.change_mobile_number))
                    } else {
                        findViewById<TextView>(ViewIds.changeLoginIdTV).setText(getString(R.string.change_email))
                    }
                }

                findViewById<TextView>(ViewIds.changeLoginIdTV).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        resetToLoginView()
                        showSignupForm()
                    }
                })
            } else {
                findViewById<TextView>(ViewIds.changeLoginIdTV).setVisibility(View.GONE)
            }


            // A countdown of 120000 ms, ticking every 1000 ms, starts only when didNotReceiveOtp
            // is enabled. It is kept in countDownTimer so that showSignupForm, onRegisterClick and
            // onDestroy can cancel it.
            if (signupVerificationFields2.didNotReceiveOtp != null) {
                if (signupVerificationFields2.didNotReceiveOtp!!.isStatus) {
                    findViewById<TextView>(ViewIds.timerTV).setVisibility(View.VISIBLE)
                    countDownTimer = OtpCountDownTimer(signupVerificationFields2, 120000L, 1000L, this).start()
                } else {
                    findViewById<TextView>(ViewIds.timerTV).setVisibility(View.GONE)
                }
            } else {
                findViewById<TextView>(ViewIds.timerTV).setVisibility(View.GONE)
            }

            // The resend label takes its text and colour from the config. Color.parseColor expects
            // formats such as '#RRGGBB'.
            if (signupVerificationFields2.resendOtp != null) {
                if (signupVerificationFields2.resendOtp!!.isStatus) {
                    findViewById<TextView>(ViewIds.resentOtpTV).setVisibility(View.VISIBLE)
                    findViewById<TextView>(ViewIds.resentOtpTV).setText(signupVerificationFields2.resendOtp!!.label)
                    findViewById<TextView>(ViewIds.resentOtpTV).setTextColor(
                        Color.parseColor(signupVerificationFields2.resendOtp!!.textColor)
                    )
                } else {
                    findViewById<TextView>(ViewIds.resentOtpTV).setVisibility(View.GONE)
                }
            } else {
                findViewById<TextView>(ViewIds.resentOtpTV).setVisibility(View.GONE)
            }
        }
    }

    /**
     * Configures the shared layout as the login form. It sets the title and HTML tag line from the
     * login config, the optional sign-up prompt, the field hints and the register button label. It
     * always sets isSignupMode to false, hides the sign-up-only fields and the terms controls,
     * shows the forgot password link and clears login errors.
     */
    private fun showLoginForm() {
        // A missing loginConfig leaves the current title untouched. A null or empty title falls
        // back to the lets_get_started string.
        if (ssoLogin?.formConfig?.loginConfig != null) {
            if (ssoLogin!!.formConfig!!.loginConfig!!.title != null) {
                if (!ssoLogin!!.formConfig!!.loginConfig!!.title.isEmpty()) {
                    findViewById<TextView>(ViewIds.letsStartedTV).setText(ssoLogin!!.formConfig!!.loginConfig!!.title)
                } else {
                    findViewById<TextView>(ViewIds.letsStartedTV).setText(getString(R.string.lets_get_started))
                }
            } else {
                findViewById<TextView>(ViewIds.letsStartedTV).setText(getString(R.string.lets_get_started))
            }
        }


        if (ssoLogin?.formConfig?.loginConfig?.tag != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                if (tagLineTextView != null)
                    tagLineTextView!!.text = Html.fromHtml(
                        ssoLogin!!.formConfig!!.loginConfig!!.tag,
                        Html.FROM_HTML_MODE_COMPACT
                    )
            } else {
                if (tagLineTextView != null)
                    tagLineTextView!!.text = Html.fromHtml(ssoLogin!!.formConfig!!.loginConfig!!.tag)
            }
        }

        var ssoFields = ssoLogin?.formConfig?.loginConfig?.loginFields
        if (ssoFields != null) {
            // User name, password and register button visibility are adjusted only when the
            // sign-up prompt (briefDescription) is enabled. Otherwise only the prompt itself is
            // hidden.
            if (ssoFields.briefDescription == null || !ssoFields.briefDescription!!.isStatus) {
                if (signupTextView != null) signupTextView!!.visibility = View.GONE
                isSignupMode = false

            } else {
                if (signupTextView != null) signupTextView!!.visibility = View.VISIBLE

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (signupTextView != null) signupTextView!!.setText(
                        Html.fromHtml(
                            ssoFields.briefDescription!!.label,
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                } else {
                    if (signupTextView != null) signupTextView!!.setText(Html.fromHtml(ssoFields.briefDescription!!.label))
                }

                isSignupMode = false

                if (ssoFields.userName!!.isStatus) {
                    if (findViewById<TextInputLayout>(ViewIds.loginIdTIL) != null) findViewById<TextInputLayout>(
                        ViewIds.loginIdTIL
                    )
                        .setHint(ssoFields.userName!!.label)
                    if (findViewById<TextInputLayout>(ViewIds.loginIdTIL) != null) findViewById<TextInputLayout>(
                        ViewIds.loginIdTIL
                    )
                        .setVisibility(View.VISIBLE)
                } else {
                    if (findViewById<TextInputLayout>(ViewIds.loginIdTIL) != null) findViewById<TextInputLayout>(
                        ViewIds.loginIdTIL
                    )
                        .setVisibility(View.GONE)
                }
                if (ssoFields.password!!.isStatus) {
                    if (passwordLayout != null) passwordLayout!!.hint = ssoFields.password!!.label
                    if (passwordLayout != null) passwordLayout!!.visibility = View.VISIBLE
                } else {
                    if (passwordLayout != null) passwordLayout!!.visibility = View.GONE

                }
                if (registerButton != null) registerButton!!.visibility = View.VISIBLE
            }
            if (presenter != null) {
                presenter!!.styleButton(
                    registerButton, ssoFields.signupButton!!.backgroundColor,
                    ssoFields.signupButton!!.textColor
                )
            }
        }



        // Errors are cleared here so that messages from the other form do not stay visible after
        // switching.
        if (passwordLayout != null) passwordLayout!!.error = null
        if (loginIdLayout != null) loginIdLayout!!.error = null
        if (confirmPasswordLayout != null) confirmPasswordLayout!!.visibility = View.GONE
        if (firstNameLayout != null) firstNameLayout!!.visibility = View.GONE
        if (lastNameLayout != null) lastNameLayout!!.visibility = View.GONE
        if (confirmContainer != null) confirmContainer!!.visibility = View.GONE
        if (termsAndConditionsCheckBox != null) termsAndConditionsCheckBox!!.visibility =
            View.GONE
        if (termsTextView != null) termsTextView!!.visibility = View.GONE
        if (forgotPasswordTextView != null) forgotPasswordTextView!!.visibility = View.VISIBLE

        var loginFields: SsoFields?
        try {
            loginFields = ssoLogin?.formConfig?.loginConfig?.loginFields
        } catch (unused: Exception) {
            loginFields = null
        }
        if (loginFields != null) {
            if (registerButton != null) registerButton!!.text = loginFields.signupButton!!.label
            if (loginIdLayout != null) loginIdLayout!!.hint = loginFields.userName!!.label
            if (passwordLayout != null) passwordLayout!!.hint = loginFields.password!!.label


            // redeemCoins is read with !!, so the login fields must always include it.
            if (loginFields.redeemCoins!!.isStatus) {
                findViewById<LinearLayout>(ViewIds.redeemCoinsLL).setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.redeemCoinsTV).setText(loginFields.redeemCoins!!.label)
            } else {
                findViewById<LinearLayout>(ViewIds.redeemCoinsLL).setVisibility(View.GONE)
            }
        }
    }

    /**
     * Configures the shared layout as the sign-up form from signupConfig: tag line, optional
     * prompt, name fields, confirm password, terms checkbox and register button. It unchecks the
     * terms box, empties the confirm field and cancels any running OTP countdown. That last step
     * lets it also serve as the way back from the OTP screen after resetToLoginView.
     */
    private fun showSignupForm() {
        if (ssoLogin != null) {
            // The title uses the top-level tagLine rather than a sign-up specific title, and falls
            // back to lets_get_started when it is empty.
            if (ssoLogin!!.tagLine != null && !ssoLogin!!.tagLine.isEmpty()) {
                findViewById<TextView>(ViewIds.letsStartedTV).setText(ssoLogin!!.tagLine)
            } else {
                findViewById<TextView>(ViewIds.letsStartedTV).setText(getString(R.string.lets_get_started))
            }
        }



        Logger.debug("LOG_TAG", ssoLogin?.formConfig?.signupConfig?.tag)
        if (ssoLogin?.formConfig?.signupConfig != null && ssoLogin!!.formConfig!!.signupConfig!!.tag != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (tagLineTextView != null) tagLineTextView!!.setText(
                    Html.fromHtml(
                        ssoLogin?.formConfig?.signupConfig?.tag,
                        Html.FROM_HTML_MODE_COMPACT
                    )
                )
            } else {
                if (tagLineTextView != null) tagLineTextView!!.setText(Html.fromHtml(ssoLogin?.formConfig?.signupConfig?.tag))
            }
        }

        var ssoFields = ssoLogin?.formConfig?.signupConfig?.ssoFields
        if (ssoFields != null) {
            // isSignupMode becomes true only in the else branch below. With the prompt disabled it
            // keeps its previous value, so the register button may still log in.
            if (ssoFields.briefDescription == null || !ssoFields.briefDescription!!.isStatus) {
                if (signupTextView != null) signupTextView!!.visibility = View.GONE

            } else {
                if (signupTextView != null) signupTextView!!.visibility = View.VISIBLE

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (signupTextView != null) signupTextView!!.setText(
                        Html.fromHtml(
                            ssoFields.briefDescription!!.label,
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                } else {
                    if (signupTextView != null) signupTextView!!.setText(Html.fromHtml(ssoFields.briefDescription!!.label))
                }

                isSignupMode = true
            }
            if (presenter != null) {
                presenter!!.styleButton(
                    registerButton, ssoFields.signupButton!!.backgroundColor,
                    ssoFields.signupButton!!.textColor
                )
            }
        }


        if (passwordLayout != null) passwordLayout!!.error = null
        if (firstNameLayout != null) firstNameLayout!!.error = null
        if (lastNameLayout != null) lastNameLayout!!.error = null
        if (loginIdLayout != null) loginIdLayout!!.error = null
        if (forgotPasswordTextView != null) forgotPasswordTextView!!.visibility = View.GONE

        // Every sign-up sub field read below is required, because each is read with !!:
        // redeemCoins, signupButton, password, userName, confirmPassword, firstName and lastName.
        ssoFields = ssoLogin?.formConfig?.signupConfig?.ssoFields
        if (ssoFields != null) {

            if (ssoFields.redeemCoins!!.isStatus) {
                findViewById<LinearLayout>(ViewIds.redeemCoinsLL).setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.redeemCoinsTV).setText(ssoFields.redeemCoins!!.label)
            } else {
                findViewById<LinearLayout>(ViewIds.redeemCoinsLL).setVisibility(View.GONE)
            }

            val color = ssoFields.signupButton!!.backgroundColor
            if (presenter != null) {
                presenter!!.styleButton(
                    registerButton, ssoFields.signupButton!!.backgroundColor,
                    ssoFields.signupButton!!.textColor
                )
            }

            if (registerButton != null) {
                registerButton!!.text = ssoFields.signupButton!!.label
            }
            if (passwordLayout != null) {
                passwordLayout!!.hint = ssoFields.password!!.label
            }
            if (loginIdLayout != null) {
                loginIdLayout!!.hint = ssoFields.userName!!.label
            }
            if (ssoFields.confirmPassword!!.isStatus) {
                if (confirmPasswordLayout != null)
                    confirmPasswordLayout!!.hint = ssoFields.confirmPassword!!.label
                if (confirmPasswordLayout != null) confirmPasswordLayout!!.visibility = View.VISIBLE
            } else {
                if (confirmPasswordLayout != null) confirmPasswordLayout!!.visibility = View.GONE
            }

            // The mandatory flags are updated only for name fields that are shown; a hidden field
            // keeps whatever flag an earlier call set.
            if (ssoFields.firstName!!.isStatus) {
                isFirstNameMandatory = ssoFields.firstName!!.isMandatory
                if (firstNameLayout != null) {
                    firstNameLayout!!.hint = ssoFields.firstName!!.label
                }
                if (firstNameLayout != null) firstNameLayout!!.visibility = View.VISIBLE
            } else {
                if (firstNameLayout != null) firstNameLayout!!.visibility = View.GONE
            }


            if (ssoFields.lastName!!.isStatus) {
                isLasNameMandatory = ssoFields.lastName!!.isMandatory
                if (lastNameLayout != null) lastNameLayout!!.hint = ssoFields.lastName!!.label
                if (lastNameLayout != null) lastNameLayout!!.visibility = View.VISIBLE
            } else {
                if (lastNameLayout != null) lastNameLayout!!.visibility = View.GONE
            }



            if (ssoFields.userName!!.isStatus) {
                if (findViewById<TextInputLayout>(ViewIds.loginIdTIL) != null) findViewById<TextInputLayout>(
                    ViewIds.loginIdTIL
                ).setHint(ssoFields.userName!!.label)
                if (findViewById<TextInputLayout>(ViewIds.loginIdTIL) != null) findViewById<TextInputLayout>(
                    ViewIds.loginIdTIL
                ).setVisibility(View.VISIBLE)
            } else {
                if (findViewById<TextInputLayout>(ViewIds.loginIdTIL) != null) findViewById<TextInputLayout>(
                    ViewIds.loginIdTIL
                ).setVisibility(View.GONE)
            }

            if (ssoFields.password!!.isStatus) {
                if (passwordLayout != null) passwordLayout!!.hint = ssoFields.password!!.label
                if (passwordLayout != null) passwordLayout!!.visibility = View.VISIBLE
            } else {
                if (passwordLayout != null) passwordLayout!!.visibility = View.GONE
            }
            if (ssoFields.confirmPassword!!.isStatus) {
                if (confirmPasswordLayout != null)
                    confirmPasswordLayout!!.hint = ssoFields.confirmPassword!!.label
                if (confirmPasswordLayout != null) confirmPasswordLayout!!.visibility = View.VISIBLE
            } else {
                if (confirmPasswordLayout != null) confirmPasswordLayout!!.visibility = View.GONE
            }
            if (registerButton != null) registerButton!!.visibility = View.VISIBLE
            if (confirmPasswordEditText != null) confirmPasswordEditText!!.setText("")
            if (confirmPasswordEditText != null) confirmPasswordEditText!!.setError(null)

            if (confirmContainer != null) confirmContainer!!.visibility = View.GONE
            if (termsAndConditionsCheckBox != null) termsAndConditionsCheckBox!!.visibility =
                View.VISIBLE
            if (termsTextView != null) termsTextView!!.visibility = View.VISIBLE
            if (termsAndConditionsCheckBox != null) termsAndConditionsCheckBox!!.isChecked = false
            // Cancelling here stops the OTP countdown when the user leaves the verification screen
            // through the change-id link.
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
        }
    }

    /**
     * Builds the terms checkbox text with two clickable, coloured, underlined phrases that open
     * WebViewActivity with the terms URL and the policy URL. Each phrase is found by its first
     * occurrence in the label, and a phrase that is not found gets no spans.
     */
    private fun setupTermsText() {
        var termsAndConditionsConfig: TermsAndConditionsConfig?
        try {

            termsAndConditionsConfig =
                ssoLogin?.formConfig?.signupConfig?.ssoFields?.termsAndConditions
        } catch (unused: Exception) {
            termsAndConditionsConfig = null
        }
        var str = ""
        var termsUrl = ""
        val str2: String
        val str3: String
        val str4: String
        if (termsAndConditionsConfig != null) {
            str2 = termsAndConditionsConfig.label
            str4 = termsAndConditionsConfig.wordForPrivacy
            str3 = termsAndConditionsConfig.wordForTerm
            str = termsAndConditionsConfig.policyUrl
            termsUrl = termsAndConditionsConfig.termsUrl
        } else {

            str2 = "I accept the Terms of Use & Privacy Policy"
            str3 = "Terms of Use"
            str4 = "Privacy Policy"
        }
        // With the fallback label, 'Terms of Use' runs from index 13 to 25 and 'Privacy Policy'
        // from 28 to 42. Those ranges receive the click, colour and underline spans.
        val spannableString = SpannableString(str2)
        val str6 = str
        val termsLink = termsUrl
        // The click targets capture termsLink and str6, which are fixed copies of the URLs read
        // above.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", termsLink))
            }
        }
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", str6))
            }
        }
        val indexOfText = indexOfText(str2, str3)
        val indexOfText2 = indexOfText(str2, str3) + str3.length
        val indexOfText3 = indexOfText(str2, str4)
        val indexOfText4 = indexOfText(str2, str4) + str4.length
        if (indexOfText >= 0) spannableString.setSpan(clickableSpan, indexOfText, indexOfText2, 0)
        if (indexOfText3 >= 0) spannableString.setSpan(clickableSpan2, indexOfText3, indexOfText4, 0)
        if (indexOfText >= 0) spannableString.setSpan(ForegroundColorSpan(-16776961), indexOfText, indexOfText2, 0)
        if (indexOfText3 >= 0) spannableString.setSpan(ForegroundColorSpan(-16776961), indexOfText3, indexOfText4, 0)
        if (indexOfText >= 0) spannableString.setSpan(UnderlineSpan(), indexOfText, indexOfText2, 0)
        if (indexOfText3 >= 0) spannableString.setSpan(UnderlineSpan(), indexOfText3, indexOfText4, 0)
        // LinkMovementMethod is needed for taps on a ClickableSpan inside a TextView to reach its
        // onClick.
        if (termsTextView != null) termsTextView!!.setMovementMethod(LinkMovementMethod.getInstance())
        if (termsTextView != null) termsTextView!!.setText(spannableString, TextView.BufferType.SPANNABLE)
        if (termsTextView != null) termsTextView!!.setSelected(true)
    }

    /**
     * Loads the app-wide logo into the toolbar icon when one is configured, and installs the
     * toolbar with an empty title. The up arrow is shown only after first_time_login has been set
     * to false; the flag defaults to true.
     */
    private fun setupToolbar() {
        val viewById = findViewById<ImageView>(R.id.toolbar_icon)
        val appWideLogo = AppConfiguration.getInstance(context).appWideLogo
        if (Helper.isNonEmpty(appWideLogo)) {
            Picasso.with(context).load(appWideLogo).placeholder(R.drawable.splash_text).into(viewById)
        }
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.setTitle("")
        }
        val prefBoolean = Helper.getPrefBoolean(context, "new_user_pref", "first_time_login", true)
        if (prefBoolean) {
            if (getSupportActionBar() != null) {
                getSupportActionBar()!!.setDisplayHomeAsUpEnabled(false)
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * Builds a Category from one top-level entry of the categories response, including its
     * subcategory tree from parseSubCategories. It appends the category to categories only when
     * is_visible is true.
     */
    private fun addCategory(jSONObject: JSONObject, i: Int) {
        val strOptString = jSONObject.optString("id")
        val strOptString2 = jSONObject.optString("name")
        val strOptString3 = jSONObject.optString("icon")
        val strOptString4 = jSONObject.optString("type")
        val strOptString5 = jSONObject.optString("topic_arn")
        val booleanIsMyFeed = jSONObject.optBoolean("ismyfeed")
        val booleanIsVisible = jSONObject.optBoolean("is_visible")
        // Top-level entries always receive a list, possibly empty, whereas nested entries without
        // children receive null inside parseSubCategories.
        val subCategories = parseSubCategories(jSONObject, strOptString)
        var strWebpage_link = ""
        try {
            strWebpage_link = jSONObject.optString("webpage_link")
        } catch (unused: Exception) {
        }
        val category = Category(
            strOptString,
            strOptString2,
            strOptString4,
            strOptString3,
            subCategories,
            strWebpage_link,
            strOptString5
        )
        category.isMyFeed = booleanIsMyFeed
        if (booleanIsVisible) {
            categories.add(category)
        }
    }

    /**
     * Reads the Google client id from the design config on every access. It returns an empty
     * string when the sso or google config is missing, which leaves googleSignInClient null.
     */
    private val googleClientIdFromConfig: String
        private get() {
            val config = AppConfiguration.getInstance().design.ssoLogin
            return if (config != null && config.googleConfig != null) {
                config.googleConfig.googleClientId
            } else ""
        }

    private fun indexOfText(str: String, str2: String): Int {
        return str.indexOf(str2)
    }

    /**
     * Restores isSkipped and expires it after 24 hours (86400 s). Example: skip_time 1000 with now
     * at 90000 gives 89000 > 86400, so isSkipped becomes false. A missing skip_time defaults to
     * now and keeps the skip active.
     */
    private fun loadSkipState() {
        val sharedPreferences = context.getSharedPreferences("skip_login_pref", 0)
        isSkipped = sharedPreferences.getBoolean("skip_login", false)
        if (isSkipped) {
            val jCurrentTimeMillis = System.currentTimeMillis() / 1000
            val j = sharedPreferences.getLong("skip_time", jCurrentTimeMillis)
            if (jCurrentTimeMillis - j > 24 * 60 * 60) {
                isSkipped = false
            }
        }
    }

    /**
     * Recursively parses sub_category arrays and keeps only entries whose is_visible is true. A
     * child is parsed further only if its own sub_category array is non-empty; otherwise its
     * subcategory list is null. Example: visible B containing only hidden C yields B with an empty
     * list.
     */
    @Throws(JSONException::class)
    private fun parseSubCategories(jSONObject: JSONObject, str: String): java.util.ArrayList<Category> {
        val jSONArrayOptJSONArray = jSONObject.optJSONArray("sub_category")
        val arrayList: java.util.ArrayList<Category> = java.util.ArrayList()
        if (jSONArrayOptJSONArray == null) return arrayList
        val length = jSONArrayOptJSONArray.length()
        for (i in 0 until length) {
            val jSONObjectOptJSONObject = jSONArrayOptJSONArray.optJSONObject(i)
            val strOptString = jSONObjectOptJSONObject.optString("id")
            val strOptString2 = jSONObjectOptJSONObject.optString("name")
            val strOptString3 = jSONObjectOptJSONObject.optString("icon")
            val strOptString4 = jSONObjectOptJSONObject.optString("type")
            val strOptString5 = jSONObjectOptJSONObject.optString("topic_arn")
            val booleanIsMyFeed = jSONObjectOptJSONObject.optBoolean("ismyfeed")
            val booleanIsVisible = jSONObjectOptJSONObject.optBoolean("is_visible")
            var strWebpage_link = ""
            try {
                strWebpage_link = jSONObjectOptJSONObject.optString("webpage_link")
            } catch (unused: Exception) {
            }
            val jSONArrayOptJSONArray2: JSONArray? = jSONObjectOptJSONObject.optJSONArray("sub_category")
            val arrayList2: java.util.ArrayList<Category>?
            arrayList2 =
                if (jSONArrayOptJSONArray2 != null && jSONArrayOptJSONArray2.length() > 0) {
                    parseSubCategories(jSONObjectOptJSONObject, strOptString)
                } else {
                    null
                }
            val category = Category(strOptString, strOptString2, strOptString4, strOptString3, arrayList2, strWebpage_link, strOptString5)
            category.isMyFeed = booleanIsMyFeed
            if (booleanIsVisible) {
                arrayList.add(category)
            }
        }
        return arrayList
    }

    /**
     * Turns a Google sign-in result into a social login request. getResult throws ApiException
     * when sign-in failed or was cancelled; the exception is caught and only logged. iD holds the
     * given name, cName the family name and fName the email. socialLogin receives them in email,
     * first, last order, the same order the Facebook path uses.
     */
    private fun handleGoogleSignIn(task: Task<GoogleSignInAccount>?) {
        try {
            val googleSignInAccount = task?.getResult(
                ApiException::class.java
            )

            if (googleSignInAccount != null) {
                val iD = googleSignInAccount.givenName
                val cName = googleSignInAccount.familyName
                val fName = googleSignInAccount.email
                val imgURL = googleSignInAccount.photoUrl
                val loginId = googleSignInAccount.id
                val authToken = googleSignInAccount.idToken
                Logger.debug(LOG_TAG, iD)
                Logger.debug(LOG_TAG, cName)
                Logger.debug(LOG_TAG, fName)
                Logger.debug(LOG_TAG, imgURL?.toString())
                Logger.debug(LOG_TAG, loginId)
                Logger.debug(LOG_TAG, googleSignInAccount.displayName)
                // A request is sent only with a non-empty ID token; without one, the sign-in ends
                // here.
                if (authToken != null && authToken.length > 0 && presenter != null) {
                    presenter!!.socialLogin(fName, iD, cName, "", loginId, authToken, imgURL.toString(), "Google", ssoSource)
                }
            }
        } catch (e: Exception) {
            Log.d(LOG_TAG, e.localizedMessage)
            e.printStackTrace()
        }
    }

    /**
     * Undoes showVerificationView by hiding the OTP widgets, the timer and the change-id link, and
     * by showing the sign-in controls again. It shows every field, including confirm password and
     * both names. A form method, such as showSignupForm in the change-id handler, must run
     * afterwards to reapply the config's visibility.
     */
    private fun resetToLoginView() {
        if (signinContainer != null) signinContainer!!.visibility = View.VISIBLE
        if (confirmContainer != null) confirmContainer!!.visibility = View.GONE
        findViewById<ImageView>(ViewIds.otpVerificationIV).setVisibility(View.GONE)
        findViewById<TextInputLayout>(ViewIds.otpPosOneTIL).setVisibility(View.GONE)
        findViewById<TextInputLayout>(ViewIds.otpPosTwoTIL).setVisibility(View.GONE)
        findViewById<TextInputLayout>(ViewIds.otpPosThreeTIL).setVisibility(View.GONE)
        findViewById<TextInputLayout>(ViewIds.otpPosFourTIL).setVisibility(View.GONE)
        findViewById<TextView>(ViewIds.timerTV).setVisibility(View.GONE)
        findViewById<TextView>(ViewIds.resentOtpTV).setVisibility(View.GONE)
        findViewById<Button>(ViewIds.btn_submit_code).setVisibility(View.GONE)
        findViewById<TextView>(ViewIds.changeLoginIdTV).setVisibility(View.GONE)

        findViewById<LinearLayout>(ViewIds.redeemCoinsLL).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(ViewIds.socialSignIn).setVisibility(View.VISIBLE)


        if (firstNameLayout != null) firstNameLayout!!.visibility = View.VISIBLE
        if (lastNameLayout != null) lastNameLayout!!.visibility = View.VISIBLE


        if (findViewById<TextInputLayout>(ViewIds.loginIdTIL) != null) findViewById<TextInputLayout>(
            ViewIds.loginIdTIL
        ).setVisibility(View.VISIBLE)
        if (passwordLayout != null) passwordLayout!!.visibility = View.VISIBLE
        if (confirmPasswordLayout != null) confirmPasswordLayout!!.visibility = View.VISIBLE
        if (forgotPasswordTextView != null) forgotPasswordTextView!!.visibility = View.VISIBLE
        if (termsAndConditionsCheckBox != null) termsAndConditionsCheckBox!!.visibility =
            View.VISIBLE
        if (termsTextView != null) termsTextView!!.visibility = View.VISIBLE
        if (registerButton != null) registerButton!!.visibility = View.VISIBLE
    }

    /**
     * Runs first in onCreate and assigns what the other methods rely on: context, ssoLogin,
     * ssoSource, presenter and every view field. It then opens the login or sign-up form from the
     * intent, decides on the skip button, and prepares the progress dialog and the error-clearing
     * listeners. Last, it configures Google sign-in and the terms text.
     */
    private fun initViews() {
        context = this
        val instance = AppConfiguration.getInstance(this)
        val design = instance.design
        this.ssoLogin = design.ssoLogin
        val ssoLogin2 = this.ssoLogin

        if (ssoLogin2 != null) {
            // isSsoEnable is read with !!, so an SsoLogin config must always set it.
            if (ssoLogin2.isSsoEnable!!) {
                this.ssoSource = ssoLogin2.ssoSource
            }
        }

        // Fallback when SSO is disabled or the configured source is empty.
        if (!Helper.isNonEmpty(this.ssoSource)) {
            this.ssoSource = context.getPackageName()
        }

        setupToolbar()
        // presenter must exist before the form methods below run, because they style the register
        // button through it.
        this.presenter = SsoLoginHelper(context, this)
        this.facebookLoginBT = findViewById<TextView>(R.id.fbLoginButton)
        this.facebookLoginLL = findViewById<LinearLayout>(R.id.fbLoginLL)
        if (facebookLoginLL != null) {
            facebookLoginLL!!.setOnClickListener(this)
        }
        this.googleLoginBT = findViewById<TextView>(R.id.googleLoginBT)
        this.googleLoginLL = findViewById<LinearLayout>(R.id.googleLoginLL)

        if (googleLoginLL != null) {
            googleLoginLL!!.setOnClickListener(this)
        }


        this.emailEditText = findViewById<EditText>(R.id.et_email)
        this.passwordEditText = findViewById<EditText>(R.id.et_password)
        this.confirmPasswordEditText = findViewById<EditText>(R.id.et_repassword)
        this.firstNameEditText = findViewById<EditText>(R.id.firstNameET)
        this.lastNameEditText = findViewById<EditText>(R.id.lastNameET)


        this.firstNameLayout = findViewById<TextInputLayout>(R.id.firstNameTIL)
        this.lastNameLayout = findViewById<TextInputLayout>(R.id.lastNameTIL)
        this.loginIdLayout = findViewById<TextInputLayout>(R.id.loginIdTIL)
        this.passwordLayout = findViewById<TextInputLayout>(R.id.passwordTIL)
        this.confirmPasswordLayout =
            findViewById<TextInputLayout>(R.id.confirmPasswordTIL)


        this.forgotPasswordTextView = findViewById<TextView>(R.id.forgotPasswordTV)
        this.registerButton = findViewById<Button>(R.id.btn_register)
        this.tagLineTextView = findViewById<TextView>(R.id.tagLineTV)
        this.signupTextView = findViewById<TextView>(R.id.signupTV)
        this.signinContainer = findViewById<LinearLayout>(R.id.ll_signin_container)
        this.confirmContainer = findViewById<LinearLayout>(R.id.ll_confirm_container)
        this.confirmationCodeEditText =
            findViewById<EditText>(R.id.et_confirmation_code)


        this.submitCodeButton = findViewById<Button>(R.id.btn_submit_confirm_code)


        this.resendCodeButton = findViewById<Button>(R.id.btn_resend_confirm_code)


        this.termsTextView = findViewById<TextView>(R.id.tv_terms_conditions)

        this.termsAndConditionsCheckBox =
            findViewById<CheckBox>(R.id.termConditionCB)


        // 'from' defaults to 'feed' only when extras exist. screen_open=signUp opens the sign-up
        // form; anything else opens the login form.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                val str =
                    getIntent().getExtras()?.getString("from", "feed")
                from = str!!
                if (getIntent().getStringExtra("screen_open") == "signUp") {
                    showSignupForm()
                } else {
                    showLoginForm()
                }
            } else {
                showLoginForm()
            }
        } else {
            showLoginForm()
        }



        this.termsAndConditionsCheckBox?.setOnClickListener {
            this.termsAndConditionsCheckBox?.error = null
        }

        // skipLoginConfig comes from the read-after-login feature config. loadSkipState runs only
        // when it is enabled, so isSkipped otherwise stays false.
        val readAfterLoginConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.readAfterLoginConfig
        if (readAfterLoginConfig != null) {
            val isRALSignOutStatus = readAfterLoginConfig.isStatus()
            val showRalvoTorSignupStatus = readAfterLoginConfig.isShowRalvoTorSignupStatus()
            skipLoginConfig = readAfterLoginConfig.skipLoginConfig
        }


        if (skipLoginConfig?.isStatus == true) {
            loadSkipState()
        }

        val ssoFormConfig = this.ssoLogin?.formConfig
        if (ssoFormConfig != null) {

            // the skip button is allowed by either the form's skip config or the read-after-login skip config
            if ((ssoFormConfig.skipConfig != null && ssoFormConfig.skipConfig.isStatus) ||
                (skipLoginConfig != null && skipLoginConfig!!.isStatus!!)
            ) {

                // An epaper caller that already skipped within the last 24 hours sees no skip
                // button. Otherwise the button shows unless title_id exactly matches an entry of
                // the comma-separated titlesCanNotSkip. Entries are not trimmed: '12,34' hides the
                // button for '34', but '12, 34' does not.
                if (from == "epaper" && this.isSkipped && skipLoginConfig?.isStatus!!) {
                    findViewById<TextView>(ViewIds.skipButton).setVisibility(View.GONE)
                } else {
                    findViewById<TextView>(ViewIds.skipButton).setVisibility(View.VISIBLE)
                    if (getIntent().getStringExtra("title_id") != null && skipLoginConfig != null && skipLoginConfig!!.isStatus!!
                        && readAfterLoginConfig != null && readAfterLoginConfig.titlesCanNotSkip != null && !readAfterLoginConfig.titlesCanNotSkip.isEmpty()
                    ) {
                        val titleArrays = readAfterLoginConfig.titlesCanNotSkip.split(",")
                        for (title in titleArrays) {
                            if (title == getIntent().getStringExtra("title_id")) {
                                findViewById<TextView>(ViewIds.skipButton).setVisibility(View.GONE)
                            }
                        }
                    } else {
                        findViewById<TextView>(ViewIds.skipButton).setVisibility(View.VISIBLE)
                    }
                }

                // For an epaper caller with skip enabled, a click returns RESULT_OK with from=skip
                // at once. The skip time is saved only when no skip is active, so the 24-hour
                // window is not extended. Every other caller gets the confirmation dialog.
                findViewById<TextView>(ViewIds.skipButton).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val isRALSignOutStatus = from == "epaper" && skipLoginConfig!!.isStatus
                        if (isRALSignOutStatus) {
                            if (!this@SsoLoginActivity.isSkipped) {
                                this@SsoLoginActivity.saveSkipLoginState()
                            }
                            val intent = Intent()
                            intent.putExtra("from", "skip")
                            this@SsoLoginActivity.setResult(RESULT_OK, intent)
                            finish()
                        } else {
                            showSkipDialog()
                        }
                    }
                })
            } else {
                findViewById<TextView>(ViewIds.skipButton).setVisibility(View.GONE)
            }
        }


        // One cancelable spinner dialog is reused for every request, and onResponse and onError
        // dismiss it.
        progressDialog = ProgressDialog(context)
        progressDialog?.setCancelable(true)
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)


        // Tapping a field clears its error, so a validation message disappears once the user
        // returns to that field.
        emailEditText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                emailEditText?.setError(null)
            }
        })
        passwordEditText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                passwordEditText?.setError(null)
            }
        })
        confirmPasswordEditText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                confirmPasswordEditText?.setError(null)
            }
        })
        firstNameEditText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                firstNameEditText?.setError(null)
            }
        })
        lastNameEditText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                lastNameEditText?.setError(null)
            }
        })
        confirmationCodeEditText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                confirmationCodeEditText.setError(null)
            }
        })
        // Google client setup and the terms text come last; the terms spans need only
        // termsTextView, which is bound above.
        setupGoogleSignIn()
        setupTermsText()
    }

    /**
     * Starts Facebook login with the email and public_profile permissions and registers a callback
     * on a fresh CallbackManager. The login result reaches that callback only through
     * onActivityResult, which forwards non-Google results to callbackManager. On success, a Graph
     * 'me' request fetches the profile fields, and its response becomes a socialLogin call.
     */
    private fun startFacebookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("email", "public_profile"))
        callbackManager = CallbackManager.Factory.create()
        val instance = LoginManager.getInstance()

        if(instance != null) {
            instance.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    Logger.debug(LOG_TAG, "onCancel()")
                }

                // Cancel and error only log; the screen is left unchanged.
                override fun onError(exception: FacebookException) {
                    Logger.debug(LOG_TAG, "onError() " + exception.printStackTrace())
                }

                override fun onSuccess(loginResult: LoginResult) {
                    Logger.debug(LOG_TAG, "onSuccess()")
                    val accessToken = loginResult.accessToken
                    val token = accessToken.userId
                    Logger.debug(LOG_TAG, token)
                    // The Graph callback runs after executeAsync returns, and it sends nothing if
                    // no current token exists by then. The token sent is the one from this login
                    // result, and the picture URL is built from the returned id.
                    val request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken()
                    ) { me, _ ->
                        if (AccessToken.getCurrentAccessToken() != null && presenter != null) {
                            presenter!!.socialLogin(
                                me!!.optString("email"),
                                me.optString("first_name"),
                                me.optString("last_name"),
                                "",
                                me.optString("id"),
                                accessToken.token,
                                "https://graph.facebook.com/" + me.optString("id") + "/picture?height=500",
                                "facebook",
                                ssoSource
                            )
                        }
                    }
                    val bundle = Bundle()
                    bundle.putString("fields", "id,name,link,email,gender,first_name,last_name")
                    request.parameters = bundle
                    request.executeAsync()
                }
            })
        }
    }


    /**
     * Builds a client that requests an ID token for the configured client id, plus the email. With
     * no client id the client stays null, and the Google button shows a toast instead.
     */
    private fun setupGoogleSignIn() {
        googleClientId = googleClientIdFromConfig
        Logger.debug(LOG_TAG, googleClientId)
        if (!TextUtils.isEmpty(googleClientId)) {
            val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            builder.requestIdToken(googleClientId)
            builder.requestEmail()
            googleSignInClient = GoogleSignIn.getClient(this, builder.build())
        }
    }

    /**
     * Shared login path for the login button and for the automatic login after OTP confirmation.
     * Checks run in order, and the first failure sets an error and stops: the id must be an email
     * or phone number, the password must be non-empty, and the network must be available. On
     * success, loginId is stored and presenter.login starts; its answer arrives in onResponse
     * under the login tag.
     */
    private fun attemptLogin(str: String, str2: String) {
        if (!presenter!!.isEmailValid(str) && !presenter!!.isPhoneNumber(str)) {
            loginIdLayout?.error = Html.fromHtml("<font color='red'>Invalid email/mobile </font>")
            loginIdLayout?.requestFocus()
            return
        }
        loginIdLayout?.error = null
        if (str2.isEmpty()) {
            passwordLayout?.error = Html.fromHtml("<font color='red'>Enter password</font>")
            passwordLayout?.requestFocus()
            return
        }
        passwordLayout?.error = null
        if (!Helper.isNetworkAvailable(context)) {
            Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_LONG).show()
        } else {
            // A dialog that is already showing is dismissed before it is shown again with the new
            // message.
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            loginId = str
            progressDialog?.setMessage("Logging in...")
            progressDialog?.show()
            if (presenter != null) {
                presenter!!.login(str, str2, ssoSource)
            }
        }
    }

    /**
     * Fetches categories for the preference dialog shown on a first login. No network, an error
     * response, a false status and an exception while parsing each lead to the landing screen
     * instead. The dialog's done action also opens the landing screen.
     */
    private fun fetchCategories() {
        // The value returned by buildCategoriesUrl is used as the request URL.
        val deviceId = Helper.buildCategoriesUrl(context)
        if (AppConfiguration.getInstance(context).isNetworkAvailable) {
            ApiClient.getInstance(context).getJson(deviceId, object : Response.Listener<JSONObject> {
                override fun onResponse(jsonObject: JSONObject?) {
                    try {
                        val status = jsonObject!!.optBoolean("status")
                        if (status) {
                            val jSONArray = jsonObject.getJSONArray("data")
                            val length = jSONArray.length()
                            for (i in 0 until length) {
                                addCategory(jSONArray.getJSONObject(i), i)
                            }
                            val objDialog = CategoryPreferenceDialog(
                                context, categories, AppConfiguration.getInstance(
                                    context
                                ).design.toolbarConfig
                            )
                            // Done in the dialog opens the landing screen and confirms with a
                            // toast.
                            objDialog.setOnDoneListener {
                                Helper.openLanding(this@SsoLoginActivity)
                                Toast.makeText(
                                    context,
                                    "Category Updated Successfully",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            objDialog.showDialog(false)
                        } else {
                            Helper.openLanding(this@SsoLoginActivity)
                        }
                    } catch (unused: Exception) {
                        Helper.openLanding(this@SsoLoginActivity)
                    }
                }
            }, object : Response.ErrorListener {
                override fun onErrorResponse(volleyError: VolleyError?) {
                    Helper.openLanding(this@SsoLoginActivity)
                }
            },true,false)
        } else {
            Helper.openLanding(this)
        }
    }

    /**
     * A missing or false 'status' goes to showConfirmError, with the 'error' object if there is
     * one. Otherwise the 'data' object goes to onOtpConfirmed, which logs in with the stored
     * credentials.
     */
    private fun handleConfirmResponse(jSONObject: JSONObject?) {
        if (jSONObject != null) {
            Logger.error(LOG_TAG, "response- " + jSONObject.toString())
            val status = jSONObject.has("status")
            if (!status || !jSONObject.getBoolean("status")) {
                showConfirmError(if (jSONObject.has("error")) jSONObject.optJSONObject("error") else null)
            } else {
                onOtpConfirmed(jSONObject.optJSONObject("data"))
            }
        } else {
            showError(null)
        }
    }

    /**
     * Shows errors for registration, null responses and network failures. Code 1101 replaces the
     * server message with the fixed already-registered text, and a null object shows a generic
     * message.
     */
    private fun showError(jSONObject: JSONObject?) {
        if (jSONObject != null) {
            Logger.error(LOG_TAG, "error- " + jSONObject.toString())
            var strOptString = jSONObject.optString("msg")
            if (jSONObject.optInt("code") == 1101) {
                strOptString = "User is already registered with us."
            }
            Toast.makeText(context, strOptString, Toast.LENGTH_LONG).show()
            Snackbar.make(findViewById(android.R.id.content), strOptString, Snackbar.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show()
            Snackbar.make(findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Uses the same status check as handleConfirmResponse: failures go to showLoginError and
     * success goes to handleLoginSuccess.
     */
    @Throws(JSONException::class)
    private fun handleLoginResponse(jSONObject: JSONObject?) {
        if (jSONObject != null) {
            Logger.error(LOG_TAG, "response- " + jSONObject.toString())
            val status = jSONObject.has("status")
            if (!status || !jSONObject.getBoolean("status")) {
                showLoginError(if (jSONObject.has("error")) jSONObject.optJSONObject("error") else null)
            } else {
                handleLoginSuccess(jSONObject)
            }
        } else {
            showError(null)
        }
    }

    /**
     * A successful registration shows the message from 'data' and switches to OTP entry through
     * showMessage; failures go to showError.
     */
    @Throws(JSONException::class)
    private fun handleRegisterResponse(jSONObject: JSONObject?) {
        if (jSONObject != null) {
            Logger.error(SsoLoginActivity::class.java.getSimpleName(), "response- " + jSONObject.toString())
            val status = jSONObject.has("status")
            if (!status || !jSONObject.getBoolean("status")) {
                showError(if (jSONObject.has("error")) jSONObject.optJSONObject("error") else null)
            } else {
                showMessage(jSONObject.optJSONObject("data"))
            }
        } else {
            showError(null)
        }
    }

    /**
     * Single response callback for every SsoLoginHelper request. The progress dialog is dismissed
     * first, so every outcome stops the spinner; then the tag picks the handler. A null or unknown
     * tag does nothing further.
     */
    @Throws(JSONException::class)
    override fun onResponse(jSONObject: JSONObject?, str: String?) {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        if (str != null) {
            when (str) {
                "do.confirm.volley.tag" -> {
                    handleConfirmResponse(jSONObject)
                }
                "do.login.volley.tag" -> {
                    handleLoginResponse(jSONObject)
                }
                "do.register.volley.tag" -> {
                    handleRegisterResponse(jSONObject)
                }
                "do.social.login.volley.tag" -> {
                    handleSocialLogin(jSONObject)
                    Logger.debug(LOG_TAG, jSONObject.toString())
                }
            }
        }
    }

    /**
     * A failure of any request stops the spinner and shows the generic message; the tag is not
     * consulted.
     */
    override fun onError(volleyError: VolleyError?, str: String?) {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        showError(null)
    }

    /**
     * Public accessors for the skip configuration and skip state; both hold their real values only
     * after initViews has run.
     */
    fun getSkipLoginConfig(): SkipLoginConfig? {
        return skipLoginConfig
    }

    fun isSkipped(): Boolean {
        return isSkipped
    }

    /**
     * Google results are matched by googleSignInRequestCode. Every other result is passed to the
     * Facebook callbackManager once a Facebook login has been started.
     */
    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        if (i == googleSignInRequestCode) {
            handleGoogleSignIn(GoogleSignIn.getSignedInAccountFromIntent(intent))
        } else {
            if (callbackManager != null) {
                callbackManager!!.onActivityResult(i, i2, intent)
            }
        }
    }

    /**
     * Handles the Facebook and Google buttons and the sign-up prompt. Each social button checks
     * the network first, and Google also needs a client built from a configured id. The prompt
     * toggles forms: in sign-up mode it shows the login form, otherwise the sign-up form.
     */
    override fun onClick(view: View?) {
        if (view == facebookLoginLL) {
            if (!Helper.isNetworkAvailable(context)) {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
                return
            } else {
                startFacebookLogin()
            }
        } else if (view == termsTextView) {
            if (!Helper.isNetworkAvailable(context)) {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
                return
            }
        }
        // Google is matched by view id and the prompt by identity; the Facebook branch above falls
        // through to these checks, which do not match it.
        if (view != null && view.id == R.id.googleLoginLL) {
            if (!Helper.isNetworkAvailable(context)) {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
                return
            } else if (googleSignInClient != null) {
                startActivityForResult(googleSignInClient!!.signInIntent, googleSignInRequestCode)
                return
            } else {
                Toast.makeText(context, "Google client id not found", Toast.LENGTH_SHORT).show()
                return
            }
        } else if (view === signupTextView && isSignupMode) {
            showLoginForm()
            return
        } else if (view === signupTextView) {
            showSignupForm()
            return
        }
    }

    /**
     * Collects the OTP from whichever layout showVerificationView chose and sends it with loginId.
     * In the four-box layout every box must be filled, and the boxes are joined in order, e.g.
     * '4','7','0','2' gives '4702'. No request is sent while loginId is empty.
     */
    fun onConfirmCodeSubmit(view: View?) {
        if (!Helper.isNetworkAvailable(context)) {
            Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_LONG).show()
        }
        // This must use the same condition as showVerificationView so that the code is read from
        // the widgets actually on screen.
        if (ssoLogin?.formConfig?.signupVerificationConfig?.signupVerificationFields?.otp?.inputType != "char") {
            if (findViewById<TextInputEditText>(ViewIds.otpPosOneET).text.toString().isEmpty() ||
                    findViewById<TextInputEditText>(ViewIds.otpPosTwoET).text.toString().isEmpty() ||
                    findViewById<TextInputEditText>(ViewIds.otpPosThreeET).text.toString().isEmpty() ||
                    findViewById<TextInputEditText>(ViewIds.otpPosFourET).text.toString().isEmpty()) {
                Toast.makeText(context, "Please enter valid OTP", Toast.LENGTH_SHORT).show()
                return
            }
            val sb = StringBuilder()
            val str1 = findViewById<TextInputEditText>(ViewIds.otpPosOneET).text.toString()
            val str3 = findViewById<TextInputEditText>(ViewIds.otpPosTwoET).text.toString()
            val str4 = findViewById<TextInputEditText>(ViewIds.otpPosThreeET).text.toString()
            val str7 = findViewById<TextInputEditText>(ViewIds.otpPosFourET).text.toString()
            sb.append(str1)
            sb.append(str3)
            sb.append(str4)
            sb.append(str7)
            val string = sb.toString()
            Logger.debug("LOG_TAG", string)
            if (Helper.isNonEmpty(loginId)) {
                progressDialog?.setMessage("Confirming account...")
                progressDialog?.show()
                if (presenter != null) {
                    presenter!!.confirmOtp(string, loginId, ssoSource)
                }
            }
        } else {
            if (confirmationCodeEditText.text.toString().isEmpty()) {
                Toast.makeText(context, "Please enter valid OTP", Toast.LENGTH_SHORT).show()
                return
            }
            val string2 = confirmationCodeEditText.text.toString()
            Logger.debug("LOG_TAG", string2)
            if (Helper.isNonEmpty(loginId)) {
                progressDialog?.setMessage("Confirming account...")
                progressDialog?.show()
                if (presenter != null) {
                    presenter!!.confirmOtp(string2, loginId, ssoSource)
                }
            }
        }
    }

    /**
     * initViews must run before applyUiConfig, because applyUiConfig reads the view fields and the
     * presenter that initViews assigns.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_sso_login)
        initViews()
        applyUiConfig()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        getMenuInflater().inflate(R.menu.menu_sso_login, menu)
        return true
    }

    /**
     * The countdown is cancelled before the activity is destroyed, so it stops ticking once the
     * screen is gone.
     */
    override fun onDestroy() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        super.onDestroy()
    }

    fun onLoginClick(view: View?) {
        val trim = emailEditText?.text.toString().trim { it <= ' ' }
        val trim2 = passwordEditText?.text.toString().trim { it <= ' ' }
        attemptLogin(trim, trim2)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * In sign-up mode, validates the form in a fixed order and stops at the first failure:
     * mandatory first name, mandatory last name, login id per the validation flags, password
     * pattern, confirm password, network, then the terms checkbox. Outside sign-up mode it simply
     * logs in.
     */
    fun onRegisterClick(view: View?) {
        val strMessage: String?
        if (isSignupMode) {
            val trim = emailEditText?.text.toString().trim { it <= ' ' }
            val trim2 = passwordEditText?.text.toString().trim { it <= ' ' }
            val trim3 = confirmPasswordEditText?.text.toString().trim { it <= ' ' }
            val trim4 = firstNameEditText?.text.toString().trim { it <= ' ' }
            val trim5 = lastNameEditText?.text.toString().trim { it <= ' ' }
            if (isFirstNameMandatory && trim4.isEmpty()) {
                firstNameLayout?.error = Html.fromHtml("<font color='red'>Enter first Name</font>")
                firstNameLayout?.requestFocus()
                return
            }
            firstNameLayout?.error = null
            if (isLasNameMandatory && trim5.isEmpty()) {
                lastNameLayout?.error = Html.fromHtml("<font color='red'>Enter Last Name</font>")
                lastNameLayout?.requestFocus()
                return
            }
            lastNameLayout?.error = null
            if (validateEmail && validateMobile) {
                if (!presenter!!.isEmailValid(trim) && !presenter!!.isPhoneNumber(trim)) {
                    loginIdLayout?.error =
                        Html.fromHtml("<font color='red'>Invalid email/mobile </font>")
                    loginIdLayout?.requestFocus()
                    return
                }
            } else if (validateEmail) {
                if (!presenter!!.isEmailValid(trim)) {
                    loginIdLayout?.error =
                        Html.fromHtml("<font color='red'>Invalid email </font>")
                    loginIdLayout?.requestFocus()
                    return
                }
            } else if (validateMobile && !presenter!!.isPhoneNumber(trim)) {
                loginIdLayout?.error =
                    Html.fromHtml("<font color='red'>Invalid mobile </font>")
                loginIdLayout?.requestFocus()
                return
            }
            loginIdLayout?.error = null
            // signupConfig.ssoFields.password is required here, since it is read through !!.
            var passwordFields = ssoLogin!!
                .formConfig!!.signupConfig!!.ssoFields!!.password

            // Default rule: 8 to 16 non-space characters, with at least one digit, one lowercase
            // letter, one uppercase letter and one of @#$*%^&-+=(). 'Abcdef1@' passes, while
            // 'abcdef1@' fails for lack of an uppercase letter. A non-empty regex and error
            // message in the config replace the defaults.
            var regexExpression = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$*%^&\\-+=()])(?=\\S+$).{8,16}$"
            if (passwordFields!!.regex != null && !passwordFields.regex!!.isEmpty()) {
                regexExpression = passwordFields.regex
            }
            if (passwordFields.errorMessage != null && !passwordFields.errorMessage!!.isEmpty()) {
                strMessage = passwordFields.errorMessage
            } else {
                strMessage = "Use 8-16 characters with a mix of letters, one uppercase, numbers & special characters."
            }
            // matches() tests the whole password, so a config regex must describe the full value.
            if (!Pattern.compile(regexExpression, Pattern.MULTILINE).matcher(trim2).matches()) {
                passwordLayout?.error = Html.fromHtml("<font color='red'>$strMessage</font>")
                passwordLayout?.requestFocus()
                return
            }
            passwordLayout?.error = null
            // Example: password 'Abcdef1@' with confirm value 'abc' fails with 'Passwords must
            // match'.
            if (confirmPasswordRequired && (trim3.isEmpty() || trim3 != trim2)) {
                val strMessagess = if (trim3 != trim2) "Passwords must match" else "Confirm password"
                confirmPasswordLayout?.error =
                    Html.fromHtml("<font color='red'>$strMessagess</font>")
                confirmPasswordLayout?.requestFocus()
                return
            }
            confirmPasswordLayout?.error = null
            if (!Helper.isNetworkAvailable(context)) {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "No Internet Connection",
                    Snackbar.LENGTH_LONG
                ).show()
                return
            }
            if (!termsAndConditionsCheckBox!!.isChecked) {
                termsAndConditionsCheckBox?.error = Html.fromHtml("<font color='red'>$</font>")
                termsAndConditionsCheckBox?.requestFocus()
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Please accept the terms and conditions.",
                    Snackbar.LENGTH_LONG
                ).show()
                return
            }
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            // Stored so that the OTP screen and onOtpConfirmed can use the id and password after
            // the server replies.
            loginId = trim
            tempPassword = trim2
            // From the register button the message is 'Registering...'. From any other view the
            // running countdown is stopped and its text cleared, and the message is 'Sending OTP'.
            // Both paths send the same register request.
            if (view!!.id == R.id.btn_register) {
                progressDialog?.setMessage("Registering...")
            } else {
                if (countDownTimer != null) {
                    val textView = findViewById<TextView>(ViewIds.timerTV)
                    textView.text = ""
                    countDownTimer!!.cancel()
                }
                progressDialog?.setMessage("Sending OTP")
            }
            progressDialog?.show()
            if (presenter != null) {
                presenter!!.register(trim, trim2, trim4, trim5, ssoSource)
                return
            }
            return
        }
        onLoginClick(view)
    }

    fun showForgotPwdDialog(view: View?) {
        if (!Helper.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
        } else {
            startActivity(Intent(this, SsoForgotPasswordActivity::class.java))
        }
    }

    /**
     * The defaults apply when no error object came back. Code 1507 puts the message on the single
     * code field and focuses it; any other code shows a snackbar.
     */
    fun showConfirmError(jSONObject: JSONObject?) {
        var strOptString = "Error in confirming account"
        var iOptInt = 1202
        if (jSONObject != null) {
            try {
                iOptInt = jSONObject.optInt("code")
                strOptString = jSONObject.optString("msg")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (iOptInt == 1507) {
            confirmationCodeEditText.error =
                Html.fromHtml("<font color='red'>$strOptString</font>")
            confirmationCodeEditText.requestFocus()
            return
        }
        Snackbar.make(findViewById(android.R.id.content), strOptString, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Checks that all four OTP boxes are filled and joins their contents in order, the same way
     * onConfirmCodeSubmit does.
     */
    fun updatePassword(view: View) {

        if (findViewById<TextInputEditText>(ViewIds.otpPosOneET).text.toString().isEmpty() ||
                findViewById<TextInputEditText>(ViewIds.otpPosTwoET).text.toString().isEmpty() ||
                findViewById<TextInputEditText>(ViewIds.otpPosThreeET).text.toString().isEmpty() ||
                findViewById<TextInputEditText>(ViewIds.otpPosFourET).text.toString().isEmpty()) {
            Toast.makeText(context, "Please enter valid OTP", Toast.LENGTH_SHORT).show()
            return
        }
        val sb = StringBuilder()
        val str1 = findViewById<TextInputEditText>(ViewIds.otpPosOneET).text.toString()
        val str3 = findViewById<TextInputEditText>(ViewIds.otpPosTwoET).text.toString()
        val str4 = findViewById<TextInputEditText>(ViewIds.otpPosThreeET).text.toString()
        val str7 = findViewById<TextInputEditText>(ViewIds.otpPosFourET).text.toString()
        sb.append(str1)
        sb.append(str3)
        sb.append(str4)
        sb.append(str7)
        Logger.debug("LOG_TAG", sb.toString())
    }

    @Throws(JSONException::class)
    fun onOtpConfirmed(json: JSONObject) {
        val strOptString = json.optString("msg")
        Logger.error(LOG_TAG, "msg- " + strOptString.toString())
        attemptLogin(loginId, tempPassword)
    }

    /**
     * Same shape as showConfirmError, but code 1507 marks the email field instead of the code
     * field.
     */
    fun showLoginError(jSONObject: JSONObject?) {
        var strOptString = "Error in Logging"
        var iOptInt = 1202
        if (jSONObject != null) {
            try {
                iOptInt = jSONObject.optInt("code")
                strOptString = jSONObject.optString("msg")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (iOptInt == 1507) {
            if (emailEditText != null) emailEditText!!.error =
                Html.fromHtml("<font color='red'>$strOptString</font>")
            if (emailEditText != null) emailEditText!!.requestFocus()
            return
        }
        Snackbar.make(findViewById(android.R.id.content), strOptString, Snackbar.LENGTH_LONG).show()
    }

    fun onResendCode(view: View?) {}

    /**
     * Moves focus between the four OTP boxes as they fill or empty. One character in box one, two
     * or three moves focus to the next box; emptying box two, three or four moves it to the
     * previous one. Example: typing '5' in box two focuses box three, and clearing box four
     * focuses box three.
     */
    inner class OtpTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            val textViewId = editable.toString()
            when (this.view.id) {
                R.id.otpPosFourET -> if (textViewId.isEmpty()) {
                    findViewById<TextInputEditText>(ViewIds.otpPosThreeET).requestFocus()
                }
                R.id.otpPosOneET -> if (textViewId.length == 1) {
                    findViewById<TextInputEditText>(ViewIds.otpPosTwoET).requestFocus()
                }
                R.id.otpPosThreeET -> if (textViewId.length == 1) {
                    findViewById<TextInputEditText>(ViewIds.otpPosFourET).requestFocus()
                } else if (textViewId.isEmpty()) {
                    findViewById<TextInputEditText>(ViewIds.otpPosTwoET).requestFocus()
                }
                R.id.otpPosTwoET -> if (textViewId.length == 1) {
                    findViewById<TextInputEditText>(ViewIds.otpPosThreeET).requestFocus()
                } else if (textViewId.isEmpty()) {
                    findViewById<TextInputEditText>(ViewIds.otpPosOneET).requestFocus()
                }
            }
        }
    }
}
