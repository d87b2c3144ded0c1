package com.example.ar.howamaglumaty

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * Holds the one request queue that every screen shares, built on the application context so that
 * it outlives the activity that first asked for it.
 */
class VolleySingleton private constructor(context: Context) {

    private val requestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)

    fun <T> addToRequestQueue(request: Request<T>) {
        requestQueue.add(request)
    }

    fun cancelAll() {
        requestQueue.cancelAll(RequestQueue.RequestFilter { true })
    }

    companion object {
        @Volatile
        private var instance: VolleySingleton? = null

        fun getInstance(context: Context): VolleySingleton {
            // The second null check inside the lock keeps two threads that both saw null from
            // building two queues. @Volatile lets the unlocked read see the built instance.
            return instance ?: synchronized(this) {
                instance ?: VolleySingleton(context).also { instance = it }
            }
        }
    }
}
