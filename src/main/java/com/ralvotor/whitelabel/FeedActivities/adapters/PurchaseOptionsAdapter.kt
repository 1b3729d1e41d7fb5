/*
 * Shows a list of MenuOptions as title-only rows in a RecyclerView and reports taps to one
 * optional listener. onCreateViewHolder inflates each row, onBindViewHolder passes the position to
 * the holder, and the holder reads that item from the adapter's list and sets its click handler.
 * The listener field is read when the tap happens, so a listener set after binding still gets
 * clicks, and with none set taps do nothing.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvotor.whitelabel.entity.MenuOptions
import com.ralvotor.whitelabel.newindianexpress.R

class PurchaseOptionsAdapter(private val items: ArrayList<MenuOptions>) : RecyclerView.Adapter<PurchaseOptionsAdapter.OptionViewHolder>() {
    private var listener: OptionClickListener? = null
    inner class OptionViewHolder(private val optionView: View) : RecyclerView.ViewHolder(optionView) {
        fun bind(position: Int) {
            val option = items[position]
            // The !! throws NullPointerException if the inflated row has no view with id
            // optionTitle.
            optionView.findViewById<TextView>(R.id.optionTitle)!!.text = option.title
            optionView.setOnClickListener {
                listener?.onOptionClick(position, option)
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        return OptionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_purchase_bottom_options_view, parent, false)
        )
    }
    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(position)
    }
    fun setOptionClickListener(listener: OptionClickListener) {
        this.listener = listener
    }
    override fun getItemCount() = items.size

    interface OptionClickListener {
        fun onOptionClick(position: Int, option: MenuOptions)
    }
}
