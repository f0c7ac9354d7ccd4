/*
 * Works in two passes: it first gathers (bookId, chapter) pairs from each book's index, then
 * fetches each chapter that isChapterDownloaded reports missing into the hadith directory, calling
 * onProgress before and after each fetch.
 */
package com.example.data.repository

import com.example.data.model.HadithChapterMeta
import com.example.data.model.KUTUB_I_SITTE_BOOKS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Downloads every chapter of every book (Kutub-i Sitte universal download).
 *
 * Chapters that fail to download are skipped (not counted in the downloaded
 * count) and the loop continues. The cancellation check runs only at loop heads.
 */
internal suspend fun HadisRepository.downloadAllChapters(
    isCancelled: () -> Boolean,
    onProgress: (downloaded: Int, total: Int, currentChapterLabel: String) -> Unit
): Result<Int> = withContext(Dispatchers.IO) {
    val allChaptersList = mutableListOf<Pair<String, HadithChapterMeta>>()

    KUTUB_I_SITTE_BOOKS.forEach { book ->
        if (isCancelled()) {
            return@withContext Result.failure(Exception("İndirme işlemi durduruldu."))
        }
        // If a book's index fails to load, that book adds no chapters and is silently left out of
        // the total.
        val indexRes = getBookIndex(book.id)
        indexRes.onSuccess { bookIndex ->
            bookIndex.books.forEach { ch ->
                allChaptersList.add(Pair(book.id, ch))
            }
        }
    }

    // If no index loaded, total falls back to totalChaptersInKulliyat so progress still has a
    // denominator, while the loop below has nothing to do.
    val total = if (allChaptersList.isNotEmpty()) allChaptersList.size else totalChaptersInKulliyat
    // The count starts from getDownloadedChaptersCount() rather than zero and grows only on
    // successful downloads in this run.
    var downloadedCount = getDownloadedChaptersCount()
    onProgress(downloadedCount, total, "Hazırlanıyor...")

    for ((bookId, chapterMeta) in allChaptersList) {
        if (isCancelled()) {
            return@withContext Result.failure(Exception("İndirme işlemi durduruldu."))
        }

        // Chapters already present are skipped without any progress callback.
        if (!isChapterDownloaded(bookId, chapterMeta.id)) {
            val bookName = KUTUB_I_SITTE_BOOKS.find { it.id == bookId }?.titleTr ?: bookId
            onProgress(downloadedCount, total, "$bookName (Bölüm ${chapterMeta.id})")
            
            val hadithDir = getHadithDir()
            val targetFile = File(hadithDir, "$bookId/books/${chapterMeta.id}.json")
            // The same chapter path, relative to the remote base, used for the request.
            val relativePath = "data/hadith/$bookId/books/${chapterMeta.id}.json"
            
            val downloadRes = networkClient.downloadToFile(
                relativePath, 
                targetFile, 
                chapterMeta.bytes.takeIf { it > 0L }
            )
            if (downloadRes.isSuccess) {
                downloadedCount++
                onProgress(downloadedCount, total, "$bookName (Bölüm ${chapterMeta.id} tamamlandı)")
            }
        }
    }

    // The returned count includes chapters counted before this call, not just those fetched now.
    Result.success(downloadedCount)
}
