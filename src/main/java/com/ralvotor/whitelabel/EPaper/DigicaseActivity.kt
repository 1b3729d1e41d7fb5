/*
 * Shows one digicase on its own screen. The launching intent supplies the digicase id, a fallback
 * image URL, a volume id and purchase and expiry flags. onCreate calls loadDigicaseDetail, which
 * builds digicaseData from the response and passes the category to bindDigicase. bindDigicase
 * fills the title, the HTML description, the image, the price, the publications and the titles
 * list, and sets up a Buy or Renew button. Pressing the button calls startPurchase. With a session
 * key it opens the purchase dialog; without one it starts SSO login for a result, and a successful
 * login leads to checkShelfStatus, which closes the screen if the volume is already on the user's
 * shelf.
 */
package com.ralvotor.whitelabel.EPaper

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.logging.Logger
import app.net.ApiClient

import com.android.volley.Response
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.ralvotor.whitelabel.EPaper.coreClasses.Category
import com.ralvotor.whitelabel.EPaper.coreClasses.CategoryResponse
import com.ralvotor.whitelabel.EPaper.coreClasses.Product
import com.ralvotor.whitelabel.EPaper.home.TitlesAdapter
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity
import com.ralvotor.whitelabel.commonActivites.BaseActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig
import com.ralvotor.whitelabel.entity.SkipLoginConfig
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.UserPrefs
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity

import java.util.HashMap

import org.json.JSONObject

/**
 * Activity state lives in these fields. Intent extras are read in onCreate, and the network
 * callbacks update the fields later on the UI thread.
 */
class DigicaseActivity : BaseActivity() {

    //region Properties
    internal var alreadyPurchased = false
    /**
     * Only onDestroy uses this here. There it ends the billing client's connection and clears the
     * reference.
     */
    internal var billingHelper: InAppPurchaseHelper? = null
    /**
     * Becomes true only when the shelf lookup reports the volume as already owned, just before the
     * activity finishes.
     */
    internal var alreadyOnShelf = false
    /**
     * Picks the branch in setExpandableText. The default of false means the description first
     * appears cut to five lines.
     */
    internal var descriptionExpanded = false
    /**
     * Stays null if reading the configuration in onCreate throws.
     */
    private var skipLoginConfig: SkipLoginConfig? = null
    /**
     * Created only in onCreate when the intent is non-null. handleLoginResult dereferences it with
     * !!, so that method depends on onCreate having set it.
     */
    private var session: UserPrefs? = null
    /**
     * Stays null until the detail request succeeds, so startCheckout and startPurchase do nothing
     * before then.
     */
    var digicaseData: Product? = null
    /**
     * Comes from "isExpired" and defaults to true. It is copied into the Product's visible flag,
     * which startCheckout reads.
     */
    internal var expired = true
    var emptyText = ""
        private set
    /**
     * Image shown when the category has no image of its own.
     */
    private var volumeImageUrl: String? = ""

    /**
     * Forms the last path segment of the detail URL and becomes the Product id. No request is made
     * when it is null or empty.
     */
    internal var digicaseId: String? = ""
    /**
     * Volume checked against the user's shelf. The check is skipped when this is empty.
     */
    private var volumeId: String? = ""
    /**
     * The activity itself, used wherever a Context is needed, including the Glide and Toast calls.
     */
    internal val context: Context = this
    internal val tag: String = DigicaseActivity::class.java.simpleName
    //endregion

