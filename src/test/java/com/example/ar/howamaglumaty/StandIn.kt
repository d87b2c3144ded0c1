package com.example.ar.howamaglumaty

import android.os.Looper
import java.io.File
import org.robolectric.Shadows.shadowOf
import weather.WeatherServer

/** Starts the weather service's stand-in on [places] and points the app at it. */
fun startStandIn(places: File = File("stubs/weather/places.json")): WeatherServer {
    val server = WeatherServer(places)
    server.start()
    // This is set only after start(), since url() needs the port the system chose there.
    System.setProperty("weather.api", server.url())
    return server
}

/** Runs the main looper until [done] holds or ten seconds pass; tells whether it held. */
fun idleUntil(done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        // done() is checked before the deadline, so a condition met by the last idle still counts.
        if (System.currentTimeMillis() > deadline) return false
        Thread.sleep(20)
    }
}
