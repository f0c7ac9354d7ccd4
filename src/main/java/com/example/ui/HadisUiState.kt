/*
 * Holds everything the hadith screens show as one immutable value: theme choice, rating and cloud
 * backup recovery, the daily entry, book and chapter browsing, translations, search filters,
 * downloaded storage, progress of the full-collection download and a pending user message. Because
 * it is a data class with only val fields, an update creates a new instance through copy instead
 * of changing this one. The function below it builds the single string key that all three
 * translation collections use to identify a hadith.
 */
package com.example.ui

import com.example.data.backup.BackupSnapshot
import com.example.data.model.BookDefinition
import com.example.data.model.DailyContent
import com.example.data.model.DownloadedChapterInfo
import com.example.data.model.Hadith
import com.example.data.model.HadithBookIndex
import com.example.data.model.HadithChapterMeta
import com.example.data.model.HadithSearchResult
import com.example.data.model.KUTUB_I_SITTE_BOOKS
import com.example.ui.theme.AppThemeMode
import com.example.ui.theme.PresetTheme

/**
 * The defaults form the first state before anything loads. Daily content starts null while
 * isLoadingDaily is already true, so the starting state reads as loading, not as empty. Both
 * browsing states start at UiState.Idle with no book or chapter selected. The books field already
 * holds KUTUB_I_SITTE_BOOKS, so the list has entries before any data is fetched. The current and
 * selected day of year both start at 1.
 */
data class HadisUiState(
    val themeMode: AppThemeMode = AppThemeMode.SYSTEM,
    val presetTheme: PresetTheme = PresetTheme.GREEN,
    val customThemeColorHex: String? = null,

    // Rating and cloud backup recovery state
    val userRatingStars: Int = 0,
    val userRatingReview: String = "",
    val userRatingTags: String = "",
    val recoverySnapshots: List<BackupSnapshot> = emptyList(),
    val isCloudBackupEnabled: Boolean = false,

    // Current daily content
    val currentDayOfYear: Int = 1,
    val selectedDayOfYear: Int = 1,
    val dailyContent: DailyContent? = null,
    val isLoadingDaily: Boolean = true,

    // Browsing books and chapters
    val books: List<BookDefinition> = KUTUB_I_SITTE_BOOKS,
    val selectedBook: BookDefinition? = null,
    val bookIndexState: UiState<HadithBookIndex> = UiState.Idle,
    val selectedChapter: HadithChapterMeta? = null,
    val chapterHadithsState: UiState<List<Hadith>> = UiState.Idle,
    val downloadProgress: Float? = null,

    // Translations state
    val translations: Map<String, String> = emptyMap(),
    val translatingHadiths: Set<String> = emptySet(),
    val showingTurkishTranslation: Set<String> = emptySet(),

    // Search state
    val searchQuery: String = "",
    val searchResults: List<HadithSearchResult> = emptyList(),
    val isSearching: Boolean = false,
    val searchCompleted: Boolean = false,
    val selectedSearchBook: String = "Tümü",
    val selectedSearchTopic: String = "Tümü",
    val selectedSearchNarrator: String = "Tümü",
    val searchLanguage: String = "ALL",

    // Downloaded storage state
    val downloadedChapters: List<DownloadedChapterInfo> = emptyList(),
    val totalStorageBytes: Long = 0L,
    val manifestVersion: Int = 3,
    val manifestLastUpdate: String = "2026-09-20",
    val manifestStatusMessage: String? = null,
    val isCheckingManifest: Boolean = false,

    // Kutub-i Sitte full download state tracking
    val isDownloadingAll: Boolean = false,
    val downloadAllProgress: Float = 0f,
    val downloadAllStatusText: String = "",
    val downloadedChaptersCount: Int = 0,
    val totalChaptersInKulliyat: Int = 336,

    // User notification message
    val userNotification: String? = null
)

/**
 * A hadith's key in translations, translatingHadiths and showingTurkishTranslation, e.g.
 * "bukhari_3_12"; the view model and the screens that read those sets share it.
 */
internal fun translationKey(bookId: String, chapterId: Int, hadithNumber: Int): String =
    "${bookId}_${chapterId}_$hadithNumber"
