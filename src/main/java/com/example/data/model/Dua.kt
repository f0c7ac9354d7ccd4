/*
 * Holds one entry whose fields all default to zero or an empty string.
 */
package com.example.data.model

/**
 * numara is a String, unlike the Int gun.
 */
data class Dua(
    val gun: Int = 0,
    val arapca: String = "",
    val latin_okunus: String = "",
    val turkce_anlam: String = "",
    val kaynak: String = "",
    val numara: String = ""
)
