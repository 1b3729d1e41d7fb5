/*
 * Shows feedback options in a RecyclerView, each row with a title and a Glide-loaded icon that
 * depends on the option's isSelected flag. The adapter tracks a single selected index, which
 * starts at 0. Tapping a different row clears the old flag, sets the new one, redraws every row
 * and then tells the registered listener. The flags are changed on listItems itself, so the
 * caller's list reflects the current selection.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.entity.FeedbackOptions
import com.ralvotor.whitelabel.newindianexpress.R

class FeedbackOptionsAdapter(
    private val context: Context,
    private val listItems: ArrayList<FeedbackOptions>
) : RecyclerView.Adapter<FeedbackOptionsAdapter.FeedbackOptionViewHolder>() {

    /**
     * Assumes the option at index 0 is selected at first; the first tap on another row clears
     * index 0 whether or not it was marked.
     */
    private var selectedPosition = 0
    private var listener: OnOptionSelectedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackOptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_options_view, parent, false)
        return FeedbackOptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: FeedbackOptionViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = listItems.size

    fun setOnOptionSelectedListener(listener: OnOptionSelectedListener) {
        this.listener = listener
    }

    interface OnOptionSelectedListener {
        fun onOptionSelected(position: Int, option: FeedbackOptions)
    }

    inner class FeedbackOptionViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * The !! throws if the row layout lacks this id.
         */
        private val titleTextView: TextView = rootView.findViewById(R.id.feedbackOptionsItemTitleTextView)!!

        fun bind(position: Int) {
            val data = listItems[position]

            titleTextView.text = data.feedbackOptionTitle
            // The icon is chosen from the flag, so rows are redrawn correctly after
            // notifyDataSetChanged.
            if (data.isSelected) {
                Glide.with(context)
                    .load(data.feedbackOptionSelectedIcon)
                    .into(rootView.findViewById<ImageView>(R.id.feedbackOptionsItemImageView)!!)
            } else {
                Glide.with(context)
                    .load(data.feedbackOptionNotSelectedIcon)
                    .into(rootView.findViewById<ImageView>(R.id.feedbackOptionsItemImageView)!!)
            }

            // Moves the single selection to the tapped option
            rootView.setOnClickListener {
                // Tapping the row that is already selected does nothing and does not call the
                // listener. For example, with 0 selected and a tap on row 2, item 0 becomes false,
                // item 2 becomes true, all rows rebind, the listener gets (2, item 2), and
                // selectedPosition becomes 2.
                if (selectedPosition != position) {
                    listItems[selectedPosition].isSelected = false
                    data.isSelected = true
                    // A full refresh is used because two rows change at once.
                    notifyDataSetChanged()
                    listener?.onOptionSelected(position, data)
                    selectedPosition = position
                }
            }
        }
    }
}
