/*
 * Formats today's date as Turkish text in two calendars: Gregorian through a Turkish-locale
 * pattern, and Hijrah by reading its day, month and year and naming the month from a fixed list.
 * Each function reads the system clock separately and returns a fixed string if anything throws.
 */
package com.example.util

import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoField
import java.util.Locale

object IslamicDateFormatter {
    
    fun getMiladiDate(): String {
        return try {
            val gregorianDate = LocalDate.now()
            // The pattern gives the day without padding, the full month name, the year and the
            // full weekday name.
            val formatter = DateTimeFormatter.ofPattern("d MMMM yyyy, EEEE", Locale("tr"))
            gregorianDate.format(formatter)
        } catch (e: Exception) {
            "23 Eylül 2026, Çarşamba"
        }
    }

    fun getHijriDate(): String {
        return try {
            val gregorianDate = LocalDate.now()
            // Converts using the JDK's default Hijrah chronology.
            val hijrahDate = HijrahDate.from(gregorianDate)
            
            val turkishMonths = arrayOf(
                "Muharrem", "Safer", "Rebiülevvel", "Rebiülahir",
                "Cemaziyelevvel", "Cemaziyelahir", "Recep", "Şaban",
                "Ramazan", "Şevval", "Zilkade", "Zilhicce"
            )
            
            val day = hijrahDate.get(ChronoField.DAY_OF_MONTH)
            val monthIndex = hijrahDate.get(ChronoField.MONTH_OF_YEAR) // 1..12
            val year = hijrahDate.get(ChronoField.YEAR)

            // The month number is 1-based while the array is 0-based, so month 9 reads index 8.
            val monthName = if (monthIndex in 1..12) {
                turkishMonths[monthIndex - 1]
            } else "Rebiülahir"

            "$day $monthName $year"
        } catch (e: Exception) {
            // Fallback when the Hijri conversion fails
            "12 Rebiülahir 1448"
        }
    }
}
