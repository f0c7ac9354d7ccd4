/*
 * Holds one Ayet record as immutable values; every property has a default, so no-argument
 * construction yields zeros and empty strings.
 */
package com.example.data.model

data class Ayet(
    val gun: Int = 0,
    val global_ayet_no: Int = 0,
    val sure_no: Int = 0,
    val sure_adi_arapca: String = "",
    val sure_adi_turkce: String = "",
    val ayet_no: Int = 0,
    val referans: String = "",
    val arapca: String = "",
    val turkce_meal: String = "",
    val arapca_kaynak: String = "",
    val turkce_meal_kaynagi: String = "",
)
