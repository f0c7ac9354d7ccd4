/*
 * Immutable book description with all six fields required; approxCount is held as text, not a
 * number.
 */
package com.example.data.model

data class BookDefinition(
    val id: String,
    val titleTr: String,
    val originalTitle: String,
    val authorTr: String,
    val approxCount: String,
    val descriptionTr: String,
)
