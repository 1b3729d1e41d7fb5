/*
 * Screen that collects user feedback. A horizontal list of three options picks the category, and
 * message, email and phone fields collect the rest. The confirm button validates the fields and
 * pushes a record to the "feedbacks" node of Firebase Realtime Database. initViews runs from
 * onCreate after setContentView and builds the list, sets the default option and opens the
 * database, so onClick relies on it having run. The adapter reports choices through
 * onOptionSelected, and a successful write closes the activity.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.ids.ViewIds
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.FeedbackOptions
import com.ralvotor.whitelabel.entity.UserFeedback
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper

class FeedBackFormActivity : BaseActivity(), FeedbackOptionsAdapter.OnOptionSelectedListener {

    /**
     * Set to this in initViews and null before that.
     */
    private var activityContext: Context? = null
    private lateinit var feedbackOptionsAdapter: FeedbackOptionsAdapter
    /**
     * The currently selected option. It starts as the first list entry and is replaced on each
     * adapter callback.
     */
    private lateinit var feedbackOptions: FeedbackOptions
    private lateinit var database: FirebaseDatabase
    /**
     * Default heading, replaced by a "title" intent extra when one is present.
     */
    private var title: String = "Please provide your valuable feedback"

    private fun initViews() {
        activityContext = this

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        Helper.applyToolbarActionBar(this.activityContext)

        Helper.setTitleWithColor("Feedback", this.activityContext)

        // Only a non-null "title" extra overrides the default heading.
        if (intent != null) {
            if (intent.extras != null) {
                if (intent.extras!!.getString("title") != null) {
                    title = intent.extras!!.getString("title")!!
                }
            }
        }

        val titleFeedback = findViewById<TextView>(ViewIds.titleFeedback)
        titleFeedback.text = title

        val mLayoutManager = LinearLayoutManager(activityContext)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val feedbackOptionRecyclerView = findViewById<RecyclerView>(ViewIds.feedbackOptionRecyclerView)
        feedbackOptionRecyclerView.layoutManager = mLayoutManager

        val feedbackOptionsList = ArrayList<FeedbackOptions>()
        // The option ids are 1 to 3. Only the first is built with true as its last argument, and
        // it is also the default choice set just below.
        feedbackOptionsList.add(FeedbackOptions(1, "Have a suggestion?", R.drawable.suggestion_selected, R.drawable.suggestion, true))
        feedbackOptionsList.add(FeedbackOptions(2, "Facing an issue?", R.drawable.issue_selected, R.drawable.issue, false))
        feedbackOptionsList.add(FeedbackOptions(3, "Other", R.drawable.other_selected, R.drawable.other, false))
        feedbackOptions = feedbackOptionsList[0]
        feedbackOptionsAdapter = FeedbackOptionsAdapter(this, feedbackOptionsList)
        feedbackOptionsAdapter.setOnOptionSelectedListener(this)
        findViewById<RecyclerView>(ViewIds.feedbackOptionRecyclerView).adapter = feedbackOptionsAdapter

        val itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(ViewIds.feedbackOptionRecyclerView).itemAnimator = itemAnimator
        // Must be assigned before any submit, since submitFeedback reads this lateinit field.
        database = Firebase.database
    }

    /**
     * The preference flags and time are written before the upload starts, so they hold even if the
     * write later fails. The success listener sets FEEDBACK_SUBMIT_FLAG again.
     */
    private fun submitFeedback(message: String, feedbackOptions: FeedbackOptions, email: String, phone: String) {
        try {
            Helper.putBooleanPref(activityContext, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
            Helper.putBooleanPref(activityContext, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", false)
            Helper.putLongPref(activityContext, "feedback-pref", "FEEDBACK_SUBMIT_TIME", System.currentTimeMillis())
            val deviceInfo = AnalyticsTracker.DeviceInfo(activityContext)
            val appVersion = deviceInfo.appVersion
            val androidId = deviceInfo.androidId
            val model = deviceInfo.model
            val feedbackOptionTitle = feedbackOptions.feedbackOptionTitle
            val manufacturer = deviceInfo.manufacturer
            val osVersion = deviceInfo.osVersion
            val screenSize = deviceInfo.screenSize
            val os = "android"
            val userFeedback = UserFeedback(appVersion, androidId, model, feedbackOptionTitle, manufacturer, phone, osVersion, os, screenSize, message, email)
            // push() adds a child under a newly generated unique key, so each submission becomes
            // its own record rather than replacing an earlier one.
            val taskFeedback = database.getReference("feedbacks").push().setValue(userFeedback)
            taskFeedback.addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(unused: Void?) {
                    Helper.putBooleanPref(activityContext, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
                    Toast.makeText(activityContext, "Your feedback is submitted.", Toast.LENGTH_LONG).show()
                    // Closing only on success keeps the entered text on screen so the user can
                    // retry after a failure.
                    finish()
                }
            })
            taskFeedback.addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(activityContext, "An error has occurred while submitting your feedback, please try again.", Toast.LENGTH_LONG).show()
                }
            })
            taskFeedback.addOnCompleteListener(EmptyCompleteListener)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activityContext, "An error has occurred while submitting your feedback, please try again.", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Only stores the choice, which is read when the confirm button submits.
     */
    override fun onOptionSelected(position: Int, feedbackOption: FeedbackOptions) {
        feedbackOptions = feedbackOption
    }

    /**
     * Acts only when v is the confirm button and ignores every other view.
     */
    fun onClick(v: View) {
        if (v === findViewById<Button>(ViewIds.btnConfirm)) {
            val text = findViewById<TextInputEditText>(ViewIds.et_message).text.toString()
            // The checks run in order, message then email then phone. The first failing one shows
            // a toast and stops without submitting.
            if (!Helper.isNonEmpty(text)) {
                Toast.makeText(activityContext, "Please enter feedback", Toast.LENGTH_SHORT).show()
                return
            }
            val email = findViewById<TextInputEditText>(ViewIds.et_email).text.toString()
            if (!Helper.isNonEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(activityContext, "Please enter valid email id", Toast.LENGTH_SHORT).show()
                return
            }
            val phone = findViewById<TextInputEditText>(ViewIds.et_phone).text.toString()
            // The length check counts raw characters. For example, "123456789" matches
            // Patterns.PHONE but is rejected for being only 9 long.
            if (!Helper.isNonEmpty(phone) || phone.length < 10 || !Patterns.PHONE.matcher(phone).matches()) {
                Toast.makeText(activityContext, "Please enter valid mobile number", Toast.LENGTH_SHORT).show()
                return
            }
            // Without a network no write is attempted and only a toast is shown.
            if (Helper.isNetworkAvailable(activityContext)) {
                submitFeedback(text, feedbackOptions, email, phone)
            } else {
                Toast.makeText(activityContext, "No Internet Connection", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_form)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_settings, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The toolbar up arrow, enabled in initViews, acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

}
