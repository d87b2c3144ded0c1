package gps.location.tracker.helper

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings

/**
 * Reads the device's position from the LocationManager's last known fixes, GPS first, then the
 * network. Without any fix both coordinates are 0.
 */
class GpsTracker(context: Context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun isLocationEnabled(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun getLatitude(): Double {
        // This is 0.0 when neither provider holds a fix. That is also a real point on the map, so
        // callers can't tell it from a fix there.
        return lastKnownLocation()?.latitude ?: 0.0
    }

    fun getLongitude(): Double {
        return lastKnownLocation()?.longitude ?: 0.0
    }

    // Callers check the location permission before asking for coordinates.
    private fun lastKnownLocation(): Location? {
        // Only cached fixes are read and nothing asks for a fresh one, so the fix may be old or
        // absent.
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }

    companion object {
        fun openLocationSettings(context: Context) {
            context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }
}
