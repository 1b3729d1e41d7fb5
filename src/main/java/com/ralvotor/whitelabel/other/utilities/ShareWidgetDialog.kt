/*
 * Shows a bottom sheet that previews one news story and lets the user share it to a chosen
 * network, open it, or close the sheet. newInstance stores the story and trending flag in the
 * fragment arguments and assigns the layout field directly. onCreateView reads the arguments back,
 * and onViewCreated fills the preview and wires the clicks. The trending flag selects the heading,
 * whether the open icon shows, which analytics event names are used and which preference key
 * stores the close time. Each action logs through AnalyticsTracker, hands off to Helper, then
 * dismisses the sheet.
 */
package com.ralvotor.whitelabel.other.utilities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.view.ids.ViewIds
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvotor.whitelabel.entity.NewsStory
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker
import com.ralvotor.whitelabel.other.helper.Helper

class ShareWidgetDialog : BottomSheetDialogFragment() {
    /**
     * Read from the "story" argument; when it is absent, the story block in onViewCreated is
     * skipped, so no click listeners are attached and the story views are not filled.
     */
    private var story: NewsStory? = null
    /**
     * Host activity captured in onCreateView and handed to every tracker and Helper call made by
     * the listeners.
     */
    private var activity: FragmentActivity? = null
    /**
     * Set only by newInstance and passed unchanged to Helper's share calls; it is not kept in the
     * arguments.
     */
    private var layout: LinearLayout? = null
    /**
     * Read from "is_trending"; stays false when there are no arguments.
     */
    private var trending: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_dialog_share_widget, container, false)
        // Tracked before the activity field is assigned below
        AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(ShareWidgetDialog.javaClass.simpleName, activity)
        this.activity = getActivity()
        // The keys "story" and "is_trending" must match the ones newInstance writes.
        val bundle = arguments
        if (bundle != null) {
            story = bundle.getParcelable("story")
            trending = bundle.getBoolean("is_trending")
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Trending mode uses its own heading text and reveals the open-story icon; normal mode
        // hides that icon.
        if (trending) {
            requireView().findViewById<TextView>(ViewIds.shareTitleTextView).text = getString(R.string.trending_story_share_text)
            requireView().findViewById<ImageView>(ViewIds.openTrendingStoryImageView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.shareTitleTextView).text = getString(R.string.story_share_text)
            requireView().findViewById<ImageView>(ViewIds.openTrendingStoryImageView).visibility = View.GONE
        }
        if (story != null) {
            // A local non-null copy shadows the field, so the listeners below capture one fixed
            // story.
            val story: NewsStory = story!!
            requireView().findViewById<TextView>(ViewIds.storyTitleTextView).text = story.title
            // With an excerpt, the title is capped at two lines to leave room for the description;
            // without one, the title may use three lines and the description view is left as
            // inflated.
            if (Helper.isNonEmpty(story.excerpt)) {
                requireView().findViewById<TextView>(ViewIds.storyTitleTextView).maxLines = 2
                requireView().findViewById<TextView>(ViewIds.storyDescriptionTextView).text = story.excerpt
            } else {
                requireView().findViewById<TextView>(ViewIds.storyTitleTextView).maxLines = 3
            }
            val imageView = requireView().findViewById<ImageView>(ViewIds.storyImageView)
            // Glide shows the placeholder until thumbImage loads, and the request is tied to the
            // image view.
            Glide.with(imageView).asDrawable().load(story.thumbImage).placeholder(R.drawable.placeholder_default_image).into(imageView)
            // The generic share icon calls Helper.shareStory, while the four network icons call
            // shareStoryWithType with "whatsappShare", "fbShare", "twitterShare" or
            // "instagramShare". Each logs trackPostShareBottom plus a shared-post event whose name
            // depends on trending and whose last argument names the network, e.g. "other" here.
            requireView().findViewById<ImageView>(ViewIds.shareImageView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AnalyticsTracker.getInstance(activity).trackPostShareBottom(story)
                    if (trending)
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_trending_story_shared", story?.postId, "other")
                    else
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_share_shared", story?.postId, "other")
                    // layout is whatever newInstance received and may be null.
                    Helper.shareStory(story, activity, layout)
                    dismiss()
                }
            })
            requireView().findViewById<ImageView>(ViewIds.whatsappShareImageView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AnalyticsTracker.getInstance(activity).trackPostShareBottom(story)
                    if (trending)
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_trending_story_shared", story?.postId, "whatsapp")
                    else
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_share_shared", story?.postId, "whatsapp")
                    Helper.shareStoryWithType(story, activity, layout, "whatsappShare")
                    dismiss()
                }
            })
            requireView().findViewById<ImageView>(ViewIds.facebookShareImageView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AnalyticsTracker.getInstance(activity).trackPostShareBottom(story)
                    if (trending)
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_trending_story_shared", story?.postId, "facebook")
                    else
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_share_shared", story?.postId, "facebook")
                    Helper.shareStoryWithType(story, activity, layout, "fbShare")
                    dismiss()
                }
            })
            requireView().findViewById<ImageView>(ViewIds.twitterShareImageView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AnalyticsTracker.getInstance(activity).trackPostShareBottom(story)
                    if (trending)
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_trending_story_shared", story?.postId, "twitter")
                    else
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_share_shared", story?.postId, "twitter")
                    Helper.shareStoryWithType(story, activity, layout, "twitterShare")
                    dismiss()
                }
            })
            requireView().findViewById<ImageView>(ViewIds.instagramShareImageView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AnalyticsTracker.getInstance(activity).trackPostShareBottom(story)
                    if (trending)
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_trending_story_shared", story?.postId, "instagram")
                    else
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_share_shared", story?.postId, "instagram")
                    Helper.shareStoryWithType(story, activity, layout, "instagramShare")
                    dismiss()
                }
            })
            // Tapping the sheet body opens the story only in normal mode; in trending mode the
            // open icon shown above does this instead. Both log the same
            // "story_widget_trending_story_clicked" event.
            if (!trending)
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Helper.openStory(activity, story, "bottom share widget")
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_trending_story_clicked", story?.postId, "")
                        dismiss()
                    }
                })
            requireView().findViewById<ImageView>(ViewIds.openTrendingStoryImageView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Helper.openStory(activity, story, "bottom share widget")
                    AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_trending_story_clicked", story?.postId, "")

                    dismiss()
                }
            })
            requireView().findViewById<ImageView>(ViewIds.closeWidgetImageView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Close records the current time in milliseconds in "share-widget-pref" under
                    // a key chosen by trending, and logs a close event; nothing is shared or
                    // opened.
                    val nextTime = System.currentTimeMillis()
                    if (trending) {
                        Helper.putLongPref(activity, "share-widget-pref", "trending_share_widget_last_shared", nextTime)
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_trending_story_close", story?.postId, "")
                    } else {
                        Helper.putLongPref(activity, "share-widget-pref", "share_widget_last_shared", nextTime)
                        AnalyticsTracker.getInstance(activity).trackSharedPost("story_widget_share_close", story?.postId, "")
                    }


                    dismiss()
                }
            })
        }
    }

    companion object {
        /**
         * story may be null, in which case the sheet shows only the heading. Bundle(1) is just an
         * initial capacity and grows to hold both entries.
         */
        fun newInstance(story: NewsStory?, layout: LinearLayout?, trending: Boolean): ShareWidgetDialog {
            val shareWidgetDialog = ShareWidgetDialog()
            val bundle = Bundle(1)
            bundle.putParcelable("story", story)
            bundle.putBoolean("is_trending", trending)
            shareWidgetDialog.arguments = bundle
            shareWidgetDialog.layout = layout
            return shareWidgetDialog
        }
    }
}
