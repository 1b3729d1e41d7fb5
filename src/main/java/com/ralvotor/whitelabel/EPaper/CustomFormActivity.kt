/*
 * Shows a configurable profile form after login, fetches a list of gift titles for a spinner,
 * validates the input and posts it to register a custom profile. onCreate sets the layout, then
 * setupForm reads the read-after-login config, starts fetchGifts and shows or hides each field.
 * The fetch callback fills giftsArray and builds the spinner, whose selection sets giftChoice. The
 * submit click checks the mandatory fields and giftChoice, then registerCustomProfile sends them
 * with nick, the stored email and the session key. On a registered reply it stores a preference
 * flag, returns RESULT_OK with a status extra and finishes.
 */
package com.ralvotor.whitelabel.EPaper

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import app.view.ids.ViewIds
import app.logging.Logger
import app.net.ApiClient

import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle
import com.ralvotor.whitelabel.EPaper.home.GiftsAdapter
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.CustomFormConfig
import com.ralvotor.whitelabel.entity.CustomFormFields
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.UserPrefs

import org.json.JSONObject

class CustomFormActivity : BaseActivity() {

    /**
     * Set at the start of setupForm, and registerCustomProfile reads prefs through it, so it must
     * be assigned before any submit.
     */
    private lateinit var mContext: CustomFormActivity
    private var readAfterLoginConfig: ReadAfterLoginConfig? = null
    private var customFormConfig: CustomFormConfig? = null
    private var customFormFields: CustomFormFields? = null
    private lateinit var userPreferences: UserPrefs
    private lateinit var giftsAdapter: GiftsAdapter
    /**
     * Filled by the gift fetch and shared with the spinner adapter, so spinner positions index
     * straight into it.
     */
    private val giftsArray = ArrayList<EpaperTitle>()
    /**
     * Title id of the selected gift; it stays empty until a spinner item is selected, and submit
     * refuses to send while it is empty.
     */
    private var giftChoice = ""
    /**
     * These three are copied from the read-after-login config in setupForm; nick is sent with the
     * profile, and the tag values build the gift request path.
     */
    private var nick = ""
    private var tagKey = ""
    private var tagType = ""

    /**
     * Clears the list and starts an asynchronous request; the list it returns is filled later by
     * the response callback, not by the time this method returns.
     */
    private fun fetchGifts(): ArrayList<EpaperTitle> {
        giftsArray.clear()
        // For example, tagKey "k" and tagType "t" give the base plus
        // "v1/tag/gettitlesbytag/tag_key/k/tag_type/t/in_ralvotor/true", because the boolean is
        // concatenated as text.
        val tagApi = AppConfiguration.BUILD_BASED_BASE_API + "v1/tag/" + "gettitlesbytag/" + "tag_key/" + tagKey + "/tag_type/" + tagType + "/in_ralvotor/" + true
        ApiClient.getInstance(this).getJson(tagApi, Response.Listener { response ->
            if (response != null) {
                // A null response does nothing, and a false status shows a retry toast. A true
                // status with missing or empty data leaves the spinner unset.
                if (response.optBoolean("status")) {
                    val dataArray = response.optJSONArray("data")
                    if (dataArray != null && dataArray.length() > 0) {
                        val len = dataArray.length()
                        for (i in 0 until len) {
                            val epaperTitle = EpaperTitle(dataArray.optJSONObject(i))
                            giftsArray.add(epaperTitle)
                        }
                        // The spinner is built only when at least one title was parsed.
                        if (giftsArray.size > 0) {
                            setupGiftsSpinner()
                        }
                    }
                } else {
                    Toast.makeText(this@CustomFormActivity, "Try again", Toast.LENGTH_SHORT).show()
                }
            }
        }, Response.ErrorListener { error ->
            Toast.makeText(this@CustomFormActivity, error?.localizedMessage, Toast.LENGTH_SHORT).show()
        }, true, false)
        return giftsArray
    }

