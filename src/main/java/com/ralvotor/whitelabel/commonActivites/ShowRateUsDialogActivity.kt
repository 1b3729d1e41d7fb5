/*
 * A plain Activity that does nothing except show the rate-us dialog layout.
 */
package com.ralvotor.whitelabel.commonActivites

import android.app.Activity
import android.os.Bundle
import com.ralvotor.whitelabel.newindianexpress.R

class ShowRateUsDialogActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_rate_us_dialog)
    }
}
