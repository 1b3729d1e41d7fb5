/*
 * Content view for a custom Snackbar. It inflates item_custom_snackbar into itself and exposes the
 * container, message text and action button so callers can fill them in. The ContentViewCallback
 * animation hooks are empty, so the content does not animate on its own while the Snackbar moves
 * in and out.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.ContentViewCallback
import com.ralvotor.whitelabel.newindianexpress.R

class CustomSnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {

    lateinit var customSnackBarCL: ConstraintLayout
    lateinit var messageTextView: TextView
    lateinit var actionButton: Button

    init {
        View.inflate(context, R.layout.item_custom_snackbar, this)
        // Lets child views draw into the padding area.
        clipToPadding = false
        // The !! makes construction fail at once if the layout lacks any of these ids.
        customSnackBarCL = findViewById<ConstraintLayout>(R.id.customSnackBarCL)!!
        messageTextView = findViewById<TextView>(R.id.messageTextView)!!
        actionButton = findViewById<Button>(R.id.actionButton)!!
    }

    override fun animateContentIn(animationFraction: Int, translationDistance: Int) {
    }

    override fun animateContentOut(animationFraction: Int, translationDistance: Int) {

    }
}
