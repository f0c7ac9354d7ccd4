/*
 * Index for one collection: its key, name, overall total and per-chapter metadata list, all
 * defaulted to empty or zero.
 */
package com.example.data.model

data class HadithBookIndex(
    val id: String = "",
    val name: String = "",
    val total: Int = 0,
    val books: List<HadithChapterMeta> = emptyList()
)
