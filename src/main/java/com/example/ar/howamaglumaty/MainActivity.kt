/*
 * Shows current weather and a four-day noon and midnight forecast, either for a place picked in a
 * spinner or for the device's GPS position, and also hosts a banner ad. Spinner position 0 takes
 * the location route: a GPS check, then the fine-location permission, whose answer arrives in
 * onRequestPermissionsResult under request code 60. Any other position maps the shown name to a
 * query name for loadWeatherByCity. Both load methods send a current-weather request and a
 * forecast request through the VolleySingleton queue, and their listeners write straight into
 * views fetched with findCachedView. selectedTextView is state shared between the selection
 * callback and the current-weather listeners.
 */
package com.example.ar.howamaglumaty

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.ar.howamaglumaty.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import gps.location.tracker.helper.GpsTracker

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Registers itself as the spinner's selection listener in onCreate, so onItemSelected is where
 * every user choice of place enters; loads also start from onCreate and from the permission
 * callback.
 */
class MainActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener {

    /**
     * The view the spinner last reported as selected. It is written in onItemSelected and read by
     * the current-weather listeners, which recolor it for day or night and, after a coordinate
     * load, replace its text with the returned place name. It is null until the first selection
     * arrives.
     */
    private var selectedTextView: TextView? = null
    /**
     * A new tracker is built on each location attempt, and each one is read only right after it is
     * built, so no tracker is carried from one call to the next.
     */
    private var locationHelper: GpsTracker? = null
    /**
     * Latitude and longitude as six-decimal text, e.g. 37.95 becomes "37.950000". They are set
     * just before loadWeatherByCoordinates runs and are handed to it as arguments rather than read
     * back from these fields.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    /**
     * Base address for every request, read once per activity instance from the JVM system property
     * weather.api, with the built-in default used when the property is absent. Both load methods
     * append their /data/2.5 paths to it.
     */
    private val weatherApi = System.getProperty("weather.api", "https://api.openweathermap.org")

    /**
     * Assigned in onCreate before loadAd is called; as a lateinit property, any read before that
     * assignment throws.
     */
    lateinit var mAdView: AdView
    /**
     * Created on first use by findCachedView and filled one id at a time.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Finds a view by id once and hands back the same object afterwards, so the hundreds of
     * lookups in the response listeners don't search the view tree each time. The entries belong
     * to the layout set in onCreate, so they stay correct only while that content view is in
     * place.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View? = viewCache!![id]
        // A miss and a stored null look alike here, so an id that findViewById cannot find is
        // searched for again on every call instead of being remembered as absent.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        // Returns whatever findViewById gave; callers cast the result to the widget type they
        // expect.
        return view
    }
    /**
     * Read-only access to the selected item view; it returns null before the spinner has reported
     * any selection.
     */
    fun getSelectedTextView(): TextView? {
        return selectedTextView
    }

