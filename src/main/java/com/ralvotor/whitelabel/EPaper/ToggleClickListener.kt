package com.ralvotor.whitelabel.EPaper

import android.view.View

/**
 * Switches the description between five lines and its full length on each click.
 */
internal class ToggleClickListener(
    val applier: TextApplier
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val view = applier.view

        // The flag holds the state before this click: expanded collapses to five lines, otherwise
        // the limit is lifted.
        if (applier.activity.descriptionExpanded){
            view.maxLines = 5
        } else {
            view.maxLines = Integer.MAX_VALUE
        }
        // Flipped before setExpandableText runs, so that call sees the new state.
        applier.activity.descriptionExpanded = !applier.activity.descriptionExpanded
        view.text = applier.text
        applier.activity.setExpandableText(applier.view, applier.text)
    }
}
