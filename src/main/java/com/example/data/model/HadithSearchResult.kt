/*
 * One search hit ties a Hadith to its collection key, collection title and chapter, while the
 * optional text fields default to empty strings when absent.
 */
package com.example.data.model

data class HadithSearchResult(
    val bookId: String,
    val bookTitleTr: String,
    val chapterId: Int,
    val chapterName: String,
    val hadith: Hadith,
    val topic: String = "",
    val narrator: String = "",
    val turkishText: String = "",
    val arabicText: String = "",
    val englishText: String = "",
    val grade: String = "",
    val sunnetHadisMetni: String = "",
    val sunnetKaynak: String = ""
)
