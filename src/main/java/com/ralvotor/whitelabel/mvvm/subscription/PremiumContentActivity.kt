/*
 * Hosts PremiumContentFragment: on creation it puts a new instance into the layout's frame
 * container, tagged with the fragment's class simple name.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ralvotor.whitelabel.newindianexpress.R

class PremiumContentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_content)
        val addEpaperFragment = PremiumContentFragment()
        val fragmentManager: FragmentManager = getSupportFragmentManager()
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // Because replace removes whatever the container already holds, a recreated activity ends
        // up showing one fresh fragment rather than two.
        transaction.replace(
            R.id.fragment_frame_for_bottom_view,
            addEpaperFragment,
            addEpaperFragment.javaClass.getSimpleName()
        ).commit()
    }
}
