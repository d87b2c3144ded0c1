/*
 * Drives MainActivity under Robolectric against a local WeatherServer that is started before each
 * test and stopped after it. Expected values are read from the same places.json file that the
 * server answers from. Most tests open the activity, pick spinner rows by label through select,
 * and then poll with idleUntil until the views show a place's temperature, wind and four forecast
 * days. Location, permissions and started intents are driven through Robolectric shadows. Results
 * are checked through view text, the resource ids that drawables were created from, toasts and
 * logged messages.
 */
package com.example.ar.howamaglumaty

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.ar.howamaglumaty.R
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import weather.WeatherServer

/** The app's jobs, from its start, on the weather service's stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Parsed once for each test instance from the file the server serves, so expected numbers come
     * from the data rather than copied constants; the path is resolved against the working
     * directory of the test run.
     */
    private val places = JSONArray(File("stubs/weather/places.json").readText())
    private lateinit var server: WeatherServer
    private lateinit var activity: MainActivity

    @Before
    fun startTheStandIn() {
        // startStandIn sets the weather.api system property to this server's URL before any test
        // builds the activity.
        server = startStandIn()
    }

    @After
    fun stopTheStandIn() {
        // Closing the socket ends the server thread's accept loop, so no answer outlives the test.
        server.stop()
    }

    @Test
    fun opensOnBuzmeyinsWeatherAndForecast() {
        open()
        val buzmeyin = place("Buzmeyin")
        assertEquals("Bulutly", text("tvHowaYagday"))
        assertEquals(formatFullDate(), text("tvTarih"))
        assertEquals(drawable("icon_03n"), icon("imgUlySurat"))
        val weekdays = listOf("Ýekş", "Duşb", "Sişb", "Çarş", "Penş", "Anna", "Şenb")
        // If getShortDayName gives Penş (index 4), tvGun1 to tvGun4 must read Anna, Şenb, Ýekş and
        // Duşb, because % 7 wraps 4 + 3 = 7 back to index 0.
        val today = weekdays.indexOf(getShortDayName())
        val days = buzmeyin.getJSONArray("days")
        for (k in 1..4) {
            assertEquals(weekdays[(today + k) % 7], text("tvGun$k"))
            // Each forecast icon comes from days[k].icon, to which the server appends d for
            // entries from 06 to 17 and n for the rest.
            val icon = days.getJSONObject(k).getString("icon")
            assertEquals(drawable("icon_${icon}d"), icon("imgBasGun$k"))
            if (k > 1) assertEquals(drawable("icon_${icon}n"), icon("imgBasGije$k"))
        }
    }

    @Test
    fun dayIconsGiveTheDayLookAndAllOthersTheNightLook() {
        open()
        select("Mary")
        assertShows(place("Mary"))
        assertLook(R.drawable.bg1, R.color.colorPrimaryDark)

        // The label Baýramaly is expected to load the entry named Bayramaly, so its values are
        // read from that entry.
        select("Baýramaly")
        assertShows(place("Bayramaly"))
        assertLook(R.drawable.night_half, R.color.colorAccent)
    }

    @Test
    fun aChosenCityIsAskedUnderItsMappedNameOrAsShown() {
        open()
        // Each pair holds a spinner label and the places.json name its values come from. The
        // server matches q only by name, ignoring case, so a label sent under any other name gets
        // a 404, and assertShows then times out.
        for ((label, query) in listOf("Kerki" to "Atamyrat", "Nýu-York" to "New York", "Mary" to "Mary")) {
            select(label)
            assertShows(place(query))
        }
    }

    // Turkmen, like many locales, writes decimals with a comma
    @Test
    @Config(qualifiers = "tk")
    fun theCurrentLocationIsAskedForThenLoadedByTheDevicesCoordinates() {
        // The fix at 41.8, 59.9 is set before open. The server picks the place with the smallest
        // squared difference in lat and lon, which this test expects to be Dasoguz.
        val dasoguz = place("Dasoguz")
        shadowOf(locationManager()).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.8; longitude = 59.9 }
        )
        open()
        // Robolectric records the permission request without answering it, so the test delivers
        // the result itself with the same code 60.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(60, request.requestCode)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())

        // The grant is recorded in the shadow before the callback, so permission checks made
        // afterwards, including the later re-pick, see it as held.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(60, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertShows(dasoguz)
        assertEquals("Dasoguz", selectedRow())

        // with the permission held, picking the entry again loads at once
        select("Mary")
        assertShows(place("Mary"))
        select("Şu wagtky ýeriniz")
        assertShows(dasoguz)
        assertEquals("Dasoguz", selectedRow())
    }

    @Test
    fun withoutPermissionOrLocationTheListMovesToTheSecondEntry() {
        open()
        val permission = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        // The denial is delivered directly; open has already waited for Büzmeýin, so only the
        // spinner's move and the toast are checked here.
        activity.onRequestPermissionsResult(60, permission, intArrayOf(PackageManager.PERMISSION_DENIED))
        // idling lays the move out, so that picking the first entry again is a change of selection
        idleUntil { spinner().selectedItemPosition == 1 }
        assertEquals(1, spinner().selectedItemPosition)
        assertEquals(
            "Şu wagtky ýeriňizi tapmagymyz üçin GPS rugsady bermegiňizi haýyş edýas",
            ShadowToast.getTextOfLatestToast()
        )

        // Switching location off through the shadow makes both providers report disabled. Picking
        // the entry then gives a different toast, the same move to row 1 and a settings intent.
        shadowOf(locationManager()).setLocationEnabled(false)
        select("Şu wagtky ýeriniz")
        idleUntil { spinner().selectedItemPosition == 1 }
        assertEquals(1, spinner().selectedItemPosition)
        assertEquals("Yeriňizi tapmagymyz üçin GPSiňizi açyn ", ShadowToast.getTextOfLatestToast())
        // nextStartedActivity takes the earliest started intent that has not yet been read, which
        // here is expected to be the location-settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun withoutAConnectionTheForecastsFailureIsToldAndTheWeathersLogged() {
        // The server is stopped before the activity is built, so every request fails to connect.
        // The wait holds for both the toast and a CURRENT log entry, in either order.
        server.stop()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val told = "İnternediňiz Öçürlen, ilki açyp gaýtadan synanyşyň"
        idleUntil { ShadowToast.getTextOfLatestToast() == told && ShadowLog.getLogsForTag("CURRENT").isNotEmpty() }
        assertEquals(told, ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowLog.getLogsForTag("CURRENT").isNotEmpty())
    }

    @Test
    fun theAdBannerIsAskedToLoadThroughTheStandIn() {
        // Only the Ads tag is read, and the messages must come in order: the initialise message,
        // then the banner load.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(
            listOf("initialised for YOUR_ADMOB_APP_ID", "banner load asked; no ad is shown"),
            ShadowLog.getLogsForTag("Ads").map { it.msg }
        )
    }

    /** Starts the app as a launcher would and waits for Büzmeýin's weather and forecast. */
    private fun open() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertShows(place("Buzmeyin"))
    }

    private fun spinner() = activity.findViewById<Spinner>(R.id.spnSaherler)

    private fun select(label: String) {
        // The label is turned into its index in the saherler array, so tests name rows by text and
        // not by position.
        spinner().setSelection(activity.resources.getStringArray(R.array.saherler).indexOf(label))
    }

    private fun selectedRow() = (spinner().selectedView as TextView).text.toString()

    private fun locationManager() = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)

    private fun place(name: String): JSONObject {
        // first throws when no entry has the name, so a misspelt place fails at once instead of
        // after the ten-second wait.
        return (0 until places.length()).map { places.getJSONObject(it) }.first { it.getString("name") == name }
    }

    /** Waits until the screen holds [place]'s temperature, wind and four days' temperatures. */
    private fun assertShows(place: JSONObject) {
        // getInt truncates, so a stored 27.6 is expected as 27. Wind keeps its stored text plus
        // m/s, and day and night values get °C.
        val expected = mutableMapOf(
            "tvGradus" to place.getInt("temp").toString(),
            "tvSemal" to "${place.getString("wind")} m/s"
        )
        val days = place.getJSONArray("days")
        for (k in 1..4) {
            expected["tvGundiz$k"] = "${days.getJSONObject(k).getInt("day")}°C"
            expected["tvGije$k"] = "${days.getJSONObject(k).getInt("night")}°C"
        }
        // All ten views must match in the same pass, so a screen showing only the current weather
        // keeps waiting. After ten seconds the assertEquals below reports the differing map.
        idleUntil { expected.keys.associateWith(::text) == expected }
        assertEquals(expected, expected.keys.associateWith(::text))
    }

    private fun assertLook(background: Int, textColour: Int) {
        val colour = activity.getColor(textColour)
        // Backgrounds and icons are compared by the resource id the drawable was created from, as
        // recorded by Robolectric's drawable shadow.
        assertEquals(background, shadowOf(activity.findViewById<View>(R.id.rootLayout).background).createdFromResId)
        assertEquals(colour, activity.findViewById<TextView>(R.id.tvGradus).currentTextColor)
        assertEquals(colour, (spinner().selectedView as TextView).currentTextColor)
    }

    private fun id(name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)

    private fun drawable(name: String) = activity.resources.getIdentifier(name, "drawable", activity.packageName)

    private fun text(name: String) = activity.findViewById<TextView>(id(name)).text.toString()

    private fun icon(name: String) = shadowOf(activity.findViewById<ImageView>(id(name)).drawable).createdFromResId
}
