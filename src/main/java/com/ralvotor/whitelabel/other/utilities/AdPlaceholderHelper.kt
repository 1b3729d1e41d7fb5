/*
 * Builds a full-width, wrap-height ImageView that stands in for an ad, choosing its picture from
 * the requested ad size. A drawable is set only on API 21 and above. A 300x250 size gets the
 * square placeholder, and every other size, including a null size, gets the default one. On older
 * devices the view is returned with no image.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.gms.ads.AdSize
import com.ralvotor.whitelabel.newindianexpress.R

object AdPlaceholderHelper {
    fun createPlaceholder(size: AdSize?, context: Context): ImageView {
        var imageView= ImageView(context

        )
        imageView.layoutParams=LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // Context.getDrawable(int) exists only from API 21, so older devices skip setting any
        // drawable.
        if(Build.VERSION.SDK_INT>=21) {
            // The default is set before the size check, so a null size still ends up with an
            // image.
            imageView.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_default))
            size?.let{
                if (it.width == 320 && it.height == 50) {
                    imageView.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_default))
                } else if (it.width == 320 && it.height == 100) {
                    imageView.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_default))
                } else if (it.width == 300 && it.height == 250) {
                    // For example, an AdSize of width 300 and height 250 is the only case that
                    // switches to the square drawable.
                    imageView.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_square))
                } else if (it.width == 468 && it.height == 60) {
                    imageView.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_default))
                } else if (it.width == 728 && it.height == 90) {
                    imageView.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_default))
                } else {
                    imageView.setImageDrawable(context.getDrawable(R.drawable.placeholder_native_default))
                }

            }



        }

        imageView.requestLayout()
        return imageView
    }
}
