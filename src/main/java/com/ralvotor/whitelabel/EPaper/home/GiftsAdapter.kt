/*
 * Adapts a list of EpaperTitle entries to an ArrayAdapter, showing each entry's name both in the
 * closed view and in the dropdown. Both view methods let the base class inflate or reuse the row
 * from the given resource, which must contain a TextView with id android.R.id.text1. They then
 * replace that text with the name and set the black text color.
 */
package com.ralvotor.whitelabel.EPaper.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle
import com.ralvotor.whitelabel.newindianexpress.R

class GiftsAdapter(
                context: Context,
                private val giftsList: List<EpaperTitle>,
                resource: Int
) : ArrayAdapter<EpaperTitle>(context, resource, giftsList) {
        override fun getItem(position: Int): EpaperTitle {
                return giftsList[position]
        }

        override fun getCount(): Int {
                return giftsList.size
        }

        override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
        ): View {
                val row = super.getDropDownView(position, convertView, parent)

                val label = row.findViewById<TextView>(android.R.id.text1)
                label.setTextColor(context.resources.getColor(R.color.black));
                label.text = giftsList[position].name

                return row
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)

                val label = view.findViewById<TextView>(android.R.id.text1)
                label.setTextColor(context.resources.getColor(R.color.black));
                label.text = giftsList[position].name

                return view
        }

        /**
         * Ids are list positions, so an entry's id changes if the list is reordered.
         */
        override fun getItemId(position: Int): Long {
                return position.toLong()
        }
}
