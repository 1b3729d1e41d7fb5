/*
 * Shows the onboarding tour: a full-screen pager of tour images with a page indicator and a skip
 * button, then leaves for either the SSO login screen or the landing screen. onCreate marks the
 * tour as seen and reads the image URLs and colors from the platform's tour config. It then builds
 * the pager adapter from those URLs and wires up the indicator, the skip button and the login and
 * sign-up buttons. The URL list must be filled before the adapter is built, because both the page
 * count and the last-page check read it.
 */
package com.ralvotor.whitelabel.mvp.intro

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.view.ids.ViewIds
import com.rd.PageIndicatorView
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig
import com.ralvotor.whitelabel.entity.designConfigs.SsoLogin
import com.ralvotor.whitelabel.entity.designConfigs.TourConfig
import com.ralvotor.whitelabel.newindianexpress.R
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity

class IntroActivity : AppCompatActivity() {

    private var platformConfig: PlatformConfig? = null
    private var tourConfig: TourConfig? = null
    private var imageUrls: ArrayList<String> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The framework requires window features to be requested before content is added, so this
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_intro)
        // Stores false under "first_time_brief" in a preference file named after this class as
        // soon as the tour opens, before any user action.
        Helper.putBooleanPref(this, IntroActivity::class.java.name, "first_time_brief", false)
        this.supportActionBar?.hide()

        // Any failure here, such as a malformed color string rejected by Color.parseColor, is only
        // printed. Whatever was assigned before the failure stays, so a bad color still leaves the
        // already-read URLs in place.
        try {
            if (platformConfig == null) {
                platformConfig = AppConfiguration.getInstance().platFormConfig
            }
            if (platformConfig != null) {
                tourConfig = platformConfig?.tourConfig
                if (tourConfig != null) {

                    imageUrls = tourConfig!!.getImageUrls()
                    findViewById<TextView>(ViewIds.skip_button).setTextColor(
                        Color.parseColor(
                            tourConfig!!.sbc
                        )
                    )
                    (findViewById<View>(ViewIds.tab_layout) as PageIndicatorView).selectedColor =(
                            Color.parseColor(tourConfig!!.dfc)
                            )
                    (findViewById<View>(ViewIds.tab_layout) as PageIndicatorView).unselectedColor=(
                            Color.parseColor(tourConfig!!.dec)
                            )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val introPagerAdapter = IntroPagerAdapter(
            this,
            imageUrls, supportFragmentManager
        )
        (findViewById<View>(ViewIds.intro_view_pager) as ViewPager).adapter = introPagerAdapter
        findViewById<PageIndicatorView>(ViewIds.tab_layout).setViewPager(findViewById<ViewPager>(ViewIds.intro_view_pager))
        // If the design config has SSO enabled, this goes to SSO sign-up and clears the whole task
        // with finishAffinity; otherwise Helper opens the landing screen.
        findViewById<TextView>(ViewIds.skip_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val designData = AppConfiguration.getInstance().design
                if (designData.ssoLogin != null && AppConfiguration.getInstance().design.ssoLogin.isSsoEnable) {
                    val intent = Intent(this@IntroActivity, SsoLoginActivity::class.java)
                    intent.putExtra("screen_open", "signUp")
                    startActivity(intent)
                    this@IntroActivity.finishAffinity()
                } else {
                    Helper.openLanding(this@IntroActivity)
                }
            }
        })

        findViewById<ViewPager>(ViewIds.intro_view_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Example: with 3 URLs, position 2 shows "got it" and positions 0 and 1 show
                // "skip". With an empty list, size - 1 is -1, which no page matches.
                if (position == imageUrls.size - 1) {
                    findViewById<TextView>(ViewIds.skip_button).text = getString(R.string.got_it)
                } else {
                    findViewById<TextView>(ViewIds.skip_button).text = getString(R.string.skip)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Raises the button and the indicator above their sibling views in drawing order.
        findViewById<TextView>(ViewIds.skip_button).bringToFront()
        findViewById<PageIndicatorView>(ViewIds.tab_layout).bringToFront()


        val designData = AppConfiguration.getInstance().design
        val ssoLogin: SsoLogin? = designData.ssoLogin
        val buttonLogin: Button = findViewById(ViewIds.buttonLogin)
        val buttonSignup: Button = findViewById(ViewIds.buttonSignup)

        // The login and sign-up buttons are shown only when the design config has an SSO block
        // with SSO enabled.
        if (ssoLogin != null && ssoLogin.isSsoEnable) {
            buttonLogin.visibility = View.VISIBLE
            buttonSignup.visibility = View.VISIBLE
        } else {
            buttonLogin.visibility = View.GONE
            buttonSignup.visibility = View.GONE
        }

        // Both buttons open SsoLoginActivity with "screen_open" set to "signUp" or "signIn".
        // Unlike skip, they call finish(), which closes only this activity.
        findViewById<Button>(ViewIds.buttonSignup)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@IntroActivity, SsoLoginActivity::class.java)
                intent.putExtra("screen_open", "signUp")
                startActivity(intent)
                finish()
            }
        })

        findViewById<Button>(ViewIds.buttonLogin)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@IntroActivity, SsoLoginActivity::class.java)
                intent.putExtra("screen_open", "signIn")
                startActivity(intent)
                finish()
            }
        })

    }
}
