/*
 * Shows one intro-tour image for a given page position. newInstance stores the image URL and
 * position in the fragment arguments, and the getters read them back from there. Once the view
 * exists, a cache key is built from the position and the configured website key. A bitmap already
 * in MemoryCache under that key is shown directly; otherwise Glide loads the URL, center-cropped.
 */
package com.ralvotor.whitelabel.mvp.intro

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.view.ids.ViewIds
import app.logging.Logger
import com.bumptech.glide.Glide
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.utilities.MemoryCache

class IntroPageFragment : Fragment() {

    /**
     * requireArguments throws if no arguments were set, so build instances through newInstance.
     */
    private val imageUrl: String get() = requireArguments().getString("imageUrl", "")
    private val position: Int get() = requireArguments().getInt("position")


    companion object {
        fun newInstance(imageUrl:String,position:Int):Fragment{
            val introPageFragment =  IntroPageFragment()
            // The arguments bundle is kept when the framework recreates the fragment, so both
            // values survive.
            introPageFragment.arguments = Bundle().apply { putString("imageUrl", imageUrl); putInt("position", position) }
            return introPageFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(
            R.layout.fragment_intro, container, false
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val key: String
        val websiteKey =   AppConfiguration.getInstance(getContext()).websiteKey
        // For position 2, the key is "2 tour" with no website key, or "2 tour abc" with website
        // key "abc".
        if(TextUtils.isEmpty(websiteKey)){
            key=""+position+" tour"
        }else{
            key=""+position+" tour "+websiteKey
        }


        Logger.error("Cache","get in cache "+key)


        // On a cache miss the image is loaded from the network, and this path does not add it to
        // the cache.
        if(MemoryCache.getInstance().cache.get(key)==null){
            val imageView = requireView().findViewById<ImageView>(ViewIds.intro_image_view)

            Glide
                .with(
                    imageView.context).asBitmap()
                .load(imageUrl)
                .centerCrop()
                .into(imageView)
        }else{

            // The cast throws if the cached entry under this key is not a Bitmap.
            requireView().findViewById<ImageView>(ViewIds.intro_image_view).setImageBitmap(MemoryCache.getInstance().cache.get(key) as Bitmap?)

        }


    }
}
