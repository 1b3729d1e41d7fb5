/*
 * Runs a two-step password reset: the user enters an email or mobile identifier, which is checked
 * against configured rules and sent through SsoLoginHelper, and a successful reply reveals the OTP
 * and new-password fields for the second request. SsoLoginHelper reports back through the
 * SsoCallback methods onResponse and onError, which route each result by its request tag to the
 * matching handler. Steps are switched by toggling view visibility within one layout rather than
 * by opening new screens. initViews must run before any step method, because it binds the lateinit
 * views and reads the design configuration. The identifier from the first step is kept in email
 * and reused for the update call.
 */
package com.ralvotor.whitelabel.ssologin

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import app.view.ids.ViewIds
import app.logging.Logger

import com.android.volley.VolleyError
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.Fields
import com.ralvotor.whitelabel.entity.FormLoginConfig
import com.ralvotor.whitelabel.entity.SsoFields
import com.ralvotor.whitelabel.entity.designConfigs.Design
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.Helper

import java.util.regex.Pattern

import org.json.JSONObject

/**
 * Acts as the SsoCallback for its own SsoLoginHelper, so every network result for both steps comes
 * back to onResponse or onError on this instance.
 */
class SsoForgotPasswordActivity : BaseActivity(), SsoLoginHelper.SsoCallback {

    private lateinit var ssoLoginHelper: SsoLoginHelper
    /**
     * Holds the trimmed identifier from the last requestPassword call; updatePassword refuses to
     * send anything while it is empty.
     */
    private var email = ""
    /**
     * Defaults used when the configuration has no userName entry: only email format is checked
     * unless config says otherwise.
     */
    private var validateMobile: Boolean = false
    private var validateEmail: Boolean = true
    private lateinit var context: Context
    private lateinit var etEmail: TextView
    private lateinit var etCode: EditText
    private lateinit var etPassword: TextView
    private lateinit var etRepassword: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var btnSubmit: Button
    private lateinit var btnSubmitCode: Button
    private lateinit var btnResendOtp: Button
    private lateinit var tvCodeMessage: TextView
    /**
     * Null when the design has no SSO login section, in which case every configured label, colour
     * and rule falls back to its default.
     */
    private var ssoLoginConfig: SsoLogin?=null
    /**
     * Reset source sent with both requests; it is the configured source when SSO is enabled,
     * otherwise the package name.
     */
    private  var ssoSource: String = ""
    private val tag : String = SsoForgotPasswordActivity::class.java.simpleName
    /**
     * Null when the config has no OTP section; every use goes through safe calls except the length
     * filter block, which is guarded by a null check.
     */
    private var forgotPasswordOtpFields: SsoFields? =null

