/*
 * Runs as a JUnit test only to print the screen. It starts the local WeatherServer, builds
 * MainActivity and waits up to ten seconds for the temperature and the first forecast day. It then
 * prints the spinner's selected item and every TextView that has an id, walking the layout tree
 * depth first. It asserts nothing, so it passes even when the data never arrives.
 */
package com.example.ar.howamaglumaty

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import com.ar.howamaglumaty.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start (`mvn -q test -Dtest=StartApp`): opens the app on the weather service's stand-in as a
 * phone's launcher would and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = startStandIn()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val loaded = idleUntil {
                activity.findViewById<TextView>(R.id.tvGradus).text.isNotEmpty() &&
                    activity.findViewById<TextView>(R.id.tvGundiz1).text.isNotEmpty()
            }
            if (!loaded) println("The weather or the forecast did not arrive in time.")
            println("selected: " + activity.findViewById<Spinner>(R.id.spnSaherler).selectedItem)
            printTextViews(activity.findViewById(R.id.rootLayout))
        } finally {
            server.stop()
        }
    }

    private fun printTextViews(view: View) {
        // Views without an id are skipped, because getResourceEntryName needs a real resource id.
        if (view is TextView && view.id != View.NO_ID) {
            println(view.resources.getResourceEntryName(view.id) + ": " + view.text)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) printTextViews(view.getChildAt(i))
        }
    }
}
