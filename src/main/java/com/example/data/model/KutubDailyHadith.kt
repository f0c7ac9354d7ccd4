/*
 * Holds one hadith's book, number, chapter, narrator, and Arabic and Turkish text; every field has
 * a default.
 */
package com.example.data.model

data class KutubDailyHadith(
    val bookId: String = "",
    val bookTitleTr: String = "",
    val hadithNo: Int = 0,
    val chapterName: String = "",
    val narrator: String = "",
    val textAr: String = "",
    val textTr: String = "",
    val topic: String = "Sünnet & Ahlak",
    val grade: String = "Sahîh"
)
