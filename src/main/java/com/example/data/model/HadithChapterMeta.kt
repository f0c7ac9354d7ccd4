/*
 * Metadata for one chapter: its number, name, hadith count, plus a file name and a Long byte size.
 */
package com.example.data.model

data class HadithChapterMeta(
    val id: Int = 0,
    val name: String = "",
    val count: Int = 0,
    val file: String = "",
    val bytes: Long = 0L
)
