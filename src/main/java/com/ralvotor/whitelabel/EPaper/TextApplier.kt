/*
 * A Runnable that sets the activity's expandable text on a view, then attaches a click listener
 * that toggles its length.
 */
package com.ralvotor.whitelabel.EPaper

import android.text.Spanned
import android.widget.TextView

internal class TextApplier(val activity: DigicaseActivity, val view: TextView, val text: Spanned) : Runnable {

    override fun run() {
        activity.setExpandableText(view, text)
        view.setOnClickListener(ToggleClickListener(this))
    }

}
