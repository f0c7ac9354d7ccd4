/*
 * Immutable sunnet record with an Int and seven Strings, all defaulted, so it can be built without
 * arguments.
 */
package com.example.data.model

data class Sunnet(
    val gun: Int = 0,
    val baslik: String = "",
    val sunnet_uygulamasi: String = "",
    val hadis_metni: String = "",
    val kaynak_adi: String = "",
    val bolum: String = "",
    val hadis_numarasi: String = "",
    val derece: String = ""
)
