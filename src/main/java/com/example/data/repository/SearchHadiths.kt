/*
 * Searches three hadith sources in turn on the IO dispatcher and returns one list of
 * HadithSearchResult: the repository's daily sunnets, the KutubSitteDataStore entries, and chapter
 * JSON files under the repository's hadith directory. The query is turned once into numbers,
 * lowercase tokens and English-to-Turkish keyword translations, and each source is tested against
 * them. A shared key set stops the same hadith being added twice; data store and file keys share
 * one book_chapter_number form, so they also collide across those two sources. Results are then
 * reordered by a match score, except when the file scan reaches 150 results and returns early.
 */
package com.example.data.repository

import com.example.data.model.GradeInfo
import com.example.data.model.Hadith
import com.example.data.model.HadithSearchResult
import com.example.data.model.KUTUB_I_SITTE_BOOKS
import com.example.data.model.KutubSitteDataStore
import com.example.data.parser.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A filter value of "Tümü" turns that filter off. selectedNarrator is checked only against data
 * store entries; sunnets and chapter files ignore it.
 */
internal suspend fun searchHadiths(
    repository: HadisRepository,
    query: String,
    selectedBookId: String,
    selectedTopic: String,
    selectedNarrator: String
): List<HadithSearchResult> = withContext(Dispatchers.IO) {
    val results = mutableListOf<HadithSearchResult>()
    val trimmedQuery = query.trim()
    val lowerQuery = trimmedQuery.lowercase()
    val seenHadithKeys = mutableSetOf<String>()

    // Takes standalone digit runs, so "Buhari 12 ve 7" gives {12, 7}; toIntOrNull drops runs too
    // long for an Int.
    val numPattern = Regex("\\b(\\d+)\\b")
    val queryNumbers = numPattern.findAll(trimmedQuery)
        .mapNotNull { it.groupValues[1].toIntOrNull() }
        .toSet()

    // Splits on whitespace and the listed punctuation, so "namaz/oruç" gives ["namaz", "oruç"];
    // the blank filter removes the empty piece left when the query starts with a separator.
    val queryTokens = lowerQuery.split(Regex("[\\s,.:;/#-]+"))
        .filter { it.isNotBlank() }

    val tokensToMatch = mutableSetOf<String>()
    tokensToMatch.addAll(queryTokens)
    // The whole lowercase query is kept as one more token, so a multi-word phrase can also match
    // as a single substring.
    tokensToMatch.add(lowerQuery)
    // Translations are looked up per single token, not for the whole query, and are added
    // unchanged.
    queryTokens.forEach { token ->
        repository.englishToTurkishKeywords[token]?.let { translations ->
            tokensToMatch.addAll(translations)
        }
    }

    // 1. Search in Daily Sunnets first (Sunnet-i Seniyye)
    val allSunnetler = repository.getDailySunnetler()
    for (s in allSunnetler) {
        // Sunnets are kept only when no book is chosen or the chosen book id is "sunnet".
        if (selectedBookId != "Tümü" && selectedBookId != "sunnet") continue
        if (selectedTopic != "Tümü" && !s.baslik.contains(selectedTopic, ignoreCase = true) && !s.sunnet_uygulamasi.contains(selectedTopic, ignoreCase = true)) continue

        // Keeps only the digits of the hadith number, so "No: 1234" gives 1234; a value with no
        // digits gives null and cannot match by number.
        val sHadisNoInt = s.hadis_numarasi.filter { it.isDigit() }.toIntOrNull()
        // A blank query matches every sunnet that passed the filters, so an empty search lists
        // them all.
        val isMatch = queryNumbers.contains(s.gun) ||
                (sHadisNoInt != null && queryNumbers.contains(sHadisNoInt)) ||
                trimmedQuery == s.gun.toString() ||
                trimmedQuery == s.hadis_numarasi ||
                (lowerQuery.isBlank() || tokensToMatch.any { token ->
                    s.baslik.lowercase().contains(token) ||
                    s.sunnet_uygulamasi.lowercase().contains(token) ||
                    s.kaynak_adi.lowercase().contains(token) ||
                    s.bolum.lowercase().contains(token) ||
                    s.hadis_metni.lowercase().contains(token)
                })

        if (isMatch) {
            // Keyed by day alone, so if two sunnets share a day only the first is added.
            val uniqueKey = "sunnet_${s.gun}"
            if (!seenHadithKeys.contains(uniqueKey)) {
                seenHadithKeys.add(uniqueKey)

                val localizedSource = "${s.kaynak_adi}, ${s.bolum} ${s.hadis_numarasi}".trim()
                val localizedGrade = s.derece.ifBlank { "Sahih Sünnet" }

                // The day is used as both n and book, so the later number score compares the query
                // against the day.
                val parsedHadith = Hadith(
                    n = s.gun,
                    text = s.sunnet_uygulamasi,
                    ar = null,
                    grades = listOf(GradeInfo("Sıhhat", localizedGrade)),
                    book = s.gun
                )

                results.add(
                    HadithSearchResult(
                        bookId = "sunnet",
                        bookTitleTr = "Sünnet Atlası",
                        chapterId = s.gun,
                        chapterName = s.baslik,
                        hadith = parsedHadith,
                        topic = "Sünnet-i Seniyye • Gün ${s.gun}",
                        narrator = s.kaynak_adi,
                        turkishText = s.hadis_metni + "\n\n💡 Uygulama Şekli:\n" + s.sunnet_uygulamasi + "\n\n📚 Kaynak: $localizedSource",
                        arabicText = "",
                        englishText = s.sunnet_uygulamasi,
                        grade = localizedGrade,
                        sunnetHadisMetni = s.hadis_metni,
                        sunnetKaynak = localizedSource
                    )
                )
            }
        }
    }

    // 2. Scan KutubSitteDataStore entries
    for (entry in KutubSitteDataStore.entries) {
        // Book must match exactly; topic and narrator are case-insensitive substring checks.
        if (selectedBookId != "Tümü" && entry.bookKey != selectedBookId) continue
        if (selectedTopic != "Tümü" && !entry.topic.contains(selectedTopic, ignoreCase = true)) continue
        if (selectedNarrator != "Tümü" && !entry.narrator.contains(selectedNarrator, ignoreCase = true)) continue

        val isNumMatch = queryNumbers.contains(entry.hadithNumber) || trimmedQuery == entry.hadithNumber.toString()
        // With an empty query, or one that equals this entry's number, the text test is skipped
        // and counts as a match; the Arabic text is compared case-sensitively with the
        // untrimmed-case query.
        val isTextMatch = if (lowerQuery.isNotEmpty() && entry.hadithNumber.toString() != trimmedQuery) {
            entry.book.lowercase().contains(lowerQuery) ||
                    tokensToMatch.any { token ->
                        entry.textTr.lowercase().contains(token) ||
                                entry.textEn.lowercase().contains(token) ||
                                entry.chapter.lowercase().contains(token) ||
                                entry.narrator.lowercase().contains(token) ||
                                entry.topic.lowercase().contains(token)
                    } ||
                    entry.textAr.contains(trimmedQuery)
        } else true

        if (isNumMatch || isTextMatch) {
            // The same key form is built for chapter file hadiths, so one already taken from the
            // data store is skipped there when book, chapter and number agree.
            val uniqueKey = "${entry.bookKey}_${entry.bookNumber}_${entry.hadithNumber}"
            if (!seenHadithKeys.contains(uniqueKey)) {
                seenHadithKeys.add(uniqueKey)
                results.add(
                    HadithSearchResult(
                        bookId = entry.bookKey,
                        bookTitleTr = entry.book,
                        chapterId = entry.bookNumber,
                        chapterName = entry.chapter,
                        hadith = Hadith(
                            n = entry.hadithNumber,
                            text = entry.textEn,
                            ar = entry.textAr,
                            grades = listOf(GradeInfo("Sıhhat", entry.grade)),
                            book = entry.bookNumber
                        ),
                        topic = entry.topic,
                        narrator = entry.narrator,
                        turkishText = entry.textTr,
                        arabicText = entry.textAr,
                        englishText = entry.textEn,
                        grade = entry.grade
                    )
                )
            }
        }
    }

    // 3. Scan the chapter JSON files of each book
    for (book in KUTUB_I_SITTE_BOOKS) {
        if (selectedBookId != "Tümü" && book.id != selectedBookId) continue
        // Chapter files are read from <hadithDir>/<book.id>/books/<number>.json; a missing folder
        // or a null listing gives no files.
        val booksDir = java.io.File(repository.getHadithDir(), "${book.id}/books")
        if (booksDir.exists() && booksDir.isDirectory) {
            val jsonFiles = booksDir.listFiles { f -> f.extension == "json" } ?: emptyArray()
            for (file in jsonFiles) {
                // Files whose name is not an integer are skipped, since that name is the chapter
                // id.
                val cId = file.nameWithoutExtension.toIntOrNull() ?: continue
                try {
                    val content = file.readText()
                    // A parse failure skips the file; read errors fall through to the catch below.
                    val hadiths = JsonParser.parseChapterHadiths(content).getOrNull() ?: continue
                    // The chapter title is fetched once per file and reused for each hadith in it.
                    val chapter = repository.getChapterTitle(book.id, cId)

                    for (h in hadiths) {
                        val uniqueKey = "${book.id}_${cId}_${h.n}"
                        // Checked before matching so a hadith already found elsewhere costs no
                        // text search.
                        if (seenHadithKeys.contains(uniqueKey)) continue

                        val isNumMatch = queryNumbers.contains(h.n) || trimmedQuery == h.n.toString()
                        val isTextMatch = if (lowerQuery.isNotEmpty()) {
                            // As in the data store scan, a query equal to this hadith's number
                            // matches on its own.
                            if (h.n.toString() == trimmedQuery) true
                            else (book.titleTr.lowercase().contains(lowerQuery) || tokensToMatch.any { token -> h.text.lowercase().contains(token) || chapter.lowercase().contains(token) }) ||
                                    (h.ar?.contains(trimmedQuery) == true)
                        } else true

                        if (isNumMatch || isTextMatch) {
                            // The key is recorded only for matches, so unmatched hadiths leave no
                            // trace in the set.
                            seenHadithKeys.add(uniqueKey)
                            // The 150 limit below counts results from all three sources, not just
                            // those from files.
                            results.add(
                                HadithSearchResult(
                                    bookId = book.id,
                                    bookTitleTr = book.titleTr,
                                    chapterId = cId,
                                    chapterName = chapter,
                                    hadith = h,
                                    topic = "Kütüb-i Sitte",
                                    narrator = "Râvî Zinciri",
                                    turkishText = "",
                                    arabicText = h.ar ?: "",
                                    englishText = h.text,
                                    grade = h.grades.firstOrNull()?.grade ?: "Sahih"
                                )
                            )
                            // Result cap reached: return unsorted
                            if (results.size >= 150) return@withContext results
                        }
                    }
                } catch (e: Exception) {
                    continue // skip damaged file
                }
            }
        }
    }

    // Sort matched results: exact matches to front
    if (results.size > 1) {
        // Example: for query "5", a result with n 5 whose chapter name contains "5" scores 100 +
        // 30 = 130 and goes ahead of a text-only match scoring 0. The sort is stable, so equal
        // scores keep source order: sunnets, data store, then files.
        results.sortByDescending { r ->
            var score = 0
            if (queryNumbers.contains(r.hadith.n) || trimmedQuery == r.hadith.n.toString()) score += 100
            // Only the sunnet hadith text field feeds this bonus; other results are built without
            // setting it.
            if (r.sunnetHadisMetni.lowercase().contains(trimmedQuery.lowercase())) score += 50
            if (r.chapterName.lowercase().contains(trimmedQuery.lowercase())) score += 30
            if (r.narrator.lowercase().contains(trimmedQuery.lowercase())) score += 20
            score
        }
    }

    // Reached when the 150 cap was never hit, so this list is the scored and sorted one.
    results
}