    //region Lifecycle Callbacks
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digicase)
        // The toolbar must be installed as the support action bar before supportActionBar can take
        // a title and the up arrow.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        Helper.applyToolbarActionBar(context);
        supportActionBar?.title = "Digicases"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Configuration reads are wrapped so that a failure only prints a stack trace and does not
        // abort onCreate.
        try {
            val readAfterLoginConfig: ReadAfterLoginConfig = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.readAfterLoginConfig
            readAfterLoginConfig.isShowRalvoTorSignupStatus
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // On failure skipLoginConfig keeps its null value.
        try {
            skipLoginConfig = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.readAfterLoginConfig.skipLoginConfig
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // This read sits outside any try block, so an exception here propagates out of onCreate.
        val readAfterLoginConfig: ReadAfterLoginConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.readAfterLoginConfig
        val loginLabel: String = readAfterLoginConfig.loginLabel
        // Both buttons and the digicase view start hidden. bindDigicase reveals the view and
        // buyButton only after a successful load.
        val buyButton = findViewById<Button>(R.id.digicase_buy_button)
        buyButton.visibility = View.GONE
        val detailsButton = findViewById<Button>(R.id.view_digicase_details_button)
        detailsButton.visibility = View.GONE

        val digicaseView = findViewById<View>(R.id.digicaseView)
        digicaseView.visibility = View.GONE
        val intent = intent
        if (intent != null) {
            digicaseId = intent.getStringExtra("digicaseId")
            volumeImageUrl = intent.getStringExtra("volume_image_url")

            val isPurchased = intent.getBooleanExtra("isPurchased", false)
            volumeId = intent.getStringExtra("volumeId")
            // Selects the "Renew" or "Buy" label and the Product's active flag.
            alreadyPurchased = intent.getBooleanExtra("isAlreadyPurchasedDigicase", false)
            expired = intent.getBooleanExtra("isExpired", true)

            session = UserPrefs(context)

            // A missing or empty id skips loading, leaving the screen showing only the toolbar.
            if (digicaseId?.isNotEmpty() == true) {
                loadDigicaseDetail()
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_settings, menu)
        // Returning true makes the inflated menu appear.
        return true
    }

    /**
     * Ends the billing connection once and then nulls the client so it is not reused after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if ((billingHelper != null) && (billingHelper?.billingClient != null)) {
            val billingClient = billingHelper?.billingClient
            billingClient!!.endConnection()
            billingHelper?.billingClient = null
        }
    }

    /**
     * Makes the toolbar's up arrow behave like the system back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }
    //endregion

    //region Data Loading
    internal fun startCheckout(url: String) {
        // Builds the checkout URL from a link returned by fetchCheckoutLink and opens it in
        // CheckoutActivity. It does nothing until digicaseData exists.
        val productData = digicaseData ?: return

        // Takes the extend branch only when the product is active but not visible. For example,
        // isAlreadyPurchasedDigicase=true with isExpired=false gives active=true and
        // visible=false, so "&type=extend" is added. Any other combination builds the
        // new-subscription URL.
        val redirectUrl = if (productData.isActive() && !productData.isVisible()) {
            // Extend subscription
            "$url?ru=http://www.publisher.example/read/digicasecheckout/show/${productData.getId()}?source=com.ralvotor.whitelabel.newindianexpress&type=extend"
        } else {
            // New subscription
            "$url?ru=http://www.publisher.example/read/digicasecheckout/show/${productData.getId()}?source=com.ralvotor.whitelabel.newindianexpress"
        }

        // The digicaseCheckout flag travels with the URL so CheckoutActivity receives both.
        val intent = Intent(context, CheckoutActivity::class.java)
        intent.putExtra("url", redirectUrl)
        intent.putExtra("digicaseCheckout", true)
        startActivity(intent)
    }

    /**
     * Posts an empty parameter map to the generatelink endpoint. Only a response with status true
     * and a data object reaches startCheckout with data.link.
     */
    internal fun fetchCheckoutLink() {
        val apiUrl = "${AppConfiguration.API_BASE_STAGING}v2/user/session/generatelink"
        val params: HashMap<String, String> = HashMap()
        ApiClient.getInstance(context).postRequest(
            apiUrl,
            params,
            object : ApiClient.ResponseListener {
                override fun onError(error: VolleyError?) {
                    Toast.makeText(context, error?.localizedMessage.toString(), Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onSuccess(response: JSONObject?) {
                    if (response != null) {
                        Logger.debug(tag, response.toString())
                        // optBoolean yields false for a missing key, so a response without
                        // "status" is ignored silently.
                        val status = response.optBoolean("status")
                        if (status) {
                            val jsonObject = response.optJSONObject("data")
                            if (jsonObject != null) {
                                val link = jsonObject.optString("link")
                                startCheckout(link)
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Fetches the digicase detail by id while a cancelable spinner is shown. On success it builds
     * digicaseData and binds the view.
     */
    private fun loadDigicaseDetail() {
        val apiUrl = AppConfiguration.API_BASE_STAGING + "v1/digicase/detail/digicase_id/$digicaseId"
        // The buy button stays hidden while loading and is shown again by bindDigicase.
        val buyButton = findViewById<Button>(R.id.buyButton)
        buyButton.visibility = View.GONE
        val progressDialog = ProgressDialog(context)
        progressDialog.setCancelable(true)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)

        // Showing a dialog on a finishing activity is avoided. In that case the request still
        // runs, just without the spinner.
        if (!isFinishing && !progressDialog.isShowing) {
            progressDialog.setMessage("Loading...")
            progressDialog.setCancelable(true);
            progressDialog.show()
        } else {
            Logger.error("isFinishing", "yes")
        }
        ApiClient.getInstance(context).getJson(apiUrl, Response.Listener<JSONObject> { response ->
            if (progressDialog.isShowing) progressDialog.dismiss()
            // The Product's active and visible flags come from the intent extras, not from the
            // response. Only the gross amount and name are copied from the returned category.
            if (response != null) {
                val categoryResponse = CategoryResponse(response)
                digicaseData = Product()
                digicaseData?.id = digicaseId
                digicaseData?.setActive(alreadyPurchased);
                digicaseData?.setVisible(expired);
                digicaseData?.let {
                    it.grossAmount = categoryResponse.category.grossAmount
                }
                digicaseData?.let {
                    it.name = categoryResponse.category.name
                }
                // digicaseData is set even when status is false, but the view is bound only when
                // status is true.
                if (categoryResponse.isStatus)
                    bindDigicase(categoryResponse.category)
            }
        }, Response.ErrorListener { error ->
            if (progressDialog.isShowing) progressDialog.dismiss()
            // Network failures dismiss the spinner and show the error text as a toast.
            if (error != null)
                Toast.makeText(context, error.localizedMessage, Toast.LENGTH_SHORT).show()
        }, false, false)
    }

    /**
     * Builds the "Price:" line. When compareAmount exceeds actualAmount, it shows the compare
     * price struck through and colored, followed by discountAmount. For example, (400, 500, 450,
     * 18) gives "Price: ₹500 ₹450" plus "(including 18% GST)" on a new line. With (400, 400, 450,
     * 0) the result is just "Price: ₹400".
     */
    private fun buildPriceText(
        actualAmount: Int,
        compareAmount: Int,
        discountAmount: Int,
        gstPercentage: Int
    ): CharSequence {
        // The label gets the theme's on-surface color across its whole length.
        val intro = SpannableString("Price: ").apply {
            setSpan(
                ForegroundColorSpan(
                    context.resources.getColor(R.color.colorOnSurface)
                ),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The comparison is strict, so an equal compare price falls to the plain branch.
        return if (compareAmount > actualAmount) {
            val actual = SpannableString("\u20B9$compareAmount")
            val discounted = SpannableString(" \u20B9$discountAmount")
            val gst = SpannableString("\n(including $gstPercentage% GST)")
            actual.setSpan(
                StrikethroughSpan(),
                0,
                actual.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            actual.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF0000")),
                0,
                actual.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            discounted.setSpan(
                ForegroundColorSpan(Color.parseColor("#008000")),
                0,
                discounted.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The GST line is added only for a positive percentage. Zero or negative rates omit
            // it.
            if (gstPercentage > 0) TextUtils.concat(
                intro,
                actual,
                discounted,
                gst
            ) else TextUtils.concat(
                intro,
                actual,
                discounted
            )
        } else {
            val priceSpan = SpannableString("\u20B9$actualAmount")
            val gst = SpannableString("\n(including $gstPercentage% GST)")
            if (gstPercentage > 0) TextUtils.concat(
                intro,
                priceSpan,
                gst
            ) else TextUtils.concat(intro, priceSpan)
        }
    }

    /**
     * Runs after a non-skip SSO login. It logs the success event only in logged-in mode, and the
     * shelf check runs either way.
     */
    private fun handleLoginResult() {
        if (session!!.isLoggedInMode) {
            AnalyticsTracker.getInstance(context).trackEvent("login_success")
        }
        checkShelfStatus();
    }

    /**
     * Started for a result with LOGIN_REQUEST_CODE so that onActivityResult can recognize the
     * reply.
     */
    private fun startSsoLogin() {
        val intent = Intent(baseContext, SsoLoginActivity::class.java)
        intent.putExtra("screen_open", "signUp")
        intent.putExtra("from", "epaper")
        startActivityForResult(intent, LOGIN_REQUEST_CODE)
    }

    /**
     * With a session key, opens the purchase dialog using the price in whole units. A gross amount
     * of 49950 becomes 499 because integer division drops the remainder. Without a session key it
     * logs "login_opened" and starts SSO login instead.
     */
    internal fun startPurchase() {
        if (Helper.isNonEmpty(UserPrefs(context).sessionKey)) {
            // Before the detail load succeeds there is no product, so a tap does nothing.
            val productData = digicaseData ?: return
            val dialogFragment = PurchaseOptionsDialog.newInstance(
                DigicaseCallback(productData, this),
                productData.grossAmount.toInt() / 100,
                productData.name
            )
            dialogFragment.show(
                (context as AppCompatActivity).supportFragmentManager,
                PurchaseOptionsDialog::class.java.simpleName
            )
        } else {
            AnalyticsTracker.getInstance(this).trackEvent("login_opened")
            startSsoLogin()
        }
    }

    /**
     * Asks the shelf API whether the logged-in user already owns volumeId. It needs both the
     * session key and the volume id, and otherwise makes no request.
     */
    private fun checkShelfStatus() {
        val sessionKey = UserPrefs(context).sessionKey
        Logger.error(tag, "readButtonStatus  volumeId $volumeId")
        if (Helper.isNonEmpty(sessionKey) && Helper.isNonEmpty(volumeId)) {
            val apiUrl = AppConfiguration.userShelfApi + "session_key/$sessionKey/vol_id/$volumeId"
            ApiClient.getInstance(context).getJson(
                apiUrl,
                Response.Listener<JSONObject> { response ->
                    if (response != null) {
                        Logger.debug(tag, response.toString())
                        val status = response.optBoolean("status")
                        if (status) {
                            val jsonObject = response.optJSONObject("data")
                            if (jsonObject != null) {
                                val result = jsonObject.optBoolean("result")
                                // Only a true result acts: it sets the flag, tells the user and
                                // closes the screen. A false result leaves the page open for
                                // purchase.
                                if (result) {
                                    alreadyOnShelf = result
                                    Toast.makeText(
                                        context,
                                        "This item is already in your shelf.",
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                    finish()
                                }
                            }
                        }
                    }
                }, ErrorLogger,
                false,
                false
            )
        }
    }

    // Shows the description either in full with a "read less" link, or cut to five lines with a "read more" link
    internal fun setExpandableText(descriptionTextView: TextView, spannedText: Spanned) {
        // Sets the full text first so that the line count checked below reflects the whole
        // description.
        descriptionTextView.setText(spannedText);
        // The expanded form prefixes two spaces and drops the last character of the shown text,
        // then appends a blue " read less" link. For a 120-character text, characters 0 to 118 are
        // kept. coerceAtLeast(0) turns the lastIndex of -1 for empty text into an empty cut.
        if (descriptionExpanded) {
            val readLess = descriptionTextView.context.getString(R.string.read_less)
            val readLessText = " " + readLess;
            val stringBuilder = SpannableStringBuilder().append("  ")
                .append(spannedText.subSequence(0, descriptionTextView.getText().lastIndex.coerceAtLeast(0)).toString());
            val colorSpan = ForegroundColorSpan(Color.BLUE)
            val spanStart = stringBuilder.length
            stringBuilder.append(readLessText);
            stringBuilder.setSpan(colorSpan, spanStart, stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descriptionTextView.setText(stringBuilder);
        } else if (descriptionTextView.getLineCount() > 5) {
            val lineEndIndex = descriptionTextView.getLayout().getLineVisibleEnd(4);
            descriptionTextView.setMaxLines(5);
            val readMore = descriptionTextView.context.getString(R.string.read_more)
            val readMoreText = " " + readMore;
            val ellipsesText = descriptionTextView.context.getString(R.string.more_dots) + readMoreText;
            val stringBuilder = SpannableStringBuilder().append("  ")
                .append(spannedText.subSequence(0, (lineEndIndex - readMoreText.length - 3 - readMore.length).coerceAtLeast(0)).toString());
            val colorSpan = ForegroundColorSpan(Color.BLUE)
            val spanStart = stringBuilder.length
            stringBuilder.append(ellipsesText);
            stringBuilder.setSpan(colorSpan, spanStart, stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descriptionTextView.setText(stringBuilder);
        }
    }

    /**
     * Posting queues the work on the view's UI thread so it runs after the current pass. By then
     * the TextView can have a layout and a line count.
     */
    private fun postExpandableText(descriptionTextView: TextView, spannedText: Spanned) {
        val pendingAction = TextApplier(this, descriptionTextView, spannedText)
        descriptionTextView.post(pendingAction);
    }

    /**
     * Fills every detail view from the category. A null category leaves the screen untouched.
     */
    internal fun bindDigicase(category: Category?) {
        if (category != null) {
            val digicaseView = findViewById<View>(R.id.digicaseView)
            digicaseView.visibility = View.VISIBLE
            val buyButton = findViewById<Button>(R.id.buyButton)
            buyButton.visibility = View.VISIBLE

            val title = category.name
            if (title != null) {
                val digicaseTitleTextView =
                    findViewById<TextView>(R.id.digicase_title_text_view)
                digicaseTitleTextView.text = title
                val actionBar = supportActionBar
                actionBar?.title = title
            }
            val description = category.description
            if (description != null) {
                // FROM_HTML_MODE_COMPACT needs API 24. Older devices use the single-argument
                // fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val digicaseDescriptionTextView =
                        findViewById<TextView>(R.id.digicase_description_text_view)
                    val spannedText = Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT)
                    postExpandableText(digicaseDescriptionTextView, spannedText);
                } else {
                    val digicaseDescriptionTextView =
                        findViewById<TextView>(R.id.digicase_description_text_view)
                    val spannedText = Html.fromHtml(description)
                    postExpandableText(digicaseDescriptionTextView, spannedText);

                }
            }
            // Uses the category image when it is non-empty, then the intent's volume image, then
            // an empty string.
            val imageUrl1 = if (Helper.isNonEmpty(category.image)) category.image else volumeImageUrl ?: ""
            // Loads the image as a bitmap fitted to the view, with a placeholder shown until it
            // arrives.
            val requestBuilder = Glide.with(context).asBitmap().fitCenter() as RequestBuilder<*>
            requestBuilder.load(imageUrl1)
            requestBuilder.placeholder(R.drawable.place_holder_epaper_listing).into(findViewById<View>(R.id.digicase_image_view) as ImageView)
            val amount = category.amount
            val digicaseDescriptionTextView = findViewById<TextView>(R.id.digicase_amount_text_view)
            val compareAtPriceString = category.compareAtPrice
            // All amounts are divided by 100 with integer division before display.
            val compareAtPrice = compareAtPriceString / 100
            val priceWithTaxString = category.grossAmount
            // An empty gross amount shows as 0. "49900" becomes 499. Non-numeric text throws
            // NumberFormatException.
            val priceWithTax = if (priceWithTaxString == "") 0 else priceWithTaxString.toInt()/100
            var taxIfExists = if (category.taxRate == "") 0 else category.taxRate.toInt()
            // The category amount is the base price, the compare-at price decides whether a
            // strikethrough is shown, and the gross amount is shown as the discounted price.
            digicaseDescriptionTextView.text =
                buildPriceText(amount / 100, compareAtPrice, priceWithTax, taxIfExists)
            val publications = category.publications
            if (publications != null) {
                val boldPublicationLabel = SpannableString("Publications: ")
                val publicationsText = SpannableString(publications)
                boldPublicationLabel.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.colorOnSurface)),
                    0,
                    boldPublicationLabel.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val combinedPublicationsText =
                    TextUtils.concat(boldPublicationLabel, publicationsText)
                val digicasePublicationsTextView =
                    findViewById<TextView>(R.id.digicase_publications_text_view)
                digicasePublicationsTextView.text = combinedPublicationsText
            }

            val titles = category.titles
            // The titles list is set up only when there is at least one title.
            if (titles != null && titles.size > 0) {
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                val titlesRecyclerView =
                    findViewById<RecyclerView>(R.id.titlesRecyclerView)
                titlesRecyclerView.layoutManager = linearLayoutManager
                val titlesRecyclerView2 =
                    findViewById<RecyclerView>(R.id.titlesRecyclerView)
                titlesRecyclerView2.adapter = TitlesAdapter(context, titles)
            }
            // These two buttons stay hidden in every case. buyButton is the only purchase control.
            val buyDigicaseButton = findViewById<Button>(R.id.digicase_buy_button)
            buyDigicaseButton.visibility = View.GONE
            val viewDigicaseDetailsButton =
                findViewById<Button>(R.id.view_digicase_details_button)
            viewDigicaseDetailsButton.visibility = View.GONE
            buyButton.isEnabled = true
            buyButton.setBackgroundColor(Color.parseColor("#FF0000"))
            buyButton.setTextColor(Color.parseColor("#FFFFFF"))
            // Uses the intent's purchase flag, not the response, to choose the label.
            if (alreadyPurchased) {
                buyButton.text = "Renew"
            } else {
                buyButton.text = "Buy"
            }
            buyButton.setOnClickListener {
                startPurchase()
            }
        }
    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.error(
            tag,
            "  in onActivityResult requestCode $requestCode  resultCode $resultCode data $data"
        )
        if (resultCode == RESULT_OK && requestCode == LOGIN_REQUEST_CODE) {
            if (data != null && data.extras != null) {
                val extras = data.extras
                // A login screen that reports "skip" (any case) returns early with no shelf check.
                // A missing key falls back to "" and does not match.
                if (extras?.getString("from", "").equals("skip", ignoreCase = true)) {
                    Logger.error(tag, " skip work in onActivityResult ")
                    return
                }
            }
            Logger.error(tag, " loginWork in onActivityResult ")
            handleLoginResult()
        }
    }

    companion object {
        /**
         * Shared by startSsoLogin and onActivityResult, so both must use this same value.
         */
        private const val LOGIN_REQUEST_CODE = 1112
    }
}
