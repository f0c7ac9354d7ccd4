/*
 * Holds one hadith in Turkish, Arabic and English; every field except grade must be passed.
 */
package com.example.data.model

data class KutubHadithEntry(
    val bookKey: String,
    val book: String,
    val bookNumber: Int,
    val chapter: String,
    val hadithNumber: Int,
    val topic: String,
    val narrator: String,
    val textTr: String,
    val textAr: String,
    val textEn: String,
    val grade: String = "Sahih"
)
