/*
 * Shows a bottom sheet that asks the user to rate the app, then sends the answer either to the
 * store listing or to the in-app feedback form. newInstance sets the source label and rating
 * config as plain fields. onCreateView loads the feedback config and wires the thumbs buttons, and
 * onViewCreated picks which of the two input styles is visible and wires the star bar. Every path
 * logs through AnalyticsTracker with the from label and closes the sheet after launching its
 * target.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RatingBar
import app.view.ids.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.designConfigs.FeedbackConfig
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingConfig
import com.ralvotor.whitelabel.newindianexpress.R
import lib.icons.font.drawable.FontAwesome
import lib.icons.font.drawable.FontIconDrawable
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper

class RateUsDialog : BottomSheetDialogFragment() {

    /**
     * Assigned only by newInstance; when it is null or its isShowPopup is false, the sheet falls
     * back to the thumbs row.
     */
    var userRatingConfig: UserRatingConfig? = null
    /**
     * Overwritten from the app configuration in onCreateView, and supplies the title passed to the
     * feedback form.
     */
    var feedbackConfig: FeedbackConfig? = null
    /**
     * Source label attached to every analytics call from this sheet; it stays empty unless
     * newInstance sets it.
     */
    var from: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_show_rate_us_dialog, container)
        val activity = getActivity()
        // The show event is logged whenever the view is built, so a recreated sheet logs it again.
        AnalyticsTracker.getInstance(activity).trackAppRatingShow(from)
        // Any failure while reading the nested configuration is printed and ignored, leaving
        // feedbackConfig unchanged, so the title falls back to the default text.
        try {
            feedbackConfig = AppConfiguration.getInstance(activity)?.platFormConfig?.featuresConfig?.feedbackConfig
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val fontIcon = FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_thumbs_down)
        fontIcon.setColor(activity!!.resources!!.getColor(R.color.colorOnBackground))
        fontIcon.setActionBarSize()
        val rateDownIB = view.findViewById<ImageButton>(R.id.rateDownIB)
        rateDownIB.setImageDrawable(fontIcon)
        // Thumbs down logs a "down" click and opens the feedback form with the configured title,
        // or "What went wrong?" when none is set; it passes no rating extra.
        rateDownIB.setOnClickListener {
            AnalyticsTracker.getInstance(activity).trackAppRatingClick("down", from)
            val intent = Intent(activity, FeedBackFormActivity::class.java)
            if (feedbackConfig?.titleFromUserRating != null)
                intent.putExtra("title", feedbackConfig?.titleFromUserRating)
            else
                intent.putExtra("title", "What went wrong?")
            startActivity(intent)
            dismiss()
        }
        val fontIcon1 = FontIconDrawable(activity, FontAwesome.FontIconCodes.fa_thumbs_up)
        fontIcon1.setColor(activity.resources!!.getColor(R.color.colorOnBackground))
        fontIcon1.setActionBarSize()
        val rateUpIB = view.findViewById<ImageButton>(R.id.rateUpIB)
        rateUpIB.setImageDrawable(fontIcon1)
        rateUpIB.setOnClickListener {
            run {
                // Thumbs up marks feedback as submitted and never-show in two preference files;
                // the five-star path below does not write these flags.
                Helper.putBooleanPref(activity, FeedBackFormActivity::class.java.simpleName, "FEEDBACK_SUBMIT_FLAG", true)
                Helper.putBooleanPref(activity, "feedback-pref", "FEEDBACK_SUBMIT_NEVER_SHOW", true)
                AnalyticsTracker.getInstance(activity).trackAppRatingClick("up", from)
                val intent = Intent(Intent.ACTION_VIEW)
                if (AppConfiguration.appTestPackageName.equals("", true))
                    intent.data = Uri.parse("market://details?id=${activity.packageName}")
                else
                    intent.data = Uri.parse("market://details?id=${AppConfiguration.appTestPackageName}")

                // If no app handles market links, the exception is only printed and the sheet is
                // still dismissed.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                dismiss()
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // true shows the star bar and its two buttons and hides the thumbs row; false does the
        // reverse.
        if (userRatingConfig != null && userRatingConfig!!.isShowPopup) {
            requireView().findViewById<RatingBar>(ViewIds.ratingBar).visibility = View.VISIBLE
            requireView().findViewById<Button>(ViewIds.positiveButton).visibility = View.VISIBLE
            requireView().findViewById<Button>(ViewIds.negativeButton).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.rateUpDownLayout).visibility = View.GONE

        } else {
            requireView().findViewById<RatingBar>(ViewIds.ratingBar).visibility = View.GONE
            requireView().findViewById<Button>(ViewIds.positiveButton).visibility = View.GONE
            requireView().findViewById<Button>(ViewIds.negativeButton).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.rateUpDownLayout).visibility = View.VISIBLE

        }
        // Only a full 5-star rating goes to the store; any lower value, e.g. 4.5, opens the
        // feedback form carrying 4.5 as the "rating" float extra.
        requireView().findViewById<RatingBar>(ViewIds.ratingBar).setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (rating == 5f) {
                AnalyticsTracker.getInstance(this.context).trackAppRatingClick("up", from)
                val intent = Intent(Intent.ACTION_VIEW)
                if (AppConfiguration.appTestPackageName.equals("", true))
                    intent.data = Uri.parse("market://details?id=${this.context?.packageName}")
                else
                    intent.data = Uri.parse("market://details?id=${AppConfiguration.appTestPackageName}")

                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                dismiss()
            } else {
                AnalyticsTracker.getInstance(this.context).trackAppRatingClick("down", from)
                val intent = Intent(this.context, FeedBackFormActivity::class.java)
                intent.putExtra("rating", rating)
                // Title choice matches the thumbs-down path: titleFromUserRating when present,
                // otherwise the default text.
                if (feedbackConfig != null) {
                    if (feedbackConfig!!.titleFromUserRating != null)
                        intent.putExtra("title", feedbackConfig?.titleFromUserRating)
                    else
                        intent.putExtra("title", "What went wrong?")
                } else
                    intent.putExtra("title", "What went wrong?")
                startActivity(intent)
                dismiss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {
        /**
         * Call before showing the sheet so that onCreateView already sees the from label when it
         * logs the show event.
         */
        fun newInstance(from: String, userRatingConfig: UserRatingConfig): RateUsDialog {
            val rateUsDialog = RateUsDialog()
            rateUsDialog.from = from
            rateUsDialog.userRatingConfig = userRatingConfig
            return rateUsDialog
        }
    }
}