    private var forgotPasswordFields: SsoFields?=null
    /**
     * Binds views and reads configuration; it must run after setContentView and before
     * showEmailStep, which relies on the helper and views set here.
     */
    private fun initViews() {
        context = this
        ssoLoginHelper = SsoLoginHelper(this, this)
        val design : Design = AppConfiguration.getInstance(this).design
        ssoLoginConfig = design.ssoLogin
        ssoLoginConfig?.let {
           if(it.isSsoEnable!!)  ssoSource = it.ssoSource!!
        }
        // Covers both SSO being disabled and an empty configured source, so requests always carry
        // some source value.
        if (!Helper.isNonEmpty(ssoSource)) {
          ssoSource = context.packageName
        }

        // Any exception while walking the config leaves forgotPasswordFields null, and the email
        // step then uses default hints and button styles.
        try {

            ssoLoginConfig?.let {
                it.formConfig?.let {
                    forgotPasswordFields =
                        it.forgotPasswordConfig?.let { it1 -> it1.forgotPasswordFields }
                }
            }

        }catch (e: Exception){

        }
        try {

            ssoLoginConfig?.let {
                it.formConfig?.let {
                    forgotPasswordOtpFields =
                        it.forgotPasswordOtpConfig?.let { it1 -> it1.forgotPasswordOtpFields }
                }
            }

        }catch (e: Exception){

        }
        setupToolbar()
        etEmail = findViewById(R.id.et_email)
        etCode = findViewById(R.id.et_code)
        etPassword = findViewById(R.id.et_password)
        etRepassword = findViewById(R.id.et_repassword)
        progressBar = findViewById(R.id.pbProgressFull)
        btnSubmit = findViewById(R.id.btn_submit)
        btnSubmitCode = findViewById(R.id.btn_submit_code)
        tvCodeMessage = findViewById(R.id.tv_code_message)
        btnResendOtp = findViewById(R.id.btn_resend_otp)
        // Configures the code field from the OTP settings: a positive length caps input, for
        // example 6 allows at most six characters, while 0 applies no filter at all.
        if (forgotPasswordOtpFields != null) {
            val FilterArray = arrayOfNulls<InputFilter>(1)
            FilterArray[0] = InputFilter.LengthFilter(forgotPasswordOtpFields?.otp?.length!!)
            if (forgotPasswordOtpFields?.otp?.length!! > 0) {
                etCode.filters = FilterArray
            }
            // Only the value "char" gives a text keyboard; any other value, including a missing
            // one, gives a numeric keyboard.
            when (forgotPasswordOtpFields?.otp?.inputType) {
                "char" -> {
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT)
                }
                else -> {
                    etCode.setInputType(InputType.TYPE_CLASS_NUMBER)
                }
            }
        }
        forgotPasswordOtpFields?.let {
            it.resendOtp?.let {
                it.label?.let {
                    btnResendOtp.text = it
                }
            }
        }
        // Colours may be null here when no resend config exists; styleButton receives them as they
        // are.
        ssoLoginHelper.styleButton(btnResendOtp,forgotPasswordOtpFields?.resendOtp?.backgroundColor, forgotPasswordOtpFields?.resendOtp?.textColor)
    }

    /**
     * Shows the server's msg as both a toast and a snackbar; a null object gives the generic
     * message instead. If the object lacks msg, optString yields an empty string, so both messages
     * appear blank.
     */
    private fun showError(json: JSONObject?) {
        json?.let {
            Logger.error(tag,"error- "+json.toString())
            val msg = json.optString("msg")
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            val snackbar = Snackbar.make(findViewById(android.R.id.content),
                    msg, Snackbar.LENGTH_LONG)
            snackbar.show()
            return
        }
        Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_LONG).show()
        val snackbar = Snackbar.make(findViewById(android.R.id.content),
                "Some thing went wrong", Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    /**
     * Shows the server message as a long toast, a snackbar when msg is non-null, and a short
     * toast, then replaces the form with the success screen.
     */
    private fun showPasswordResetSuccess(json: JSONObject?) {
        val msg = json?.optString("msg")
        Logger.error(SsoLoginActivity::class.java.simpleName,"msg- "+msg)
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        msg?.let {
            val snackbar = Snackbar.make(findViewById(android.R.id.content),
                    it, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        showSuccessScreen()
    }

    /**
     * Handles the first request's reply: it succeeds only when status is true and data is an
     * object. For example, {"status":true,"data":{"msg":"sent"}} moves to the OTP step, while
     * {"status":false,"error":{"msg":"x"}} shows x and brings back the identifier field and submit
     * button that requestPassword hid.
     */
    private fun handleRequestResponse(json: JSONObject?) {
        json?.let {
            Logger.error(SsoLoginActivity::class.java.simpleName,"response- "+json.toString())
            if (json.has("status") && json.getBoolean("status") && json.optJSONObject("data") != null) {
                handleOtpSentResponse(json.optJSONObject("data"))
                return
            }
            showError(if (json.has("error")) json.optJSONObject("error") else null)
            etEmail.visibility = View.VISIBLE
            btnSubmit.visibility = View.VISIBLE
            return
        }
        showError(null)
    }

    /**
     * Announces the sent code using the data object's msg, then reveals the OTP step.
     */
    private fun handleOtpSentResponse(json: JSONObject?) {
        val msg = json?.optString("msg")
        Logger.error(SsoLoginActivity::class.java.simpleName,"msg- "+msg)
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        msg?.let {
            val snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                it, Snackbar.LENGTH_LONG
            )
            snackbar.show()}
        showOtpStep()
    }

    /**
     * Same success test as handleRequestResponse. On failure it restores the submit-code and
     * resend buttons that updatePassword hid, so the user can retry with the same identifier.
     */
    private fun handleUpdatePasswordResponse(json: JSONObject?) {
        json?.let {
            Logger.error(SsoLoginActivity::class.java.simpleName,"response- "+json)
            if (json.has("status") && json.getBoolean("status") && json.optJSONObject("data") != null) {
                showPasswordResetSuccess(json.optJSONObject("data"))
                return
            }
            showError(if (json.has("error")) json.optJSONObject("error") else null)
            btnSubmitCode.visibility = View.VISIBLE
            btnResendOtp.visibility = View.VISIBLE
            return
        }
        showError(null)
    }

    /**
     * Final state: hides every form view from both steps and shows only the success image, texts
     * and login button.
     */
    private fun showSuccessScreen() {
        findViewById<TextView>(ViewIds.letsStartedTV).visibility = View.GONE
        findViewById<TextView>(ViewIds.tagLineTV).visibility = View.GONE
        findViewById<ImageView>(ViewIds.otpVerificationIV).visibility = View.GONE
        findViewById<TextInputLayout>(ViewIds.loginIdTIL).visibility = View.GONE
        btnSubmit.visibility = View.GONE
        findViewById<TextInputLayout>(ViewIds.otpTIL).visibility = View.GONE
        findViewById<TextInputLayout>(ViewIds.newPasswordTIL).visibility = View.GONE
        findViewById<TextInputLayout>(ViewIds.confirmPasswordTIL).visibility = View.GONE
        btnSubmitCode.visibility = View.GONE
        findViewById<TextView>(ViewIds.resentOtpTV).visibility = View.GONE
        findViewById<ImageView>(ViewIds.nofile).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.resetpasswordSuccessTitle).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.resetpasswordSuccessMessage).visibility = View.VISIBLE
        findViewById<Button>(ViewIds.loginButton).visibility = View.VISIBLE
        // Opens the login screen and finishes this one, so pressing back from login does not
        // return to the completed reset form.
        findViewById<Button>(ViewIds.loginButton).setOnClickListener {
                startActivity(Intent(this, SsoLoginActivity::class.java))
                finish()
        }
    }

    /**
     * Initial state: only the identifier field and submit button are visible, and the field is
     * re-enabled in case it was locked by the OTP step.
     */
    private fun showEmailStep() {
        progressBar.setVisibility(View.GONE)
        findViewById<TextInputLayout>(ViewIds.loginIdTIL).setVisibility(View.VISIBLE)
        findViewById<TextInputLayout>(ViewIds.loginIdTIL).setEnabled(true)
        btnSubmit.setVisibility(View.VISIBLE)
        findViewById<TextInputLayout>(ViewIds.otpTIL).setVisibility(View.GONE)
        findViewById<TextInputLayout>(ViewIds.newPasswordTIL).setVisibility(View.GONE)
        findViewById<TextInputLayout>(ViewIds.confirmPasswordTIL).setVisibility(View.GONE)
        tvCodeMessage.setVisibility(View.GONE)
        btnSubmitCode.setVisibility(View.GONE)
        btnResendOtp.setVisibility(View.GONE)

        findViewById<TextInputLayout>(ViewIds.loginIdTIL).setHint(forgotPasswordFields?.userName?.label)
        // The submit button takes the colours of the forgot-password config's signupButton entry.
        val ssoButton = forgotPasswordFields?.signupButton
        ssoLoginHelper.styleButton(btnSubmit,ssoButton?.backgroundColor,
            ssoButton?.textColor)
    }


    private fun showOtpStep() {

        // Locks the identifier field, so the value saved in email cannot change between the two
        // requests.
        findViewById<TextInputLayout>(ViewIds.loginIdTIL).setEnabled(false)
        findViewById<TextInputLayout>(ViewIds.otpTIL).visibility = View.VISIBLE
        progressBar.setVisibility(View.GONE)
        btnSubmit.setVisibility(View.GONE)
        // Made visible first; the block below hides it again only when an OTP config exists and
        // didNotReceiveOtp is absent or off, so with no OTP config it stays visible.
        findViewById<TextView>(ViewIds.resentOtpTV).visibility = View.VISIBLE
        btnSubmitCode.setVisibility(View.VISIBLE)
        findViewById<TextInputLayout>(ViewIds.newPasswordTIL).visibility = View.VISIBLE
        findViewById<TextInputLayout>(ViewIds.confirmPasswordTIL).visibility = View.VISIBLE
        findViewById<TextInputLayout>(ViewIds.otpTIL).hint = forgotPasswordOtpFields?.otp?.label
        ssoLoginConfig?.let {
            it.formConfig?.let{
                it.forgotPasswordOtpConfig?.let{
                    // An empty or missing configured message falls back to the bundled tagline
                    // string. With no OTP config at all, the tagline is left unchanged.
                    if(it.message != null && it.message.length>0){
                        findViewById<TextView>(ViewIds.tagLineTV).setText(it.message)
                    }
                    else{
                        findViewById<TextView>(ViewIds.tagLineTV).setText(getString(R.string.reset_password_enter_details_tagline))
                    }
                }
            }
        }
           forgotPasswordOtpFields?.let {
               if (it.didNotReceiveOtp != null && it.didNotReceiveOtp.isStatus) {
                   it.didNotReceiveOtp.label?.let {
                       // Html.fromHtml with a mode flag exists only from API 24, so older devices
                       // use the single-argument form.
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                           findViewById<TextView>(ViewIds.resentOtpTV)
                                   ?.setText(Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT));

                       } else {
                           findViewById<TextView>(ViewIds.resentOtpTV)
                                   ?.setText(Html.fromHtml(it));
                       }

                   }
                   findViewById<TextView>(ViewIds.resentOtpTV).visibility = View.VISIBLE
               }else{
                   findViewById<TextView>(ViewIds.resentOtpTV).visibility = View.GONE
               }
           }
            val ssoButton = forgotPasswordOtpFields?.signupButton
            ssoLoginHelper.styleButton(btnSubmitCode,ssoButton?.backgroundColor,
                ssoButton?.textColor)
    }

    /**
     * Clears the toolbar title and shows the up arrow, which onOptionsItemSelected turns into a
     * back press.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Hides the progress bar for every reply, then dispatches by tag. A null tag, or any tag other
     * than the two request tags, is ignored after the progress bar is hidden.
     */
    override fun onResponse(response: JSONObject?, tag: String?) {
        progressBar.setVisibility(View.GONE)
        tag?.let {
            when (tag) {
                "request.password.volley.tag" -> handleRequestResponse(response)
                "update.password.volley.tag" -> handleUpdatePasswordResponse(response)
            }
        }
    }

    /**
     * Network failures always show the generic message, then restore whichever buttons the failed
     * request had hidden.
     */
    override fun onError(error: VolleyError, tag: String?) {
        progressBar.setVisibility(View.GONE)
        showError(null)
        when (tag) {
            "request.password.volley.tag" -> btnSubmit.visibility = View.VISIBLE
            "update.password.volley.tag" -> {
                btnSubmitCode.visibility = View.VISIBLE
                btnResendOtp.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Closes the screen without sending any request.
     */
    fun cancel(view: View) {
        finish()
    }

    /**
     * The layout must be set before initViews so its findViewById calls resolve, and initViews
     * must finish before showEmailStep uses the views.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sso_forgot_password)
        initViews()
        showEmailStep()
    }

     override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * First step: checks connectivity and the identifier format, then hides the submit button and
     * sends the reset request; the reply arrives in onResponse or onError.
     */
    fun requestPassword(view: View) {
        if (!Helper.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
            return
        }
        // Trimming with it <= ' ' strips spaces and control characters from both ends, and the
        // result is stored in email even if the checks below reject it.
        email = etEmail.getText().toString().trim({ it <= ' ' })
        if (email.isEmpty()) {
            findViewById<TextInputLayout>(ViewIds.loginIdTIL).setError(Html.fromHtml("<font color='red'>Enter email</font>"))
            findViewById<TextInputLayout>(ViewIds.loginIdTIL).requestFocus()
            return
        }

        // Configured flags replace the current values; without a userName config the previous
        // values stay, so initially only email format is checked.
        validateMobile = forgotPasswordFields?.userName?.shouldValidateMobile() ?: validateMobile
        validateEmail = forgotPasswordFields?.userName?.shouldValidateEmail() ?: validateEmail
        // With both flags set, input passes if it is either a valid email or a phone number. With
        // only one flag set, only that format is accepted. With neither set, any non-empty input
        // is sent.
        if(validateEmail && validateMobile) {
            if (!ssoLoginHelper.isEmailValid(email) && !ssoLoginHelper.isPhoneNumber(
                    email
                )
            ) {
                findViewById<TextInputLayout>(ViewIds.loginIdTIL).setError(
                    Html.fromHtml("<font color='red'>Invalid email/mobile </font>"))
                findViewById<TextInputLayout>(ViewIds.loginIdTIL).requestFocus()
                return
            }
        }else if(validateEmail){
            if (!ssoLoginHelper.isEmailValid(email)) {
                findViewById<TextInputLayout>(ViewIds.loginIdTIL).setError(
                    Html.fromHtml("<font color='red'>Invalid email </font>"))
                    findViewById<TextInputLayout>(ViewIds.loginIdTIL).requestFocus()
                return
            }
        }else if(validateMobile ){
                if(!ssoLoginHelper.isPhoneNumber(email)){
                    findViewById<TextInputLayout>(ViewIds.loginIdTIL).setError(
                        Html.fromHtml("<font color='red'>Invalid mobile </font>"))
                        findViewById<TextInputLayout>(ViewIds.loginIdTIL).requestFocus()
                    return
                }
        }
        findViewById<TextInputLayout>(ViewIds.loginIdTIL).setError(null)
        // Hiding the button while the progress bar shows prevents a second submit until onResponse
        // or onError restores it.
        btnSubmit.setVisibility(View.GONE)
        progressBar.setVisibility(View.VISIBLE)
        ssoLoginHelper.requestPasswordReset(email,ssoSource)
    }

    /**
     * Second step: needs the identifier saved by requestPassword, then checks the code, the new
     * password against the signup password rule and the confirmation, before sending the update.
     */
    fun updatePassword(view: View?) {
        if (!Helper.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
            return
        }
        if(email.isEmpty()){
            Toast.makeText(context, "Please try later", Toast.LENGTH_SHORT).show()
            return
        }

        val code = etCode.getText().toString().trim({ it <= ' ' })
        val newPassword = etPassword.getText().toString().trim({ it <= ' ' })
        val confirmPassword = etRepassword.getText().toString().trim({ it <= ' ' })


        val min_character= forgotPasswordOtpFields?.password?.minCharacterPwd

        if (code.isEmpty()) {
            findViewById<TextInputLayout>(ViewIds.otpTIL).setError(
                Html.fromHtml("<font color='red'>Enter code</font>"))
            findViewById<TextInputLayout>(ViewIds.otpTIL).requestFocus()
            return
        }
        findViewById<TextInputLayout>(ViewIds.otpTIL).setError(null)

        // The new password is validated against the signup password rules
        val formConfig: FormLoginConfig = ssoLoginConfig!!.formConfig!!
        val passwordConfig: Fields = formConfig!!.signupConfig!!.ssoFields!!.password!!
        // A null or empty configured regex falls back to a built-in rule. That rule requires a
        // digit, a lowercase and an uppercase letter, one of the listed symbols, no whitespace and
        // 8 to 16 characters. For example, "Abcdef1@" passes, while "abcdef1@" fails for lacking
        // an uppercase letter.
        var regexp = if (passwordConfig.regex != null) {
            if (passwordConfig.regex?.length == 0)
                "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#\$*%^&\\-+=()])(?=\\S+\$).{8,16}\$"
            else
                passwordConfig.regex!!
        } else {
            "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#\$*%^&\\-+=()])(?=\\S+\$).{8,16}$"
        }
        // Falls back the same way as the regex: null or empty config text uses the built-in
        // description of the default rule.
        var errorMessage = if (passwordConfig.errorMessage != null) {
            if (passwordConfig.errorMessage?.length == 0)
                "Use 8-16 characters with a mix of letters, one uppercase, numbers & special characters."
            else passwordConfig.errorMessage!!
        } else {
            "Use 8-16 characters with a mix of letters, one uppercase, numbers & special characters."
        }
        // matches() requires the whole password to fit the pattern, not just a part of it.
        val passwordmatcher = Pattern.compile(regexp, Pattern.MULTILINE).matcher(newPassword)
        if (!passwordmatcher.matches()) {
            findViewById<TextInputLayout>(ViewIds.newPasswordTIL).setError(
                    Html.fromHtml("<font color='red'>" + errorMessage + "</font>"))
            findViewById<TextInputLayout>(ViewIds.newPasswordTIL).requestFocus()
            return
        }
        findViewById<TextInputLayout>(ViewIds.newPasswordTIL).setError(null)

        // Mismatch is checked first, so an empty confirmation beside a non-empty password reports
        // "Passwords must match"; "Enter password again" appears only when both are empty, which
        // requires a regex that accepts empty input.
        if (confirmPassword.isEmpty() || confirmPassword != newPassword) {
            val error = if (confirmPassword != newPassword) "Passwords must match" else "Enter password again"
            findViewById<TextInputLayout>(ViewIds.confirmPasswordTIL).setError(
                Html.fromHtml("<font color='red'>$error</font>"))
            findViewById<TextInputLayout>(ViewIds.confirmPasswordTIL).requestFocus()
            return
        }
        findViewById<TextInputLayout>(ViewIds.confirmPasswordTIL).setError(null)
        // Hides both buttons during the request; handleUpdatePasswordResponse or onError brings
        // them back on failure.
        btnSubmitCode.visibility = View.GONE
        btnResendOtp.visibility = View.GONE
        progressBar.setVisibility(View.VISIBLE)
        ssoLoginHelper.updatePassword(email, code, newPassword,ssoSource)
    }
}
