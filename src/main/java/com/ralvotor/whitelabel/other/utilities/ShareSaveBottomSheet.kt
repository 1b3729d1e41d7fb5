/*
 * Shows a bottom sheet of actions for one news story: share it, bookmark it, hide stories from its
 * news source, and report it as spam by email. onViewCreated reads the report-spam settings from
 * AppConfiguration, then calls addMenuOptions to fill menuOptions, which ShareOptionsAdapter
 * renders in a vertical RecyclerView. Taps come back through onOptionClick, which acts on the
 * option id and then dismisses the sheet. Hiding a source stores a Gson map of source id to
 * blocked flag in RwPref under "source_blocked_data", and the snackbar's Restore action rewrites
 * that same map with the flag set to false.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.ids.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper
import com.ralvotor.whitelabel.FeedActivities.adapters.ShareOptionsAdapter
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.MenuOptions
import com.ralvotor.whitelabel.entity.NewsSourceDataParser
import com.ralvotor.whitelabel.entity.NewsSourceModel
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.entity.ReportSpamConfig
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.helper.RwPref

/**
 * layout is needed only for sharing, so when it is null the share option just closes the sheet;
 * cardConfig decides whether the report-spam option may appear.
 */
class ShareSaveBottomSheet(
    from: String,
    private val newsStory: NewsStory,
    private val layout: LinearLayout?,
    private val cardConfig: CardConfig?
) : BottomSheetDialogFragment(), ShareOptionsAdapter.OptionClickListener {

    companion object Factory {
        /**
         * Passes its arguments straight to the constructor.
         */
        fun create(
            from: String,
            newsStory: NewsStory,
            linearLayout: LinearLayout?,
            cardConfig: CardConfig?
        ): ShareSaveBottomSheet {
            return ShareSaveBottomSheet(from, newsStory, linearLayout, cardConfig)
        }
    }

    /**
     * Filled by addMenuOptions; the order in which options are added is the order the list shows
     * them.
     */
    private val menuOptions = ArrayList<MenuOptions>()
    private lateinit var shareSaveOptionsAdapter: ShareOptionsAdapter
    /**
     * Assigned in onViewCreated before addMenuOptions runs; option 5 needs its email and title.
     */
    private var reportSpamConfig: ReportSpamConfig? = null
    /**
     * Stays null when the source map is empty, has no entry for the story's source id, or the
     * fragment has no context; the labels for options 4 and 5 then have no source name.
     */
    private var newsSourceModel: NewsSourceModel? = null

    private fun addMenuOptions() {
        val shareOptionMenu =
            MenuOptions(1, getString(R.string.share), R.drawable.ic_share)
        val addToBookmark =
            MenuOptions(2, getString(R.string.add_to_bookmarks), R.drawable.ic_bookmarks)
        val hideStoryMenu =
            MenuOptions(3, getString(R.string.hide_story), R.drawable.ic_hide_story)
        // With no context (fragment detached), the parser is null and no source lookup happens.
        val newsSourceDataParser =
            context?.let { NewsSourceDataParser(it) }
        val mapNewsSourceModel = newsSourceDataParser?.mapNewsSourceModel
        if (mapNewsSourceModel != null && !mapNewsSourceModel.isEmpty()) {
            newsSourceModel = mapNewsSourceModel[newsStory.newsSourceId]
        }
        // Built even when newsSourceModel is null, but added only if the news-source feature is
        // enabled and the story has a source id.
        val hideStoryByNewsSourceMenu = MenuOptions(
            4, getString(
                R.string.hide_story_from_source,
                newsSourceModel?.name
            ), R.drawable.ic_hide_story_from_source
        )
        menuOptions.add(shareOptionMenu)
        menuOptions.add(addToBookmark)
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig != null) {
            if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource && newsStory.newsSourceId != null) {
                menuOptions.add(hideStoryByNewsSourceMenu)
            }
        }
        // Option 5 appears when cardConfig is null or has isReportSpam set, and the config's
        // status is on with a non-empty email; a cardConfig with isReportSpam false adds nothing.
        if (cardConfig != null && cardConfig.isReportSpam) {
            val reportSpamConfig = reportSpamConfig
            if (reportSpamConfig != null) {
                if (reportSpamConfig!!.isStatus && !reportSpamConfig!!.email.isNullOrEmpty()) {
                    menuOptions.add(
                        MenuOptions(
                            5,
                            reportSpamConfig!!.title,
                            R.drawable.ic_report_spam
                        )
                    )
                }
            }
        }
        else if (cardConfig == null) {
            val reportSpamConfig = reportSpamConfig
            if (reportSpamConfig != null) {
                if (reportSpamConfig!!.isStatus && !reportSpamConfig!!.email.isNullOrEmpty()) {
                    menuOptions.add(
                        MenuOptions(
                            5,
                            reportSpamConfig!!.title,
                            R.drawable.ic_report_spam
                        )
                    )
                }
            }
        }
    }

    /**
     * The ids checked here match those assigned in addMenuOptions.
     */
    override fun onOptionClick(position: Int, item: MenuOptions) {
        when (item.id) {
            1 -> {
                if (layout != null) {
                    // activity!! throws if the fragment is no longer attached when the tap
                    // arrives.
                    Helper.shareStory(newsStory, activity!!, layout)
                }
                dismiss()
            }
            2 -> {
                val feedDatabaseHelper = FeedDatabaseHelper.getInstance(context)
                // Looked up by postId, so a story already saved is not added a second time; the
                // toast says which case happened.
                val isBookmarked = feedDatabaseHelper.isBookmarked(newsStory.postId)
                if (isBookmarked) {
                    Toast.makeText(context, "Already in bookmarks", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(context, "Added to bookmarks", Toast.LENGTH_SHORT)
                        .show()
                    feedDatabaseHelper.addToBookmarked(newsStory)
                }
                dismiss()
            }
            4 -> {
                val newsSourceDataParser = NewsSourceDataParser(context!!)
                var hashMap =
                    newsSourceDataParser.blockedSourceHashMap
                // A missing stored map is replaced by an empty one, so blocking the first source
                // still works.
                if (hashMap == null) {
                    hashMap = HashMap()
                }
                // Other sources' entries are kept; only this story's source is set to blocked.
                hashMap!![newsStory.newsSourceId] = true
                val gson = Gson()
                val json = gson.toJson(hashMap)
                try {
                    val rwPref = RwPref.getInstance(context, "AppConfig")
                    rwPref.putString("source_blocked_data", json.toString())
                    rwPref.commit();
                    // Captured by the restore listener so the undo edits the same map that was
                    // just saved.
                    val finalHashMap = hashMap
                    // Set once the snackbar is shown, so the restore action can dismiss it
                    var customSnackbar: CustomSnackbar? = null
                    // Restore keeps the key but sets it to false, writes the whole map back, then
                    // dismisses the snackbar through the variable assigned below.
                    val listener = View.OnClickListener {
                        Log.d("ShareSaveBottomSheet", "click Listener")
                        finalHashMap?.put(newsStory.newsSourceId, false)
                        rwPref.putString("source_blocked_data", gson.toJson(finalHashMap).toString())
                        rwPref.commit()
                        customSnackbar?.dismiss()
                    }
                    // Anchored on the activity's content view so the snackbar stays visible after
                    // this sheet is dismissed.
                    customSnackbar = CustomSnackbar.makeSnackbar(
                        activity!!.findViewById<View>(android.R.id.content),
                        getString(
                            R.string.restore_source_stories,
                            newsSourceModel?.name
                        ),
                        0,
                        listener,
                        0,
                        "Restore",
                        android.R.color.transparent
                    )
                    customSnackbar?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
            }
            5 -> {
                // Example: title "Flood alert", first author "A", logged-in user "B" with email
                // "b@x" gives "Flood alert, A, Reported by B, b@x"; a logged-out user gives "Flood
                // alert, A, Reported by anonymous".
                var mailBody = ""
                if (!newsStory.title.isNullOrEmpty()) {
                    mailBody = mailBody + newsStory.title
                }
                if (!newsStory.postAuthorList.isNullOrEmpty()) {
                    // Only the first author is named.
                    val authorName = newsStory.postAuthorList[0]
                    mailBody = "$mailBody, ${authorName.name}"
                }
                val userPrefs = UserPrefs(context!!)
                mailBody += ", Reported by"
                if (userPrefs.isLoggedInMode) {
                    mailBody += " " + userPrefs.fullName
                    // Email is preferred over mobile; with neither, the body ends after the user's
                    // full name.
                    mailBody = if (!userPrefs.email.isNullOrEmpty()) {
                        "$mailBody, ${userPrefs.email}"
                    } else if (!userPrefs.mobile.isNullOrEmpty()) {
                        "$mailBody, ${userPrefs.mobile}"
                    } else {
                        mailBody
                    }
                } else {
                    mailBody += " anonymous"
                }
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                // The subject reads "Reported Spam | <source name>" when the source name is known,
                // otherwise just "Reported Spam".
                emailIntent.data = Uri.parse(
                    "mailto:" + reportSpamConfig?.email
                            + "?subject=" + (if (!newsSourceModel?.name.isNullOrEmpty()) "Reported Spam | " + newsSourceModel?.name else "Reported Spam")
                            + "&body=" + mailBody
                )
                startActivity(Intent.createChooser(emailIntent, "Report Spam"));
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_share_save, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close icon dismisses the sheet without taking any action.
        requireView().findViewById<ImageView>(ViewIds.closeIV).setOnClickListener {
            dismiss()
        }
        // Must be set before addMenuOptions, whose report-spam check reads it.
        reportSpamConfig =
            AppConfiguration.getInstance().platFormConfig.featuresConfig?.reportSpamConfig
        addMenuOptions()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(ViewIds.optionsRV).layoutManager =
            layoutManager
        // The adapter receives the list that addMenuOptions has already filled, and reports taps
        // back to onOptionClick.
        shareSaveOptionsAdapter = ShareOptionsAdapter(menuOptions)
        shareSaveOptionsAdapter.setOptionClickListener(this)
        requireView().findViewById<RecyclerView>(ViewIds.optionsRV).adapter =
            shareSaveOptionsAdapter
    }
}
