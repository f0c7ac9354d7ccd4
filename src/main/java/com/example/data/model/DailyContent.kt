/*
 * Bundles one dayOfYear's content; sunnet, dua and ayet must be passed (null allowed), while the
 * hadith, dhikr and wisdom parts default to null when omitted.
 */
package com.example.data.model

data class DailyContent(
    val dayOfYear: Int,
    val sunnet: Sunnet?,
    val dua: Dua?,
    val ayet: Ayet?,
    val bukhariHadith: KutubDailyHadith? = null,
    val muslimHadith: KutubDailyHadith? = null,
    val tirmidhiHadith: KutubDailyHadith? = null,
    val abudawudHadith: KutubDailyHadith? = null,
    val nasaiHadith: KutubDailyHadith? = null,
    val ibnmajahHadith: KutubDailyHadith? = null,
    val dailyDhikr: DailyDhikr? = null,
    val dailyWisdom: DailyWisdom? = null
)
