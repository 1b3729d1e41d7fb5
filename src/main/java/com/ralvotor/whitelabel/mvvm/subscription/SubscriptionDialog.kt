/*
 * Shows an AlertDialog with fixed texts whose Subscribe button starts AppSubscriptionActivity.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.ralvotor.whitelabel.entity.SubscriptionDialogConfig

/** Invites the reader to subscribe: Subscribe opens the subscription screen, Later closes the dialog. */
class SubscriptionDialog(
    private val hostActivity: AppCompatActivity? = null,
    private val config: SubscriptionDialogConfig? = null
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The Subscribe intent is built on hostActivity when one was passed, else on the activity
        // holding the fragment; Later has no listener, so the dialog's default dismissal is all it
        // does.
        return AlertDialog.Builder(requireActivity())
            .setTitle("Subscribe")
            .setMessage("Subscribe to enjoy our premium app.")
            .setPositiveButton("Subscribe") { _, _ ->
                startActivity(Intent(hostActivity ?: requireActivity(), AppSubscriptionActivity::class.java))
            }
            .setNegativeButton("Later", null)
            .create()
    }
}
