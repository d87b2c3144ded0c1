/*
 * A Volley error listener that prints the failure's stack trace and logs it under "problema".
 */
package com.example.ar.howamaglumaty

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError

internal class ErrorLogListener : Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError?) {
        Log.e("problema", "${error?.printStackTrace()}")
    }
}