    /**
     * Order matters here: mContext and the tag values are set before fetchGifts uses them, and
     * userPreferences is created before the email field reads it.
     */
    private fun setupForm() {
        mContext = this
        readAfterLoginConfig = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.readAfterLoginConfig
        nick = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.readAfterLoginConfig.nick
        tagKey = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.readAfterLoginConfig.tagKey
        tagType = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.readAfterLoginConfig.tagType
        fetchGifts()
        setSupportActionBar(findViewById(ViewIds.toolbar))
        Helper.applyToolbarActionBar(this)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        userPreferences = UserPrefs(this)
        // If any level of this config chain is null, the chain stops there, so no field is shown,
        // hidden or relabelled and the layout defaults stay.
        if (readAfterLoginConfig != null) {
            readAfterLoginConfig!!.isShowRalvoTorSignupStatus
            customFormConfig = readAfterLoginConfig!!.customFormConfig
        }
        if (customFormConfig != null) {
            customFormFields = customFormConfig!!.customFormFields
        }
        if (customFormFields != null) {
            // A field whose status is on is shown, and it takes the config label as its hint when
            // that label is non-empty. A field whose status is off is removed from the layout with
            // GONE.
            if (customFormFields!!.name.isStatus) {
                findViewById<TextInputLayout>(ViewIds.firstNameTIL).visibility = View.VISIBLE
                if (customFormFields!!.name.label != null) {
                    if (customFormFields!!.name.label.isNotEmpty()) {
                        val editText = findViewById<TextInputLayout>(ViewIds.firstNameTIL)
                        editText.hint = customFormFields!!.name.label
                    }
                }
            } else findViewById<TextInputLayout>(ViewIds.firstNameTIL).visibility = View.GONE

            if (customFormFields!!.mobile.isStatus) {
                findViewById<TextInputLayout>(ViewIds.mobileNumberTIL).visibility = View.VISIBLE
                if (customFormFields!!.mobile.label != null) {
                    if (customFormFields!!.mobile.label.isNotEmpty()) {
                        val editText = findViewById<TextInputLayout>(ViewIds.mobileNumberTIL)
                        editText.hint = customFormFields!!.mobile.label
                    }
                }
            } else findViewById<TextInputLayout>(ViewIds.mobileNumberTIL).visibility = View.GONE

            if (customFormFields!!.location.isStatus) {
                findViewById<TextInputLayout>(ViewIds.locationTIL).visibility = View.VISIBLE
                if (customFormFields!!.location.label != null) {
                    if (customFormFields!!.location.label.isNotEmpty()) {
                        val editText = findViewById<TextInputLayout>(ViewIds.locationTIL)
                        editText.hint = customFormFields!!.location.label
                    }
                }
            } else findViewById<TextInputLayout>(ViewIds.locationTIL).visibility = View.GONE

            // The email cannot be edited here; it is shown as text from the stored user email,
            // which is also the value that submit sends.
            if (customFormFields!!.email.isStatus) {
                findViewById<TextView>(ViewIds.emailTV).visibility = View.VISIBLE
                val email = "Email Id: ${userPreferences.email}"
                findViewById<TextView>(ViewIds.emailTV).text = email
            } else findViewById<TextView>(ViewIds.emailTV).visibility = View.GONE

            // The button colours change only when a background colour is configured; both values
            // go through Color.parseColor, which takes strings such as "#FF0000".
            if (customFormFields!!.submitButton.backgroundColor != null) {
                findViewById<Button>(ViewIds.submitButton).setBackgroundColor(Color.parseColor(customFormFields!!.submitButton.backgroundColor))
                findViewById<Button>(ViewIds.submitButton).setTextColor(Color.parseColor(customFormFields!!.submitButton.textColor))
            }
        }
    }

