package com.example.data.repository

import com.example.data.model.HadithSearchResult

/**
 * Relevance comparator for hadith search results: exact hadith-number match
 * first, then chapter-name match, then book-name match, then everything else.
 */
internal class HadithSearchComparator(
    private val queryNumbers: Set<Int>,
    private val trimmedQuery: String,
) : Comparator<HadithSearchResult> {
    private fun score(r: HadithSearchResult): Int {
        return when {
            // The first matching rule wins. An empty trimmedQuery matches every chapter name,
            // scoring 50.
            r.hadith.n in queryNumbers -> 100
            r.chapterName.contains(trimmedQuery, ignoreCase = true) -> 50
            r.bookTitleTr.contains(trimmedQuery, ignoreCase = true) -> 40
            else -> 10
        }
    }

    /**
     * Equal scores compare as 0, so a stable sort keeps their incoming order.
     */
    override fun compare(a: HadithSearchResult, b: HadithSearchResult): Int =
        compareValues(score(b), score(a)) // descending
}
