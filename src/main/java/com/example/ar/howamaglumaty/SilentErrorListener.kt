/*
 * A Volley error listener whose callback does nothing, so request failures pass unreported.
 */
package com.example.ar.howamaglumaty

import com.android.volley.Response
import com.android.volley.VolleyError

internal class SilentErrorListener : Response.ErrorListener {
    // Errors are ignored.
    override fun onErrorResponse(error: VolleyError?) {
    }
}