    /**
     * Builds the screen, starts the banner ad, wires the spinner and loads the default query name.
     * Once the spinner reports position 0 through onItemSelected, the location route may start a
     * second load, which opens with the same cancelAll call as this one.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any findViewById or findCachedView call, because those search only the
        // layout inflated here.
        setContentView(R.layout.activity_main)

        // The ads SDK is initialized before the banner's first request is built and sent.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID")
        mAdView = findViewById(R.id.adBanner)
        val adRequest = AdRequest.Builder()
            .build()
        // The ad loads on its own schedule and does not interact with the weather requests.
        mAdView.loadAd(adRequest)

        // The spinner entries come from the saherler string array, and the closed spinner draws
        // them with tek_setir_layout. onItemSelected casts the selected item view to TextView, so
        // this layout's root has to be one. The listener is attached before setSelection(0).
        ArrayAdapter.createFromResource(this, R.array.saherler, R.layout.tek_setir_layout).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            (findCachedView(R.id.spnSaherler) as Spinner).adapter = adapter
        }
        (findCachedView(R.id.spnSaherler) as Spinner).background.setColorFilter(resources.getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
        (findCachedView(R.id.spnSaherler) as Spinner).onItemSelectedListener = this
        (findCachedView(R.id.spnSaherler) as Spinner).setSelection(0)
        // Startup load by name. The same query name is also what the Büzmeýin and Aşgabat entries
        // map to in onItemSelected.
        loadWeatherByCity("Buzmeyin")
    }

    /**
     * Position 0 means the current location and every other position a named place. On position 0
     * there are three outcomes. With location off, the user gets a toast, the settings screen and
     * a switch to position 1. With location on but permission missing, a permission request goes
     * out and onRequestPermissionsResult answers it. With both in place, a coordinate load starts
     * at once.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, id: Long) {
        // Stored before branching, so the current-weather listener of whichever load follows
        // recolors the item that is now on screen.
        selectedTextView = view as TextView
        // The first entry of the spinner array is never sent as a query name; its position only
        // selects the coordinate route.
        if (i == 0) {
            locationHelper = GpsTracker(this)
            // The coordinate route starts only when the tracker reports location as enabled;
            // otherwise the else branch falls back to a named place.
            if (locationHelper!!.isLocationEnabled()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 60 is the value onRequestPermissionsResult matches on, so the
                    // two have to change together. The request is asynchronous, so no load starts
                    // in this branch; the load starts from the result callback.
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 60)
                } else {
                    // Permission is already granted in this branch, so the coordinates are read at
                    // once from a tracker built here.
                    locationHelper = GpsTracker(this)
                    // The coordinates are formatted with six decimals and a point whatever the
                    // device's locale, and the resulting text goes straight into the URL.
                    latitude = String.format(Locale.US, "%.6f", locationHelper?.getLatitude())
                    longitude = String.format(Locale.US, "%.6f", locationHelper?.getLongitude())

                    // The formatted strings are passed on rather than the numbers, so the URL
                    // carries exactly these six-decimal values.
                    loadWeatherByCoordinates(latitude, longitude)
                }
            } else {
                (findCachedView(R.id.spnSaherler) as Spinner).setSelection(1)
                // The setSelection(1) just above changes the selection, and the spinner reports
                // that change through onItemSelected with position 1. The first named place is
                // then loaded while this toast asks for GPS.
                Toast.makeText(
                    this@MainActivity,
                    "Yeriňizi tapmagymyz üçin GPSiňizi açyn ",
                    Toast.LENGTH_LONG
                ).show()
                // Sends the user to the system location settings after the fallback selection has
                // been made.
                GpsTracker.openLocationSettings(this)

            }
        } else {
            // The entry text as the spinner shows it, e.g. "Kerki", which the when below turns
            // into the name sent in the query.
            var saher: String = parent?.getItemAtPosition(i).toString()
            selectedTextView = view
            // Maps shown names to the names used in the query. A name with no branch is sent
            // unchanged, because this when has no else and saher keeps its value. For example,
            // "Nýu-York" becomes "New York", which loadWeatherByCity then URL-encodes to
            // "New+York".
            when (saher) {
                "Büzmeýin" -> {
                    saher = "Buzmeyin"
                }
                "Aşgabat" -> {
                    saher = "Buzmeyin"
                }
                "Daşoguz" -> {
                    saher = "dasoguz"
                }
                "Türkmenabat" -> {
                    saher = "turkmenabat"
                }
                "Köneürgenç" -> {
                    // A query name can differ from the shown name in spelling or entirely, e.g.
                    // Köneürgenç is queried as Konye-Urgench and Kerki as Atamyrat.
                    saher = "Konye-Urgench"
                }
                "Baýramaly" -> {
                    saher = "bayramaly"
                }
                "Kerki" -> {
                    saher = "Atamyrat"
                }
                "Awaza" -> {
                    saher = "turkmenbasy"
                }
                "Nýu-York" -> {
                    saher = "New York"
                }
                "Moskwa" -> {
                    saher = "Moscow"
                }

            }
            // Every position other than 0 ends here, whether or not its name was remapped.
            loadWeatherByCity(saher)
        }
    }

    /**
     * Nothing is cleared here, so the screen keeps what the last load wrote.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Continues the position-0 route after the permission dialog. Only request code 60 gets its
     * own handling; every code still reaches the superclass call at the end.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            60 -> {
                // Android delivers an empty grantResults when the request is interrupted. That
                // case counts as a refusal, so the spinner falls back to position 1, just as when
                // location is off.
                if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    locationHelper = GpsTracker(this)
                    // Formatted the same way as in onItemSelected, so both routes into
                    // loadWeatherByCoordinates send identical coordinate text.
                    latitude = String.format(Locale.US, "%.6f", locationHelper?.getLatitude())
                    longitude = String.format(Locale.US, "%.6f", locationHelper?.getLongitude())

                    // These log lines only print the values; nothing reads them back.
                    Log.e("LAT", "" + latitude)
                    Log.e("LONG", "" + longitude)
                    loadWeatherByCoordinates(latitude, longitude)
                } else {
                    (findCachedView(R.id.spnSaherler) as Spinner).setSelection(1)
                    // Besides showing this toast, the setSelection(1) above triggers a load of the
                    // first named place, so the screen still gets data after a refusal.
                    Toast.makeText(this@MainActivity, "Şu wagtky ýeriňizi tapmagymyz üçin GPS rugsady bermegiňizi haýyş edýas", Toast.LENGTH_LONG).show()
                }
            }
        }
        // Runs for every request code, including 60, after this method's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Sends two independent requests, one for current weather and one for the forecast, and each
     * fills its own part of the screen when it returns. The city name is URL-encoded into the query,
     * so a name such as "New York" is sent as "New+York".
     */
    fun loadWeatherByCity(saher: String) {
        // Replies to an earlier load are dropped, so that they cannot overwrite this one's.
        VolleySingleton.getInstance(this).cancelAll()
        // With units=metric the temperature comes in degrees Celsius and the wind in metres per
        // second, matching the °C and m/s text written later. With lang=en the description stays
        // in English, which the when below compares against.
        val urlWeather =
            "$weatherApi/data/2.5/weather?q=${URLEncoder.encode(saher, "UTF-8")}&appid=YOUR_API_KEY&lang=en&units=metric"
        // This listener and the forecast one write to separate content, so either reply may arrive
        // first. getInt truncates the temperature toward zero, so 23.7 shows as 23 and -0.4 as 0;
        // tvGradus receives the bare number with no unit.
        val weatherRequest: JsonObjectRequest = JsonObjectRequest(Request.Method.GET,
            urlWeather,
            null as JSONObject?,
            Response.Listener<JSONObject> { response ->
                val gradus = response?.getJSONObject("main")?.getInt("temp")
                (findCachedView(R.id.tvGradus) as TextView).text = gradus.toString()
                // Only the first element of the weather array is used, both for this description
                // and for the icon code below.
                val yagdayText = response?.getJSONArray("weather")?.getJSONObject(0)?.getString("description")
                // Turns the English description into the text shown in tvHowaYagday. Several
                // descriptions share one text, and any description not listed gets the else
                // branch's text. loadWeatherByCoordinates holds an identical, separate table, so
                // an edit to one does not reach the other.
                when (yagdayText) {
                    "broken clouds", "overcast clouds" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Üýtgäp durýan bulutly"
                    }
                    "thunderstorm with light rain", "thunderstorm with rain", "thunderstorm with heavy rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly we Ýyldyrym çakar"
                    }
                    "light rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "shower rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Çagba ýagyşly"
                    }
                    "moderate rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "thunderstorm with drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "thunderstorm" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "light shower snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar ýagar"
                    }
                    "light snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar ýagar"
                    }
                    "snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar ýagar"
                    }
                    "sleet" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar ýagar"
                    }
                    "few clouds" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Az-kem bulutly"
                    }
                    "dust" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Çygly"
                    }
                    "drizzle rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "scattered clouds" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Bulutly"
                    }
                    "sand, dust whirls" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Tozan ve tüweleý"
                    }
                    "haze" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Tozanly"
                    }
                    "mist" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ümürli"
                    }
                    "fog" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Tozanly"
                    }
                    "heavy shower snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli gar ýagar"
                    }
                    "clear sky" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Açyk"
                    }
                    "light intensity drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "extreme rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli ýagyş ýagar"
                    }
                    "heavy shower rain and drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "heavy intensity shower rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli ýagyş ýagar"
                    }
                    "heavy intensity drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "thunderstorm with heavy drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "heavy intensity drizzle rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "thunderstorm with light drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "ragged thunderstorm" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "ragged shower rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli ýagyş ýagar"
                    }
                    "rain and snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar gatyşykly ýagyş"
                    }
                    "light rain and snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar gatyşykly ýagyş"
                    }
                    "sand" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Tozanly"
                    }
                    "shower drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "shower snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli gar ýagar"
                    }
                    "light intensity drizzle rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "light intensity shower rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli ýagyş ýagar"
                    }
                    "heavy intensity rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli ýagyş ýagar"
                    }
                    "shower sleet" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar ýagar"
                    }
                    "shower rain and drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "heavy snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar ýagar"
                    }
                    "heavy thunderstorm" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "squalls" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Dumanly"
                    }
                    "tornado" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Tüweleý"
                    }
                    "very heavy rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli ýagyş ýagar"
                    }
                    "light thunderstorm" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "smoke" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Dumanly"
                    }
                    else -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Üýtgäp durýan ýagyşly"
                    }
                }
                // The icon code decides both the screen theme and the large image. A code that
                // does not end in 'd', or a null one, selects the night theme in the else branch.
                val ulySuratKod = response?.getJSONArray("weather")?.getJSONObject(0)?.getString("icon")
                // icon codes ending with 'd' are daytime icons
                if (ulySuratKod?.last() == 'd') {
                    // Context.getDrawable(int) exists from API 21, so older devices keep their
                    // current background while the colors below still change.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        (findCachedView(R.id.rootLayout) as ConstraintLayout).background = getDrawable(R.drawable.bg1)
                    }
                    (findCachedView(R.id.spnSaherler) as Spinner).background.setColorFilter(resources.getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP)
                    // The selected spinner item has no id lookup here and is recolored through the
                    // stored view; it stays uncolored if no selection has been reported yet.
                    selectedTextView?.setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvDerece) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGradus) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvHowaYagday) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvSemal) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvTarih) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvBasGunMaglumat) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.spnSaherler) as Spinner).setPopupBackgroundResource(R.drawable.bg1)
                    (findCachedView(R.id.tvGundiz1) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGundiz2) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGundiz4) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGundiz3) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGun1) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGun2) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGun3) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGun4) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGije1) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGije2) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGije4) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGije3) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                } else {
                    // The night theme uses accent colors and the pop_night popup background. It
                    // recolors exactly the same views as the day branch, so switching back and
                    // forth leaves no view in the other theme's color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        (findCachedView(R.id.rootLayout) as ConstraintLayout).background =
                            getDrawable(R.drawable.night_half)
                    }
                    (findCachedView(R.id.spnSaherler) as Spinner).background.setColorFilter(resources.getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
                    (findCachedView(R.id.tvDerece) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGradus) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvHowaYagday) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    selectedTextView?.setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvSemal) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvTarih) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvBasGunMaglumat) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.spnSaherler) as Spinner).setPopupBackgroundResource(R.drawable.pop_night)
                    (findCachedView(R.id.tvGun1) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGun2) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGun3) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGun4) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGundiz1) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGundiz2) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGundiz4) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGundiz3) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGije1) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGije2) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGije4) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGije3) as TextView).setTextColor(resources.getColor(R.color.colorAccent))

                }

                // night icons are used as they are, the others through their day form
                val ulySuradyKody = if (ulySuratKod?.last() == 'n') {
                    // Example: "10n" is kept as it is and names the drawable icon_10n, while "10d"
                    // first goes through dayIconCode.
                    ulySuratKod
                } else {
                    ulySuratKod?.dayIconCode()
                }

                // getIdentifier returns 0 when no drawable has the built name, so an icon code
                // without a matching icon_ drawable produces resource id 0 here.
                val resourceId = this.resources.getIdentifier("icon_$ulySuradyKody", "drawable", this.packageName)
                (findCachedView(R.id.imgUlySurat) as ImageView).setImageResource(resourceId)

                // The speed is read as text, so it shows as the JSON gives the number, e.g. 3.6
                // becomes "3.6 m/s".
                val semalSuradyTizlik = response?.getJSONObject("wind")?.getString("speed")

                (findCachedView(R.id.tvSemal) as TextView).text = "$semalSuradyTizlik m/s"
                (findCachedView(R.id.tvTarih) as TextView).text = formatFullDate()
                // Seven labels in a fixed order. The four after the one matching getShortDayName
                // fill tvGun1 to tvGun4, wrapping from index 6 back to 0, so they line up with the
                // forecast columns for one to four days ahead.
                var gunSt = arrayOf("Ýekş", "Duşb", "Sişb", "Çarş", "Penş", "Anna", "Şenb")
                // Example: when getShortDayName() equals gunSt[4], the views get gunSt[5],
                // gunSt[6], gunSt[0] and gunSt[1]. If it equals none of the seven, no branch runs
                // and the four views keep their earlier text.
                when(getShortDayName()){
                    gunSt[0]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[1]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[2]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[3]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[4]
                    }
                    gunSt[1]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[2]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[3]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[4]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[5]
                    }
                    gunSt[2]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[3]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[4]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[5]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[6]
                    }
                    gunSt[3]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[4]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[5]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[6]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[0]
                    }
                    gunSt[4]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[5]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[6]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[0]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[1]
                    }
                    gunSt[5]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[6]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[0]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[1]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[2]
                    }
                    gunSt[6]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[0]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[1]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[2]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[3]
                    }
                }
            },
            Response.ErrorListener { error ->
                Log.d("CURRENT", error.toString())
            }
        )
        // add it to the RequestQueue
        VolleySingleton.getInstance(this).addToRequestQueue(weatherRequest)
        // Uses the same encoded name but no lang parameter, since this listener reads only
        // temperatures, times and icon codes.
        val urlForecast =
            weatherApi + "/data/2.5/forecast?q=" + URLEncoder.encode(saher, "UTF-8") + "&mode=json&units=metric&appid=YOUR_API_KEY"
        // Unlike a current-weather failure, which is only logged, a failure of this request is
        // shown to the user as a toast.
        val forecastRequest: JsonObjectRequest = JsonObjectRequest(Request.Method.GET,
            urlForecast,
            null as JSONObject?,
            Response.Listener<JSONObject> { response ->
                val items: JSONArray? = response?.getJSONArray("list")
                // cnt sets how many list entries are read. getString turns the JSON number into
                // text, e.g. 40 into "40", which is then parsed back to give indices 0 to 39.
                val sany: String? = response?.getString("cnt")
                println(sany)
                // The range is inclusive, so a cnt of 0 gives 0..-1 and the body never runs.
                for (i in 0..Integer.parseInt(sany!!) - 1) {
                    // getInt truncates the temperature, and the result becomes text, e.g. 18.9
                    // becomes "18" and is shown as "18°C".
                    val gradus = items?.getJSONObject(i)?.getJSONObject("main")?.getInt("temp").toString()
                    // dt_txt is compared as plain text, so it has to match the built strings
                    // character for character.
                    val wagt = items?.getJSONObject(i)?.getString("dt_txt")
                    val howa = items?.getJSONObject(i)?.getJSONArray("weather")
                    // match the entry against noon and midnight of each of the next four days
                    for (gun in 1..4) {
                        // The target date for column gun is today plus gun days in the device's
                        // calendar and time zone, formatted as yyyy-MM-dd. It is rebuilt for every
                        // entry and every column.
                        val sd = SimpleDateFormat("yyyy-MM-dd")
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DATE, gun)
                        val sene = sd.format(cal.time)
                        // Example: for gun 2, with S as the date text two days ahead, only entries
                        // whose dt_txt is exactly S + " 12:00:00" or S + " 00:00:00" fill the
                        // second column. Entries at any other hour match no column and are
                        // skipped.
                        val gundizWagty = sene + " 12:00:00"
                        val gijeWagty = sene + " 00:00:00"
                        // The icon code of the entry's first weather element; it is the same for
                        // all four columns checked for this entry.
                        val suratKod = howa?.getJSONObject(0)?.getString("icon")
                        // Each case fills one column. A noon entry sets the tvGundiz text and the
                        // imgBasGun image, and a midnight entry sets the tvGije text and the
                        // imgBasGije image. If the list has no entry for a column's noon or
                        // midnight, that part keeps its earlier content.
                        when (gun) {
                            1 -> {
                                // Noon icons go through dayIconCode, while midnight icons below
                                // use the code as received.
                                if (wagt == gundizWagty) {
                                    (findCachedView(R.id.tvGundiz1) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_${suratKod?.dayIconCode()}", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGun1) as ImageView).setImageResource(resourceId)
                                } else if (wagt == gijeWagty) {
                                    (findCachedView(R.id.tvGije1) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_$suratKod", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGije1) as ImageView).setImageResource(resourceId)
                                }
                            }
                            // As column 1, for the date two days ahead.
                            2 -> {
                                if (wagt == gundizWagty) {
                                    (findCachedView(R.id.tvGundiz2) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_${suratKod?.dayIconCode()}", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGun2) as ImageView).setImageResource(resourceId)
                                } else if (wagt == gijeWagty) {
                                    (findCachedView(R.id.tvGije2) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_$suratKod", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGije2) as ImageView).setImageResource(resourceId)
                                }
                            }
                            // As column 1, for the date three days ahead.
                            3 -> {
                                if (wagt == gundizWagty) {
                                    (findCachedView(R.id.tvGundiz3) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_${suratKod?.dayIconCode()}", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGun3) as ImageView).setImageResource(resourceId)
                                } else if (wagt == gijeWagty) {
                                    (findCachedView(R.id.tvGije3) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_$suratKod", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGije3) as ImageView).setImageResource(resourceId)
                                }
                            }
                            // As column 1, for the date four days ahead, the furthest the labels
                            // from the current-weather listener cover.
                            4 -> {
                                if (wagt == gundizWagty) {
                                    (findCachedView(R.id.tvGundiz4) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_${suratKod?.dayIconCode()}", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGun4) as ImageView).setImageResource(resourceId)
                                } else if (wagt == gijeWagty) {
                                    (findCachedView(R.id.tvGije4) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_$suratKod", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGije4) as ImageView).setImageResource(resourceId)
                                }
                            }
                        }
                    }
                }
            },
            Response.ErrorListener { error ->
                Toast.makeText(this@MainActivity, "İnternediňiz Öçürlen, ilki açyp gaýtadan synanyşyň", Toast.LENGTH_SHORT).show()
            }
        )
        // add it to the RequestQueue
        VolleySingleton.getInstance(this).addToRequestQueue(forecastRequest)
    }

    /**
     * Uses the same two-request pattern as loadWeatherByCity, with lat and lon in the query
     * instead of q. The strings go into the URL without encoding. Both callers build them from
     * digits, a sign and a point, none of which need encoding in a query.
     */
    private fun loadWeatherByCoordinates(latitude: String?, longitude: String?) {
        // Replies to an earlier load are dropped, so that they cannot overwrite this one's.
        VolleySingleton.getInstance(this).cancelAll()
        // Here lang=en and units=metric serve the same purpose as in loadWeatherByCity: English
        // descriptions for the table and metric units for the labels.
        val urlWeather =
            "$weatherApi/data/2.5/weather?lat=$latitude&lon=$longitude&appid=YOUR_API_KEY&lang=en&units=metric"
        // Only a starting value; the listener overwrites it with the reply's name before it is
        // read.
        var shahr: String? = "Şu wagtky ýeriniz"
        val weatherRequest: JsonObjectRequest = JsonObjectRequest(Request.Method.GET,
            urlWeather,
            null as JSONObject?,
            Response.Listener<JSONObject> { response ->
                val gradus = response?.getJSONObject("main")?.getInt("temp")
                (findCachedView(R.id.tvGradus) as TextView).text = gradus?.toString()
                // The place name from the reply replaces the text of the selected spinner item, so
                // position 0 shows the resolved name. Only the view is written; the adapter's
                // array is not changed.
                shahr = response?.getString("name")

                selectedTextView?.text = shahr
                // Written before the description here, unlike in the city route; the order makes
                // no difference, since each step sets a different view.
                val semalSuradyTizlik = response?.getJSONObject("wind")?.getString("speed")

                (findCachedView(R.id.tvSemal) as TextView).text = "$semalSuradyTizlik m/s"
                val yagdayText = response?.getJSONArray("weather")?.getJSONObject(0)?.getString("description")

                // This table is the same as the one in loadWeatherByCity; an edit has to be made
                // in both to keep the two routes consistent.
                when (yagdayText) {
                    "broken clouds", "overcast clouds" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Üýtgäp durýan bulutly"
                    }
                    "thunderstorm with light rain", "thunderstorm with rain", "thunderstorm with heavy rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly we Ýyldyrym çakar"
                    }
                    "light rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "shower rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Çagba ýagyşly"
                    }
                    "moderate rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "thunderstorm with drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "thunderstorm" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "light shower snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar ýagar"
                    }
                    "light snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar ýagar"
                    }
                    "snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar ýagar"
                    }
                    "sleet" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar ýagar"
                    }
                    "few clouds" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Az-kem bulutly"
                    }
                    "dust" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Çygly"
                    }
                    "drizzle rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "scattered clouds" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Bulutly"
                    }
                    "sand, dust whirls" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Tozan ve tüweleý"
                    }
                    "haze" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Tozanly"
                    }
                    "mist" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ümürli"
                    }
                    "fog" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Tozanly"
                    }
                    "heavy shower snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli gar ýagar"
                    }
                    "clear sky" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Açyk"
                    }
                    "light intensity drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "extreme rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli ýagyş ýagar"
                    }
                    "heavy shower rain and drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "heavy intensity shower rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli ýagyş ýagar"
                    }
                    "heavy intensity drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "thunderstorm with heavy drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "heavy intensity drizzle rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "thunderstorm with light drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "ragged thunderstorm" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "ragged shower rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli ýagyş ýagar"
                    }
                    "rain and snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar gatyşykly ýagyş"
                    }
                    "light rain and snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar gatyşykly ýagyş"
                    }
                    "sand" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Tozanly"
                    }
                    "shower drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "shower snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli gar ýagar"
                    }
                    "light intensity drizzle rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "light intensity shower rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli ýagyş ýagar"
                    }
                    "heavy intensity rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli ýagyş ýagar"
                    }
                    "shower sleet" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar ýagar"
                    }
                    "shower rain and drizzle" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýagyşly"
                    }
                    "heavy snow" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Gar ýagar"
                    }
                    "heavy thunderstorm" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "squalls" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Dumanly"
                    }
                    "tornado" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Tüweleý"
                    }
                    "very heavy rain" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Güýçli ýagyş ýagar"
                    }
                    "light thunderstorm" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Ýyldyrym çakar"
                    }
                    "smoke" -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Dumanly"
                    }
                    else -> {
                        (findCachedView(R.id.tvHowaYagday) as TextView).text = "Üýtgäp durýan ýagyşly"
                    }

                }
                // The icon code drives the theme and the large image exactly as in the city route,
                // including the night theme for a null code.
                val ulySuratKod = response?.getJSONArray("weather")?.getJSONObject(0)?.getString("icon")
                // icon codes ending with 'd' are daytime icons
                if (ulySuratKod?.last() == 'd') {
                    // The background changes only from API 21, for the same reason as in the city
                    // route.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        (findCachedView(R.id.rootLayout) as ConstraintLayout).background = getDrawable(R.drawable.bg1)
                    }
                    (findCachedView(R.id.spnSaherler) as Spinner).background.setColorFilter(resources.getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP)
                    selectedTextView?.setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvDerece) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGradus) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvHowaYagday) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvSemal) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvTarih) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvBasGunMaglumat) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.spnSaherler) as Spinner).setPopupBackgroundResource(R.drawable.bg1)
                    (findCachedView(R.id.tvGundiz1) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGundiz2) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGundiz4) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGundiz3) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGun1) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGun2) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGun3) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGun4) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGije1) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGije2) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGije4) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    (findCachedView(R.id.tvGije3) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                } else {
                    // The night theme recolors the same views as the day branch above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        (findCachedView(R.id.rootLayout) as ConstraintLayout).background =
                            getDrawable(R.drawable.night_half)
                    }
                    (findCachedView(R.id.spnSaherler) as Spinner).background.setColorFilter(resources.getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
                    (findCachedView(R.id.tvDerece) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGradus) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvHowaYagday) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    selectedTextView?.setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvSemal) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvTarih) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvBasGunMaglumat) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.spnSaherler) as Spinner).setPopupBackgroundResource(R.drawable.pop_night)
                    (findCachedView(R.id.tvGun1) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGun2) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGun3) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGun4) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGundiz1) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGundiz2) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGundiz4) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGundiz3) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGije1) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGije2) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGije4) as TextView).setTextColor(resources.getColor(R.color.colorAccent))
                    (findCachedView(R.id.tvGije3) as TextView).setTextColor(resources.getColor(R.color.colorAccent))

                }
                // night icons are used as they are, the others through their day form
                val resourceId = if (ulySuratKod?.last() == 'n') {
                    // Applies the same icon rule as the city route, here resolved straight to a
                    // resource id; an unknown name gives 0.
                    this.resources.getIdentifier("icon_$ulySuratKod", "drawable", this.packageName)
                } else {
                    this.resources.getIdentifier("icon_${ulySuratKod?.dayIconCode()}", "drawable", this.packageName)
                }
                (findCachedView(R.id.imgUlySurat) as ImageView).setImageResource(resourceId)


                (findCachedView(R.id.tvTarih) as TextView).text = formatFullDate()
                // The same day-label rotation as in the city route, so tvGun1 to tvGun4 name the
                // four days after the one getShortDayName matches.
                val gunSt = arrayOf("Ýekş", "Duşb", "Sişb", "Çarş", "Penş", "Anna", "Şenb")
                when(getShortDayName()){
                    gunSt[0]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[1]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[2]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[3]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[4]
                    }
                    gunSt[1]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[2]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[3]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[4]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[5]
                    }
                    gunSt[2]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[3]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[4]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[5]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[6]
                    }
                    gunSt[3]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[4]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[5]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[6]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[0]
                    }
                    gunSt[4]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[5]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[6]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[0]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[1]
                    }
                    gunSt[5]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[6]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[0]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[1]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[2]
                    }
                    gunSt[6]-> {
                        (findCachedView(R.id.tvGun1) as TextView).text = gunSt[0]
                        (findCachedView(R.id.tvGun2) as TextView).text = gunSt[1]
                        (findCachedView(R.id.tvGun3) as TextView).text = gunSt[2]
                        (findCachedView(R.id.tvGun4) as TextView).text = gunSt[3]
                    }
                }
            },
            Response.ErrorListener { error ->
                Log.d("CURRENT", error.toString())
            }

        )

        // add it to the RequestQueue
        VolleySingleton.getInstance(this).addToRequestQueue(weatherRequest)

        // Forecast by coordinates; its listener repeats the city route's forecast listener step
        // for step.
        val urlForecast =
            "$weatherApi/data/2.5/forecast?lat=$latitude&lon=$longitude&mode=json&units=metric&appid=YOUR_API_KEY"
        val forecastRequest: JsonObjectRequest = JsonObjectRequest(Request.Method.GET,
            urlForecast,
            null as JSONObject?,
            Response.Listener<JSONObject> { response ->
                val items: JSONArray? = response?.getJSONArray("list")
                val sany: String? = response?.getString("cnt")
                println(sany)
                // Same inclusive range as in the city route, driven by the cnt text parsed back to
                // a number.
                for (i in 0..Integer.parseInt(sany!!) - 1) {
                    val gradus = items?.getJSONObject(i)?.getJSONObject("main")?.getInt("temp").toString()
                    val wagt = items?.getJSONObject(i)?.getString("dt_txt")
                    val howa = items?.getJSONObject(i)?.getJSONArray("weather")
                    // match the entry against noon and midnight of each of the next four days
                    for (gun in 1..4) {
                        val sd = SimpleDateFormat("yyyy-MM-dd")
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DATE, gun)
                        val sene = sd.format(cal.time)
                        val gundizWagty = sene + " 12:00:00"
                        val gijeWagty = sene + " 00:00:00"
                        // One icon code per entry; noon columns send it through dayIconCode and
                        // midnight columns use it as received.
                        val suratKod = howa?.getJSONObject(0)?.getString("icon")
                        // Each case fills one column, with noon and midnight written to separate
                        // views, so entries in any order fill the same result.
                        when (gun) {
                            1 -> {
                                if (wagt == gundizWagty) {
                                    (findCachedView(R.id.tvGundiz1) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_${suratKod?.dayIconCode()}", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGun1) as ImageView).setImageResource(resourceId)
                                } else if (wagt == gijeWagty) {
                                    (findCachedView(R.id.tvGije1) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_$suratKod", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGije1) as ImageView).setImageResource(resourceId)
                                }
                            }
                            2 -> {
                                if (wagt == gundizWagty) {
                                    (findCachedView(R.id.tvGundiz2) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_${suratKod?.dayIconCode()}", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGun2) as ImageView).setImageResource(resourceId)
                                } else if (wagt == gijeWagty) {
                                    (findCachedView(R.id.tvGije2) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_$suratKod", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGije2) as ImageView).setImageResource(resourceId)
                                }
                            }
                            3 -> {
                                if (wagt == gundizWagty) {
                                    (findCachedView(R.id.tvGundiz3) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_${suratKod?.dayIconCode()}", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGun3) as ImageView).setImageResource(resourceId)
                                } else if (wagt == gijeWagty) {
                                    (findCachedView(R.id.tvGije3) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_$suratKod", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGije3) as ImageView).setImageResource(resourceId)
                                }
                            }
                            4 -> {
                                if (wagt == gundizWagty) {
                                    (findCachedView(R.id.tvGundiz4) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_${suratKod?.dayIconCode()}", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGun4) as ImageView).setImageResource(resourceId)
                                } else if (wagt == gijeWagty) {
                                    (findCachedView(R.id.tvGije4) as TextView).text = (gradus + "°C")
                                    val resourceId =
                                        this.resources.getIdentifier("icon_$suratKod", "drawable", this.packageName)
                                    (findCachedView(R.id.imgBasGije4) as ImageView).setImageResource(resourceId)
                                }
                            }
                        }
                    }
                }
            },
            Response.ErrorListener { error ->
                Toast.makeText(this@MainActivity, "İnternediňiz Öçürlen, ilki açyp gaýtadan synanyşyň", Toast.LENGTH_SHORT).show()
            }
        )
        // add it to the RequestQueue
        VolleySingleton.getInstance(this).addToRequestQueue(forecastRequest)
    }
}
