/*
 * Binds each Product in the list to a card in a RecyclerView, showing its name, an HTML
 * description cut to two lines with a read-more/read-less toggle, a rupee price with an optional
 * struck-through original, a publication count, an image, and a Buy or Renew button.
 * onCreateViewHolder inflates the card and caches its child views in DigicaseViewHolder, and
 * onBindViewHolder fills them for each position. Which descriptions are open is kept in the
 * adapter-wide expanded set, keyed by plain text, so the state outlives holder recycling. Button
 * taps go to the listener given to setListener; the click handlers use !!, so a tap with no
 * listener set throws.
 */
package com.ralvotor.whitelabel.EPaper.home

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.EPaper.coreClasses.Product
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.Helper
import app.logging.Logger

/**
 * The list is indexed by bind position and its size is the row count; volumeThumb is the image URL
 * used for any product whose own image is empty.
 */
class DigicaseAdapter(private val context: Context,
                      private val digicasesArrayList: ArrayList<Product>,
                      private val volumeThumb: String) : RecyclerView.Adapter<DigicaseAdapter.DigicaseViewHolder>() {

    /**
     * Both callbacks get the position captured when the row was bound, plus that row's Product.
     */
    interface DigicaseClickListener {
        fun onBuyClick(position: Int, digicase: Product)
        fun onDetailsClick(position: Int, digicase: Product)
    }

    private var listener : DigicaseClickListener? = null
    /**
     * Holds the plain-text descriptions currently shown in full, so two products with identical
     * description text share one expanded state.
     */
    private val expanded = HashSet<String>()

    /**
     * Looks up every child view once at creation, so rebinding a recycled holder does no further
     * findViewById calls.
     */
    inner class DigicaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView
        private val titleView: TextView
        private val descriptionView: TextView
        private val publicationsView: TextView
        private val amountView: TextView
        private val detailsButton: Button
        private val buyButton: Button
        private val renewView: TextView

        init {
            imageView = itemView.findViewById(R.id.digicase_image_view)
            titleView = itemView.findViewById(R.id.digicase_title_text_view)
            descriptionView = itemView.findViewById(R.id.digicase_description_text_view)
            publicationsView = itemView.findViewById(R.id.digicase_publications_text_view)
            amountView = itemView.findViewById(R.id.digicase_amount_text_view)
            detailsButton = itemView.findViewById(R.id.view_digicase_details_button)
            buyButton = itemView.findViewById(R.id.digicase_buy_button)
            renewView = itemView.findViewById(R.id.digicaseRenewTV)
        }

        fun getImageView(): ImageView {
            return imageView
        }

        fun getTitleView(): TextView {
            return titleView
        }

        fun getDescriptionView(): TextView {
            return descriptionView
        }

        fun getPublicationsView(): TextView {
            return publicationsView
        }

        fun getAmountView(): TextView {
            return amountView
        }

        fun getDetailsButton(): Button {
            return detailsButton
        }

        fun getBuyButton(): Button {
            return buyButton
        }

        fun getRenewView(): TextView {
            return renewView
        }
    }

    /**
     * Builds the styled price text; grossAmount and taxRate are strings that count as 0 when null
     * or empty, and toInt throws on any other non-numeric value. For example amount 59900,
     * netAmount 49900, grossAmount "49900" and taxRate "18" give "Price: ₹599 ₹499" plus a line
     * reading (including 18% GST).
     */
    private fun formatPrice(digicase : Product) : CharSequence{
        val  mamount = (digicase.amount / 100)
        val  nAmount =  (digicase.netAmount / 100)
        val  gAmount =  (if(digicase.grossAmount == "" || digicase.grossAmount == null) 0 else digicase.grossAmount.toInt() / 100)
        val  tax_rate =  (if(digicase.taxRate == "" || digicase.taxRate == null) 0 else digicase.taxRate.toInt())
        var price : CharSequence
        var priceT = SpannableString("Price: ")
        val color = ForegroundColorSpan(context.getResources().getColor(R.color.colorOnSurface))
        priceT.setSpan(color, 0, priceT.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The discount layout is chosen only when amount exceeds netAmount; the original is struck
        // through in red and grossAmount follows in green.
        if (mamount > nAmount) {
            val spannablePrice = SpannableString("\u20B9" + mamount)
            val spannableOffer = SpannableString(" \u20B9" + gAmount)
            val spannableGStTxt = SpannableString("\n(including "+tax_rate+"% GST)")
            spannablePrice.setSpan(StrikethroughSpan(), 0, spannablePrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannablePrice.setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), 0, spannablePrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableOffer.setSpan(ForegroundColorSpan(Color.parseColor("#008000")), 0, spannableOffer.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The GST line is added only for a positive rate, so a zero or missing rate leaves it
            // out.
            price = if(tax_rate > 0) TextUtils.concat(priceT, spannablePrice, spannableOffer,spannableGStTxt) else TextUtils.concat(priceT, spannablePrice, spannableOffer)
        } else {
            val spannablePrice = SpannableString("\u20B9" + mamount)
            val spannableGStTxt = SpannableString("\n(including "+tax_rate+"% GST)")
            price = if(tax_rate > 0) TextUtils.concat(priceT, spannablePrice, spannableGStTxt) else TextUtils.concat(priceT, spannablePrice)
        }
        return price
    }
    /**
     * Sets the full text first, so that the later lineCount and layout reads measure the whole
     * description rather than an earlier truncated version.
     */
    private fun setExpandableText(descriptionView: TextView, descriptionSpan: Spanned) {
        descriptionView.setText(descriptionSpan)
        // When expanded, rebuilds the text as two spaces, the description minus its last
        // character, and a blue " read less" suffix that is the final part of the text.
        if (descriptionSpan.toString() in expanded) {
            val readLess : String = descriptionView.context.getString(R.string.read_less)
            val readLessText = " $readLess"
            val ssb = SpannableStringBuilder().append("  ")
                    .append(descriptionSpan.subSequence(0, descriptionView.text.lastIndex.coerceAtLeast(0)).toString())
            ssb.append(readLessText)
            val foregroundColorSpan = ForegroundColorSpan(Color.BLUE)
            ssb.setSpan(foregroundColorSpan, ssb.length - readLessText.length, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            descriptionView.text = ssb
        } else //not expanded
        {
            // Only descriptions that wrap past two lines are truncated; shorter ones stay as set
            // above.
            if (descriptionView.lineCount > 2) {
                val lineEndIndex = descriptionView.layout.getLineVisibleEnd(1)
                descriptionView.maxLines = 2
                val readMore = descriptionView.context.getString(R.string.read_more)
                val readMoreText = " $readMore"
                val typeTxt = descriptionView.context.getString(R.string.more_dots) + readMoreText
                // Cuts at the visible end of the second line, minus enough room for the suffix,
                // clamped at 0. For example, if that line ended at index 80 and read_more were 9
                // characters, the cut would be 80 - 10 - 3 - 9 = 58.
                val ssb = SpannableStringBuilder().append("  ").append(descriptionSpan.subSequence(0, (lineEndIndex - readMoreText.length - "...".length - readMore.length).coerceAtLeast(0)).toString())
                val foregroundColorSpan = ForegroundColorSpan(Color.BLUE)
                ssb.append(typeTxt)
                ssb.setSpan(foregroundColorSpan, ssb.length - typeTxt.length, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                descriptionView.text = ssb
            }
        }
    }

    /**
     * Posting defers the work until the TextView has been laid out, since layout and lineCount are
     * not usable before measurement.
     */
    private fun postExpandableText(descriptionView: TextView, descriptionSpan: Spanned) {

        descriptionView.post { // post the runnable to ensure the text layout is complete and correct
            setExpandableText(descriptionView, descriptionSpan)
            // Replaces any listener from an earlier bind, so a recycled view toggles only its
            // current description.
            descriptionView.setOnClickListener {
                val description = descriptionSpan.toString()
                if (description in expanded) descriptionView.maxLines = 2 else descriptionView.maxLines = Int.MAX_VALUE
                // remove returns false when the text was absent, so this one line flips membership
                // either way.
                if (!expanded.remove(description)) expanded.add(description)
                // Restores the full text before reapplying truncation, so the line measurement
                // does not see the old suffix.
                descriptionView.text = descriptionSpan
                setExpandableText(descriptionView, descriptionSpan)
            }
        }
    }

    /**
     * Rebinds every row; expansion is read back from the expanded set, so open descriptions stay
     * open.
     */
    fun refresh(expandedState: Boolean) {
        notifyDataSetChanged()
    }

    fun setListener(listener: DigicaseClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DigicaseViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_digicase_view, parent, false)
        return DigicaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: DigicaseViewHolder, position: Int) {
        val item: Product = digicasesArrayList[position]
        if(item != null) {

            holder.getTitleView().setText(item.name)
            Logger.debug("case","isAlreadyPurchasedDigicase "+ item.isActive+ " ")

            // FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices fall back to the
            // one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                postExpandableText(holder.getDescriptionView(),
                        Html.fromHtml(item.description, Html.FROM_HTML_MODE_COMPACT));
            } else {
                postExpandableText(holder.getDescriptionView(), Html.fromHtml(item.description));
            }
            holder.getAmountView().setText(formatPrice(item))
            // Only the "Publications: " label is tinted; itemCount is appended unstyled.
            var publication = SpannableString("Publications: ")
            val spn2 = SpannableString(item.itemCount)
            val spn3 = ForegroundColorSpan(context.getResources().getColor(R.color.colorOnSurface))
            publication.setSpan(spn3, 0, publication.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val publicationTxt = TextUtils.concat(publication, spn2)
            holder.getPublicationsView().setText(publicationTxt)

            val imageUrl = if (Helper.isNonEmpty(item.image)) item.image else volumeThumb
            Glide.with(context)
                .asBitmap()
                .centerCrop().load(imageUrl)
                .placeholder(R.drawable.place_holder_epaper_listing)
                .into(holder.getImageView())
            // Enabled state and colours are reset on every bind because a recycled holder may have
            // been altered elsewhere.
            holder.getBuyButton().setEnabled(true)
            holder.getBuyButton().setBackgroundColor(Color.parseColor("#FF0000"))
            holder.getBuyButton().setTextColor(Color.parseColor("#FFFFFF"))
            holder.getBuyButton().setOnClickListener( View.OnClickListener {
                // position is the value at bind time, so it no longer matches the row if the list
                // changes without a rebind.
                listener!!.onBuyClick(position, item)
            })

            holder.getDetailsButton().setOnClickListener(View.OnClickListener { listener!!.onDetailsClick(position, item) })
            val config: PlatformConfig = AppConfiguration.getInstance().platFormConfig
            val renewTextValue: String? = config.digicaseRenewText
            Logger.error("DIGI", " renewTextValue- " + renewTextValue
                    + " item.isAlreadyPurchasedNeedRenewDigicase - " + item.isActive + " item.isExpired  - " + item.isVisible)

            // An active product gets a Renew label; the note from the platform config shows only
            // when isVisible is false and the config text is non-empty.
            if (item.isActive) {
                holder.getBuyButton().setText("Renew")
                if (!item.isVisible && !TextUtils.isEmpty(renewTextValue)) {
                    holder.getRenewView().setVisibility(View.VISIBLE)
                    holder.getRenewView().setText(renewTextValue)
                } else {
                    holder.getRenewView().setVisibility(View.GONE)
                }
            } else {
                holder.getBuyButton().setText("Buy")
                // Every branch sets the renew view's visibility, so a recycled holder never keeps
                // a stale note.
                holder.getRenewView().setVisibility(View.GONE)
            }
        }
    }

    /**
     * Returns the current list size, so changes to the list appear only after a notify call such
     * as refresh.
     */
    override fun getItemCount(): Int {
        return digicasesArrayList.size
    }
}
