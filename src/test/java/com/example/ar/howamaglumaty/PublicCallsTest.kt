/*
 * Calls the app's helpers directly, without an activity, and checks their results against fixed
 * values and, for today's names, against Calendar.
 */
package com.example.ar.howamaglumaty

import app.classes.a
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test

class PublicCallsTest {

    @Test
    fun primitiveClassesGiveTheirWrapperAndOthersThemselves() {
        assertEquals(Integer::class.java, Int::class.a())
        assertEquals(String::class.java, String::class.a())
    }

    @Test
    fun dayIconCodeMakesTheLastLetterD() {
        assertEquals("10d", "10n".dayIconCode())
        assertEquals("01d", "01d".dayIconCode())
    }

    @Test
    fun todayIsNamedInTurkmen() {
        val today = Calendar.getInstance()
        val shortNames = listOf("Ýekş", "Duşb", "Sişb", "Çarş", "Penş", "Anna", "Şenb")
        val fullNames = listOf("Ýekşenbe", "Duşenbe", "Sişenbe", "Çarşenbe", "Penşenbe", "Anna", "Şenbe")
        val months = listOf("Ýanwar", "Fewral", "Mart", "Aprel", "Maý", "İýun", "İýul", "Awgust", "Sentýabr",
            "Oktýabr", "Noýabr", "Dekabr")
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes both name
        // lists, which start with Sunday.
        val weekday = today.get(Calendar.DAY_OF_WEEK) - 1

        assertEquals(shortNames[weekday], getShortDayName())
        // The expected text is the day of the month, the month name and the year, then a newline,
        // four tabs and the full weekday name.
        assertEquals(
            "${today.get(Calendar.DAY_OF_MONTH)} ${months[today.get(Calendar.MONTH)]} ${today.get(Calendar.YEAR)}" +
                "\n\t\t\t\t${fullNames[weekday]}",
            formatFullDate()
        )
    }
}
