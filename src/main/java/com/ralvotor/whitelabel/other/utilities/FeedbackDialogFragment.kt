/*
 * Shows an app-rating dialog and sends the user either to the store listing or to a feedback path.
 * onCreateView inflates the layout, logs the show event, loads feedbackConfig and sets the thumb
 * icons. onViewCreated then picks star mode or thumbs mode and wires every click handler. In star
 * mode, a rating below 5 turns the same view into a text form through showFeedbackForm, whose
 * submit opens an email draft or FeedBackFormActivity. The handlers share the rating field and
 * feedbackConfig, and they record outcomes as flags and a timestamp in the "feedback-pref"
 * preferences.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.designConfigs.FeedbackConfig
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingConfig
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper
import lib.icons.font.drawable.FontAwesome
import lib.icons.font.drawable.FontIconDrawable

/**
 * source is passed as the origin label to every analytics call. When userRatingConfig is non-null,
 * it takes precedence over the app-wide user-rating config in onViewCreated.
 */
class FeedbackDialogFragment(var source:String? = null,private val userRatingConfig: UserRatingConfig? = null ) : DialogFragment() {

    /**
     * Set only by the RatingBar listener. It stays 0 until the user picks stars, and the positive
     * button reads 0 as no selection.
     */
    private var rating: Float = 0.0f
    /**
     * Stays null if the lookup in onCreateView throws. The handlers then fall back to email or to
     * built-in titles.
     */
    var feedbackConfig: FeedbackConfig?=null

    /**
     * Sets the submit flag before the mail app opens, so it is recorded even if the user never
     * sends the mail. The recipient is the configured feedbackEmail only when that value is
     * non-null and non-empty; otherwise the default address is used. The body lists device details
     * first and then the typed feedback.
     */
    private fun sendFeedbackEmail(feedback: String) {
        Helper.putBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)

