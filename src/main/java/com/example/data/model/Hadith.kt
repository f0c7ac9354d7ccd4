/*
 * Plain holder for one hadith; every property has a default, so Hadith() builds with no arguments
 * and only ar may be null.
 */
package com.example.data.model

data class Hadith(
    val n: Int = 0,
    val text: String = "",
    val ar: String? = null,
    val grades: List<GradeInfo> = emptyList(),
    val book: Int = 0,
    val h: Int = 0
)
