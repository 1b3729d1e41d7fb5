/*
 * Builds a centred vertical layout in code with a notice and a Subscribe button that opens
 * AppSubscriptionActivity; no layout resource is used.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/** Premium content is for subscribers: the fragment says so and leads to the subscription screen. */
class PremiumContentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.addView(TextView(context).apply { text = "This content is for our subscribers." })
        layout.addView(Button(context).apply {
            text = "Subscribe"
            // Uses the fragment's startActivity, so the tap needs the fragment still attached to
            // its host; the intent is built on the inflater's context.
            setOnClickListener { startActivity(Intent(context, AppSubscriptionActivity::class.java)) }
        })
        return layout
    }
}