        val emailIntent = Intent(Intent.ACTION_SENDTO)
        var emailAddress="helpdesk@mail.example"
        if (AppConfiguration.getInstance(context).feedbackEmail != null) {

            if (AppConfiguration.getInstance(context).feedbackEmail.length > 0) {
                emailAddress = AppConfiguration.getInstance(context).feedbackEmail
            }
        }
        val subject = "Feedback For " + AppConfiguration.getInstance(context).appName + " Android App"
        val deviceInfo = AnalyticsTracker.DeviceInfo(context)
        val body =
            "\tDevice Info :" + "\n\tModel Name : " + deviceInfo.model + "\n\tAndroid OS Version : " + deviceInfo.osVersion + "\n\tMobile Resolution : " + deviceInfo.screenSize + "\n\tManufacturer : " + deviceInfo.manufacturer + "\n\tApplication Version : " + deviceInfo.appVersion + "\n    feedback: " + feedback + "\n"
        // Uri.encode keeps spaces, newlines, tabs and '&' in the subject or body from breaking the
        // mailto query parameters.
        emailIntent.data = Uri.parse("mailto:$emailAddress?subject=${Uri.encode(subject)}&body=${Uri.encode(body)}")
        startActivity(emailIntent)
    }

    /**
     * Reuses the open dialog's view and does not create a new one. It hides the rating widgets and
     * buttons, shows the message field with cancel and submit, and swaps the heading text.
     */
    private fun showFeedbackForm() {
        requireView().findViewById<TextInputLayout>(R.id.feedbackMessageTIL).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.cancelFeedbackButton).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.submitFeedbackButton).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.text).text =
            context?.getString(R.string.share_your_feedback_title)

        requireView().findViewById<RatingBar>(R.id.ratingBar).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.rateUpDownLayout).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.ratingMessageTV).visibility = View.GONE

        requireView().findViewById<Button>(R.id.negativeButton).visibility = View.GONE
        requireView().findViewById<Button>(R.id.positiveButton).visibility = View.GONE

        requireView().findViewById<Button>(R.id.cancelFeedbackButton).setOnClickListener { this.dismiss() }

        requireView().findViewById<Button>(R.id.submitFeedbackButton).setOnClickListener {
            val mMessage: TextInputEditText = requireView().findViewById(R.id.feedbackMessageET)
            // Any non-empty text passes, including only spaces. Empty text shows a toast and keeps
            // the dialog open.
            if (mMessage.text.toString().length > 0) {

                // A null type or the type "email" sends mail. Any other type opens
                // FeedBackFormActivity, which receives only a title and not the typed message.
                if (feedbackConfig?.getType() !=null) {
                    if (feedbackConfig?.getType().equals("email")) {
                        sendFeedbackEmail(mMessage.text.toString())
                    } else {
                        val rateUsIntent = Intent(context, FeedBackFormActivity::class.java)
                        // Falls back to the default title when the settings title is null or
                        // empty.
                        if (feedbackConfig?.getTitleFromSettings() != null && feedbackConfig?.getTitleFromSettings()!!.length > 0)
                            rateUsIntent.putExtra(
                                "title",
                                feedbackConfig?.getTitleFromSettings()
                            )
                        else
                            rateUsIntent.putExtra("title", "Please provide your feedback")
                        startActivity(rateUsIntent)
                    }

                }else{
                    sendFeedbackEmail(mMessage.text.toString())
                }
                // Dismisses after either path, so the form closes once the mail draft or the
                // activity has been started.
                dismiss()
            } else {
                Toast.makeText(context, "Please Enter Feedback", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_show_rate_us_dialog, container)
        val context: Context? = activity
        // Logs the show event every time the view is created, so a recreated dialog logs it again.
        AnalyticsTracker.getInstance(activity).trackAppRatingShow(source)
        // The whole chain is guarded. Any exception, such as a missing platform or features
        // config, leaves feedbackConfig null.
        try {
            feedbackConfig= AppConfiguration.getInstance(context).platFormConfig.featuresConfig.feedbackConfig
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val thumbsDown: FontIconDrawable = FontIconDrawable(context, FontAwesome.FontIconCodes.fa_thumbs_down)
        // activity!! throws if the fragment is not attached to an activity at this point.
        thumbsDown.setColor(activity!!.resources.getColor(R.color.colorOnBackground))
        thumbsDown.setActionBarSize()
        view.findViewById<ImageButton>(R.id.rateDownIB).setImageDrawable(thumbsDown)
        val thumbsUp: FontIconDrawable = FontIconDrawable(context, FontAwesome.FontIconCodes.fa_thumbs_up)
        thumbsUp.setColor(activity!!.resources.getColor(R.color.colorOnBackground))
        thumbsUp.setActionBarSize()
        view.findViewById<ImageButton>(R.id.rateUpIB).setImageDrawable(thumbsUp)

        return view
    }

    override fun onStart() {
        super.onStart()
        // By onStart the dialog window exists, so its size can be set here: full width, with
        // height fitted to the content.
        dialog?.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The constructor config wins when non-null; otherwise the app config is used. Only
        // isShowPopup() == true selects star mode; false, or null from both sources, selects
        // thumbs mode.
        if ((userRatingConfig ?: AppConfiguration.getInstance(context).platFormConfig.featuresConfig.userRatingConfig)?.isShowPopup() == true) {
            requireView().findViewById<RatingBar>(R.id.ratingBar).visibility = View.VISIBLE

            requireView().findViewById<Button>(R.id.positiveButton).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.negativeButton).visibility = View.VISIBLE
           requireView().findViewById<LinearLayout>(R.id.rateUpDownLayout).visibility = View.GONE
            // The cast needs the bar's progress drawable to be a layer list with at least three
            // layers. Layer 2 gets its own tint, and layers 0 and 1 share another.
            val stars  = requireView().findViewById<RatingBar>(R.id.ratingBar).progressDrawable as LayerDrawable
            stars.getDrawable(2).setColorFilter(Color.parseColor("#FF7800"), PorterDuff.Mode.SRC_ATOP) // for filled stars

            stars.getDrawable(0).setColorFilter(Color.parseColor("#8A919C"), PorterDuff.Mode.SRC_ATOP)

            stars.getDrawable(1).setColorFilter(Color.parseColor("#8A919C"), PorterDuff.Mode.SRC_ATOP)

        } else {
            requireView().findViewById<RatingBar>(R.id.ratingBar).visibility = View.GONE
            requireView().findViewById<Button>(R.id.positiveButton).visibility = View.GONE
            requireView().findViewById<Button>(R.id.negativeButton).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.rateUpDownLayout).visibility = View.VISIBLE
        }
        requireView().findViewById<RatingBar>(R.id.ratingBar)
            .setOnRatingBarChangeListener { ratingBar, rating, float -> this.rating = rating }
        requireView().findViewById<Button>(R.id.positiveButton).setOnClickListener{
            // For example, 5.0 opens the store, 3.5 logs "down" and shows the feedback form, and 0
            // shows a toast and keeps the dialog open.
            if (rating > 0) {
                // Only a full rating sends the user to the store listing
                if (rating == 5.0f) {
                    AnalyticsTracker.getInstance(context).trackAppRatingClick("up", source)
                    // A full rating sets both the submit flag and the never-show flag to true.
                    Helper.putBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_FLAG", true)
                    Helper.putBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", true)
                    val rateUsIntent = Intent(Intent.ACTION_VIEW)
                    // Unless appTestPackageName is set to a non-empty name, the listing opened is
                    // the app's own package.
                    if (AppConfiguration.appTestPackageName.equals("", ignoreCase = true)) rateUsIntent.data =
                        Uri.parse("market://details?id=" + context?.getPackageName()) else rateUsIntent.data =
                        Uri.parse("market://details?id=" + AppConfiguration.appTestPackageName)
                    // If no app handles market URIs, the exception is only printed, and the dialog
                    // still closes.
                    try {
                        startActivity(rateUsIntent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    dismiss()
                } else {
                    AnalyticsTracker.getInstance(context).trackAppRatingClick("down", source)
                    // A rating below 5 clears the never-show flag and stores the current time. The
                    // dialog stays open and switches to the text form.
                    Helper.putBooleanPref(context, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", false)
                    Helper.putLongPref(
                        context, "feedback-pref",
                        "FEEDBACK_SUBMIT_TIME", System.currentTimeMillis()
                    )
                    showFeedbackForm()
                }
            } else {
                Toast.makeText(context, "Please select Rating", Toast.LENGTH_SHORT).show()
            }
        }
        // Closes without logging analytics or writing preferences.
        requireView().findViewById<Button>(R.id.negativeButton).setOnClickListener { dismiss() }
        // In thumbs mode, thumbs-down logs "down" and opens FeedBackFormActivity. The title comes
        // from the config's user-rating title when present, else "What went wrong?". No preference
        // is written on this path.
        requireView().findViewById<ImageButton>(R.id.rateDownIB).setOnClickListener {
            AnalyticsTracker.getInstance(context).trackAppRatingClick("down", source)
            val rateUsIntent = Intent(context, FeedBackFormActivity::class.java)
            if(feedbackConfig!=null){
                if(feedbackConfig?.getTitleFromUserRating()!=null) {
                    rateUsIntent.putExtra("title", feedbackConfig?.getTitleFromUserRating())
                }else{
                    rateUsIntent.putExtra("title", "What went wrong?")
                }
            }else
                rateUsIntent.putExtra("title", "What went wrong?")

            startActivity(rateUsIntent)
            dismiss()
        }
        requireView().findViewById<ImageButton>(R.id.rateUpIB).setOnClickListener {
            // This flag is written to the preference file named by FeedBackFormActivity's simple
            // class name, not to "feedback-pref". Afterwards it follows the same store-opening
            // steps as a 5-star rating.
            Helper.putBooleanPref(context, FeedBackFormActivity::class.java.simpleName,
                "FEEDBACK_SUBMIT_FLAG", true)
            AnalyticsTracker.getInstance(context).trackAppRatingClick("up",source)
            val rateUsIntent = Intent(Intent.ACTION_VIEW)
            if (AppConfiguration.appTestPackageName.equals("", ignoreCase = true))
                rateUsIntent.data =Uri.parse("market://details?id=" +context?.getPackageName())
            else rateUsIntent.data = Uri.parse("market://details?id=" + AppConfiguration.appTestPackageName)
            try {
                startActivity(rateUsIntent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            dismiss()
        }

    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        /**
         * Both arguments are non-null here, so the given userRatingConfig always overrides the
         * app-wide one for this dialog.
         */
        fun newInstance(from:String, userRatingConfig: UserRatingConfig): FeedbackDialogFragment {
            val f = FeedbackDialogFragment(from,userRatingConfig)
            return f
        }
    }
}
