/*
 * Runs the OTP resend countdown on the SSO login screen. On each tick it rebuilds the timer text:
 * the "did not receive OTP" label, followed by the remaining minutes and seconds in the counter
 * color. When the countdown ends, it shows the label alone.
 */
package com.ralvotor.whitelabel.ssologin

import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.view.ids.ViewIds
import com.ralvotor.whitelabel.entity.SsoFields
import com.ralvotor.whitelabel.newindianexpress.R

class OtpCountDownTimer(
    private val fields: SsoFields,
    millisInFuture: Long,
    countDownInterval: Long,
    private val activity: SsoLoginActivity,
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 125400 ms becomes 125 s, shown as " 02:05".
        val seconds = millisUntilFinished / 1000
        val ss1 = SpannableString(fields.didNotReceiveOtp.label)

        // remaining time as " mm:ss", shown in the counter color
        val seconds1: String = String.format("%02d", seconds % 60)
        val minutes: String = String.format("%02d", seconds / 60)
        val ss2 = SpannableString(" $minutes:$seconds1")
        val color = activity.resources.getColor(R.color.timer_counter_color)
        val fcs = ForegroundColorSpan(color)
        ss2.setSpan(fcs, 0, ss2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The TextView is looked up through the activity on every tick rather than kept in a
        // field.
        val txtView = activity.findViewById<TextView>(ViewIds.timerTV)
        txtView.text = TextUtils.concat(ss1, ss2)
    }

    override fun onFinish() {
        activity.findViewById<TextView>(ViewIds.timerTV).text = fields.didNotReceiveOtp.label
    }
}
