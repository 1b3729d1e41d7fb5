/*
 * A Volley error listener that prints the error's stack trace and does nothing else.
 */
package com.ralvotor.whitelabel.EPaper

import com.android.volley.Response
import com.android.volley.VolleyError

internal object ErrorLogger : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
    }
}