    /**
     * session_key is added only when one is stored, and otherwise the post goes without it. nick
     * and giftChoice come from activity state, not from the arguments.
     */
    private fun registerCustomProfile(name: String, email: String, mobile: String, location: String) {
        val api = AppConfiguration.API_BASE_POSTREQ + "v1/customuserprofile/register"
        val params: HashMap<String, String> = HashMap()
        val sessionKey = UserPrefs(mContext).sessionKey
        if (sessionKey != null) {
            params["session_key"] = sessionKey
        }
        params["nick"] = nick
        params["name"] = name
        params["email"] = email
        params["mobile"] = mobile
        params["location"] = location
        params["giftchoice"] = giftChoice
        // Logs every parameter except session_key, together with the endpoint.
        Log.d("CustomForm", "params: ${params.filterKeys { it != "session_key" }} $api")
        ApiClient.getInstance(this).postRequest(api, params, object : ApiClient.ResponseListener {
            override fun onError(error: VolleyError?) {
                Toast.makeText(this@CustomFormActivity, error?.localizedMessage, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(response: JSONObject?) {
                if (response != null) {
                    if (response.optBoolean("status")) {
                        val dataObj = response.optJSONObject("data")
                        if (dataObj != null) {
                            // optInt gives 0 for a missing key, so only a registered value of 1
                            // counts. A value of 1 stores true and finishes, while 0 or any other
                            // value stores false and asks the user to retry.
                            val registered = dataObj.optInt("registered")
                            val status = registered == 1
                            Helper.putBooleanPref(this@CustomFormActivity, "USER_DATA", "USER_CUSTOM_PROFILE", status)
                            if (status) {
                                AnalyticsTracker.getInstance(this@CustomFormActivity).trackEvent("login_custom_profile_submit")
                                val intent = Intent()
                                intent.putExtra("status", status)
                                // The caller receives RESULT_OK with a boolean "status" extra set
                                // to true.
                                setResult(Activity.RESULT_OK, intent)
                                Toast.makeText(this@CustomFormActivity, "Custom Profile has been submitted successfully.", Toast.LENGTH_SHORT).show()
                                this@CustomFormActivity.finish()
                            } else {
                                Toast.makeText(this@CustomFormActivity, "Try again", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else Toast.makeText(this@CustomFormActivity, "Try again", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Builds a new adapter over giftsArray each time the fetch succeeds with titles, replacing any
     * earlier adapter.
     */
    private fun setupGiftsSpinner() {
        giftsAdapter = GiftsAdapter(this, giftsArray, android.R.layout.simple_spinner_item)
        giftsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner = findViewById<Spinner>(ViewIds.giftsListSpinner)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, v: View?, position: Int, id: Long) {
                val logTag = "LOG_TAG"
                Logger.debug(logTag, "onItemSelected $position")
                // The position comes from the adapter built on giftsArray, so it maps to the same
                // title in the list.
                giftChoice = giftsArray[position].titleId
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
                Logger.debug("LOG_TAG", "onNothingSelected")
            }
        }
        spinner.adapter = giftsAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupForm runs, because setupForm looks up its views.
        setContentView(R.layout.activity_custom_form)
        setupForm()

        findViewById<Button>(ViewIds.submitButton).setOnClickListener {
            val name = findViewById<TextInputEditText>(ViewIds.firstNameET).text.toString().trim()
            val mobile = findViewById<TextInputEditText>(ViewIds.mobileNumberET).text.toString().trim()
            val location = findViewById<TextInputEditText>(ViewIds.locationET).text.toString().trim()
            // When customFormFields is null the click does nothing, because every check and the
            // request sit inside this block.
            if (customFormFields != null) {
                if (customFormFields!!.name != null) {
                    // The checks run in this order: name, mobile empty, mobile length, location,
                    // gift. The first failure shows a toast and returns without sending.
                    if (customFormFields!!.name.isMandatory) {
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(this@CustomFormActivity, "Name cannot be empty.", Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                    }
                }

                if (customFormFields!!.mobile != null) {
                    if (customFormFields!!.mobile.isMandatory) {
                        if (TextUtils.isEmpty(mobile)) {
                            Toast.makeText(this@CustomFormActivity, "Mobile Number cannot be empty.", Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                    }
                }

                if (customFormFields!!.mobile != null) {
                    if (customFormFields!!.mobile.isMandatory) {
                        // This check applies only when mobile is mandatory. "98765" has 5
                        // characters and is rejected, while any ten or more characters pass, since
                        // only the length is checked.
                        if (mobile.length < 10) {
                            Toast.makeText(this@CustomFormActivity, "Enter a valid Mobile Number", Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                    }
                }

                if (customFormFields!!.location != null) {
                    if (customFormFields!!.location.isMandatory) {
                        if (TextUtils.isEmpty(location)) {
                            Toast.makeText(this@CustomFormActivity, "Location cannot be empty.", Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }
                    }
                }

                // A gift choice is required whatever the field config says.
                if (TextUtils.isEmpty(giftChoice)) {
                    Toast.makeText(this@CustomFormActivity, "Gift choice cannot be empty.", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                val email = userPreferences.email
                registerCustomProfile(name, email!!, mobile, location)
            }
        }
    }

    /**
     * The toolbar home arrow acts as back, and other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
