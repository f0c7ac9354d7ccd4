/*
 * Describes one downloaded chapter by book, chapter, byte size and hadith count.
 */
package com.example.data.model

/**
 * No field has a default, so every value must be passed.
 */
data class DownloadedChapterInfo(
    val bookId: String,
    val bookTitleTr: String,
    val chapterId: Int,
    val chapterName: String,
    val fileSizeBytes: Long,
    val hadithCount: Int
)
