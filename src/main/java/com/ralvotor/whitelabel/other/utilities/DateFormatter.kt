/*
 * Formats an epoch-millisecond timestamp as text using a caller-supplied SimpleDateFormat pattern
 * in the default time zone and locale.
 */
package com.ralvotor.whitelabel.other.utilities

import java.text.SimpleDateFormat
import java.util.Calendar

object DateFormatter {

    fun formatDate(millis: Long, dateFormat: String): String {
        val simpleDateFormat = SimpleDateFormat(dateFormat)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        return simpleDateFormat.format(calendar.time)
    }
}
