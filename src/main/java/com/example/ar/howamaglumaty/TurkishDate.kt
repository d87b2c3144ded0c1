/*
 * Builds the current date and weekday names in a local language. It formats with English-locale
 * patterns, then swaps the English words through fixed tables. formatFullDate gives a two-line
 * full date, and getShortDayName gives a four-letter weekday. The string helpers derive a day icon
 * code by replacing the last character.
 */
package com.example.ar.howamaglumaty

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun formatFullDate(): String {
    val calendar = Calendar.getInstance()
    // Every part below formats this one instant, so the day, month and year all come from the same
    // moment.
    val date = calendar.time

    // The English locale fixes the names that the when blocks compare against; a name with no
    // matching case stays in English.
    val dayOfWeekFormat = SimpleDateFormat("EEEE", Locale("en"))
    val monthFormat = SimpleDateFormat("MMMM", Locale("en"))
    val yearFormat = SimpleDateFormat("yyyy", Locale("en"))
    // Pattern "d" has no padding, so the fifth day of a month prints as "5".
    val dayOfMonthFormat = SimpleDateFormat("d", Locale("en"))

    var dayOfWeek = dayOfWeekFormat.format(date)
    val dayOrders = arrayOf("Ýekşenbe", "Şenbe", "Duşenbe", "Sişenbe", "Çarşenbe", "Penşenbe", "Anna")
    when (dayOfWeek) {
        "Saturday" -> dayOfWeek = dayOrders[1] // Senbe
        "Monday" -> dayOfWeek = dayOrders[2] // Dushenbe
        "Sunday" -> dayOfWeek = dayOrders[0] // Yekshenbe
        "Wednesday" -> dayOfWeek = dayOrders[4] // Charshenbe
        "Tuesday" -> dayOfWeek = dayOrders[3] // Sishenbe
        "Thursday" -> dayOfWeek = dayOrders[5] // Penshenbe
        "Friday" -> dayOfWeek = dayOrders[6] // Anna
    }

    var month = monthFormat.format(date)
    when (month) {
        "January" -> month = "Ýanwar"
        "February" -> month = "Fewral"
        "March" -> month = "Mart"
        "April" -> month = "Aprel"
        "May" -> month = "Maý"
        "June" -> month = "İýun"
        "July" -> month = "İýul"
        "August" -> month = "Awgust"
        "September" -> month = "Sentýabr"
        "October" -> month = "Oktýabr"
        "November" -> month = "Noýabr"
        "December" -> month = "Dekabr"
    }

    val year = yearFormat.format(date)
    val dayOfMonth = dayOfMonthFormat.format(date)

    // The weekday goes on its own line after four tabs.
    return "$dayOfMonth $month $year\n\t\t\t\t$dayOfWeek"
}

// The day form of an icon code: its last letter made 'd', so "10n" gives "10d".
fun String.dayIconCode(): String {
    return this.dropLastChar() + "d"
}

fun String.dropLastChar(): String {
    return this.removeLastCharacter()
}

private fun String.removeLastCharacter(): String {
    // An empty string makes the end index -1, so substring throws StringIndexOutOfBoundsException.
    return this.substring(0, this.length - 1)
}

fun getShortDayName() : String{

    val calendar = Calendar.getInstance()
    val date = calendar.time
    // "EEE" yields three-letter English names such as "Sat", and each one is replaced by a
    // four-letter form.
    val dayOfWeekFormat = SimpleDateFormat("EEE", Locale("en"))
    var dayOfWeek = dayOfWeekFormat.format(date)

    when (dayOfWeek) {
        "Sat" -> dayOfWeek = "Şenb"
        "Mon" -> dayOfWeek = "Duşb"
        "Sun" -> dayOfWeek = "Ýekş"
        "Wed" -> dayOfWeek = "Çarş"
        "Tue" -> dayOfWeek = "Sişb"
        "Thu" -> dayOfWeek = "Penş"
        "Fri" -> dayOfWeek = "Anna"
    }

    return dayOfWeek
}
