/*
 * Immutable holder for one wisdom entry. All four fields default to fixed text, so DailyWisdom()
 * is already complete.
 */
package com.example.data.model

/**
 * The quote default already includes its guillemet quotation marks.
 */
data class DailyWisdom(
    val title: String = "İstikamet & İhlas",
    val quote: String = "«Amellerin en hayırlısı, az da olsa devamlı olanıdır.»",
    val explanation: String = "Sünnet-i Seniyye'yi hayatımıza yerleştirmek, her gün küçük bir sünneti niyetle ihya etmekle başlar.",
    val source: String = "Hadis-i Şerif Şerhi & İhyâ Ulûmi'd-Dîn"
)
