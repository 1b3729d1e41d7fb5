package com.ralvotor.whitelabel.other.utilities

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralvotor.whitelabel.newindianexpress.R

/**
 * The content view is passed as both the bar's content and its animation callback, so
 * CustomSnackbarView has to implement both roles.
 */
class CustomSnackbar(
    parent: ViewGroup,
    content: CustomSnackbarView
) : BaseTransientBottomBar<CustomSnackbar>(parent, content, content) {

    /**
     * Removes the default bar background and padding so only the inflated layout's own styling
     * shows.
     */
    init {
        getView().setBackgroundColor(
            ContextCompat.getColor(
                getView().context, android.R.color.transparent
            )
        )
        getView().setPadding(0, 0, 0, 0)
    }

    companion object {
        /**
         * Make a Snackbar to display a message
         *
         * @param view the view to find a parent from
         * @param message the text to show
         * @param duration how long to display the message
         * @param onClickListener click listener for action button
         * @param actionTextColor text color of action button
         * @param actionText custom action button text
         * @param type type of snackbar
         * @return Snackbar: View that displays the snackbar, or null if it could not be created
         */

        @SuppressLint("ClickableViewAccessibility")
        fun makeSnackbar(
            view: View,
            message: String,
            duration: Int,
            onClickListener: View.OnClickListener?,
            @ColorInt actionTextColor: Int,
            actionText: String?,
            type: Int,
        ): CustomSnackbar? {
            // A missing parent throws here, outside the try, so a null return only ever means
            // inflation or the cast below failed.
            val parent = findSuitableParent(view)
                ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
            try {
                // The layout's root must be a CustomSnackbarView or the cast throws and the method
                // returns null; attachToRoot is false because the bar adds the view itself.
                val customView = LayoutInflater.from(view.context).inflate(
                    R.layout.layout_custom_snackbar, parent, false
                ) as CustomSnackbarView
                customView.messageTextView.text = message

                //for setting action button text and its click listener
                if (actionText != null) {
                    customView.actionButton.text = actionText
                    customView.actionButton.setOnClickListener {
                        onClickListener?.onClick(customView.actionButton)
                    }
                }
                val snackbar = CustomSnackbar(parent, customView)


                snackbar.setDuration(duration)
                return snackbar
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Walks up from the view: a CoordinatorLayout or the android.R.id.content FrameLayout wins
         * at once; otherwise the outermost FrameLayout seen is returned, and a null view gives
         * null.
         */
        fun findSuitableParent(view: View?): ViewGroup? {
            var currentView = view
            var fallback: ViewGroup? = null
            do {
                if (currentView is CoordinatorLayout) {
                    // Early return when we find the CoordinatorLayout
                    return currentView
                } else if (currentView is FrameLayout) {
                    if (currentView.id == android.R.id.content) {
                        // Early return when we've found the root ViewGroup
                        return currentView
                    }

                    // Keep the outermost FrameLayout seen so far as the fallback
                    fallback = currentView
                }
                if (currentView != null) {
                    val parent = currentView.parent
                    // The topmost parent is not a View, which ends the walk.
                    currentView = if (parent is View) parent else null
                }
            } while (currentView != null)

            // Return our fallback. If it null, we don't have a valid ViewGroup parent and should throw an exception
            return fallback
        }

    }
}
