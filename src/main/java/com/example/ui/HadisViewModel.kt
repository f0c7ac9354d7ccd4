/*
 * Holds the state of a hadith reader screen as one immutable HadisUiState in a StateFlow, and each
 * public action writes through to HadisRepository or BackupManager and then replaces fields of
 * that state with copy. Startup restores theme, rating, backup and manifest data, starts the day's
 * content load, and checks the manifest only after that load has finished. Slow work runs in
 * viewModelScope coroutines that write their result back into the state when done, and storage
 * figures are re-read after downloads, deletes and manifest checks. Messages for the user wait in
 * userNotification until clearNotification empties it.
 */
package com.example.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.backup.BackupManager
import com.example.data.backup.BackupSnapshot
import com.example.data.model.BookDefinition
import com.example.data.model.HadithChapterMeta
import com.example.data.repository.HadisRepository
import com.example.ui.theme.AppThemeMode
import com.example.ui.theme.PresetTheme
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The secondary constructor builds the repository from the application context, while this primary
 * one takes a repository as given, so the ViewModel can run on any HadisRepository passed in.
 */
class HadisViewModel(
    application: Application,
    private val repository: HadisRepository
) : AndroidViewModel(application) {

    /**
     * Every write goes through update, which applies the copy to the latest state, so changes made
     * by concurrent coroutines are not lost to each other.
     */
    private val _uiState = MutableStateFlow(HadisUiState())
    val uiState: StateFlow<HadisUiState> = _uiState.asStateFlow()

    /**
     * Kept so that cancelDownloadAll can stop the running download-all coroutine; it is set when
     * that coroutine starts and cleared on cancel.
     */
    private var downloadAllJob: Job? = null

    init {
        // Restore state from local persistence
        val dayOfYear = repository.getTodayDayOfYear()
        
        // Tema tercihini ve cihaz teması seçimini kurtar
        var restoredTheme = AppThemeMode.SYSTEM
        // valueOf throws for a string that matches no enum constant, so an unknown stored value
        // falls back to SYSTEM instead of failing startup.
        try {
            val savedModeStr = repository.getThemeMode()
            restoredTheme = AppThemeMode.valueOf(savedModeStr)
        } catch (e: Exception) {
            restoredTheme = AppThemeMode.SYSTEM
        }

        // Preset Tema ve Custom Hex rengini kurtar
        val initialPreset = PresetTheme.fromId(repository.getPresetTheme())
        val initialCustomHex = repository.getCustomThemeColorHex()

        // The daily backup runs before the snapshots are read, so a backup made during this start
        // already shows up in recoverySnapshots.
        BackupManager.performDailyAutoBackupIfNeeded(application)
        val snapshots = BackupManager.getRecoverySnapshots(application)
        val isCloudEnabled = BackupManager.isCloudBackupEnabled(application)

        // Everything restored from storage goes into the state in one copy, so collectors never
        // see a mix of default and restored fields.
        _uiState.update {
            it.copy(
                themeMode = restoredTheme,
                presetTheme = initialPreset,
                customThemeColorHex = initialCustomHex,
                selectedDayOfYear = dayOfYear,
                currentDayOfYear = dayOfYear,
                userRatingStars = repository.getUserRatingStars(),
                userRatingReview = repository.getUserRatingReview(),
                userRatingTags = repository.getUserRatingTags(),
                recoverySnapshots = snapshots,
                isCloudBackupEnabled = isCloudEnabled,
                manifestVersion = repository.getLocalManifestVersion(),
                manifestLastUpdate = repository.getLastUpdateDate(),
                downloadedChaptersCount = repository.getDownloadedChaptersCount()
            )
        }

        // The returned Job is kept so that the manifest check below can wait for this first load
        // to finish.
        val firstDailyLoad = loadDailyContent(dayOfYear)
        loadStorageInfo()

        // Check for manifest updates on start, once the first daily load has written the daily files
        viewModelScope.launch {
            firstDailyLoad.join()
            repository.checkAndUpdateManifest()
            // Storage info is loaded twice at startup, once right away and again here, so the
            // counts and manifest fields also cover whatever the manifest check changed.
            loadStorageInfo()
        }
    }

    /**
     * Used when the ViewModel is created with only an Application; it builds its own repository
     * from the application context.
     */
    constructor(application: Application) : this(application, HadisRepository(application.applicationContext))

    fun setThemeMode(mode: AppThemeMode) {
        repository.setThemeMode(mode.name)
        _uiState.update { it.copy(themeMode = mode) }
    }

    fun toggleThemeMode() {
        val currentMode = _uiState.value.themeMode
        // SYSTEM leads to DARK, and after that the toggle only swaps between LIGHT and DARK;
        // SYSTEM can be chosen again only through setThemeMode.
        val nextMode = when (currentMode) {
            AppThemeMode.LIGHT -> AppThemeMode.DARK
            AppThemeMode.DARK -> AppThemeMode.LIGHT
            AppThemeMode.SYSTEM -> AppThemeMode.DARK // Switch system to dark first
        }
        setThemeMode(nextMode)
    }

    /**
     * Clearing the custom hex in storage as well as in the state keeps the two matched; otherwise
     * init would read the old custom colour back at the next start.
     */
    fun setPresetTheme(preset: PresetTheme) {
        repository.setPresetTheme(preset.id)
        repository.setCustomThemeColorHex(null) // fixed preset takes priority again
        _uiState.update { it.copy(presetTheme = preset, customThemeColorHex = null) }
        showNotification("Tema güncellendi: ${preset.titleTr}")
    }

    /**
     * The hex string is stored and shown exactly as given, and the preset field is left unchanged.
     */
    fun setCustomThemeColorHex(hex: String) {
        repository.setCustomThemeColorHex(hex)
        _uiState.update { it.copy(customThemeColorHex = hex) }
        showNotification("Özel renk teması uygulandı: $hex")
    }

    /**
     * The rating is saved first and then copied into the state, so the screen shows what was saved
     * without reading it back.
     */
    fun saveUserRating(stars: Int, review: String, tags: String) {
        repository.saveUserRating(stars, review, tags)
        _uiState.update { it.copy(userRatingStars = stars, userRatingReview = review, userRatingTags = tags) }
        showNotification("Allah razı olsun! Değerlendirmeniz başarıyla kaydedildi.")
    }

    /**
     * Nothing in the state changes here; BackupManager does all the work of writing the file.
     */
    fun exportBackup() {
        BackupManager.exportBackupFile(getApplication())
    }

    /**
     * On success the Result holds the message that is shown. Settings are reloaded first, so the
     * screen reflects the restored values before the notice appears.
     */
    fun restoreBackupJson(jsonString: String) {
        val result = BackupManager.restoreFullBackup(getApplication(), jsonString)
        if (result.isSuccess) {
            reloadAllSettings()
            showNotification(result.getOrThrow())
        } else {
            showNotification(result.exceptionOrNull()?.message ?: "Geri yükleme başarısız oldu.")
        }
    }

    /**
     * Runs the same restore as restoreBackupJson, but takes the JSON from the chosen snapshot and
     * uses the snapshot's date in the success message.
     */
    fun restoreSnapshot(snapshot: BackupSnapshot) {
        val result = BackupManager.restoreFullBackup(getApplication(), snapshot.jsonContent)
        if (result.isSuccess) {
            reloadAllSettings()
            showNotification("${snapshot.dateFormatted} tarihli yedek başarıyla yüklendi!")
        } else {
            showNotification(result.exceptionOrNull()?.message ?: "Yedek yüklenemedi.")
        }
    }

    /**
     * Writes the flag through BackupManager and mirrors it in the state, so the switch shows the
     * new value at once.
     */
    fun toggleCloudBackup(enabled: Boolean) {
        BackupManager.setCloudBackupEnabled(getApplication(), enabled)
        _uiState.update { it.copy(isCloudBackupEnabled = enabled) }
        showNotification(if (enabled) "Bulut yedekleme aktif edildi." else "Bulut yedekleme kapatıldı.")
    }

    /**
     * After a restore, this re-reads theme, preset, custom colour, rating and snapshots from
     * storage. The day, download, manifest and cloud-backup fields keep their current values.
     */
    private fun reloadAllSettings() {
        val preset = PresetTheme.fromId(repository.getPresetTheme())
        val customHex = repository.getCustomThemeColorHex()
        val themeMode = try {
            AppThemeMode.valueOf(repository.getThemeMode())
        } catch (e: Exception) {
            AppThemeMode.SYSTEM
        }
        val snapshots = BackupManager.getRecoverySnapshots(getApplication())
        
        _uiState.update {
            it.copy(
                themeMode = themeMode,
                presetTheme = preset,
                customThemeColorHex = customHex,
                userRatingStars = repository.getUserRatingStars(),
                userRatingReview = repository.getUserRatingReview(),
                userRatingTags = repository.getUserRatingTags(),
                recoverySnapshots = snapshots
            )
        }
    }

    /**
     * Each call starts its own coroutine and sets selectedDayOfYear at once, so the guard below
     * sees the most recent choice. For example, pressing next twice from day 100 starts loads for
     * 101 and 102; if 101 ends last, its result is dropped because 102 is selected, and
     * isLoadingDaily stays true until the load for 102 writes its content.
     */
    fun loadDailyContent(dayOfYear: Int): Job =
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingDaily = true, selectedDayOfYear = dayOfYear) }
            val content = repository.getDailyContent(dayOfYear)
            // A load for a day that is no longer selected is dropped, so overlapping loads can't
            // show one day's content under another day's number.
            _uiState.update { if (it.selectedDayOfYear != dayOfYear) it else it.copy(isLoadingDaily = false, dailyContent = content) }
        }

    fun previousDay() {
        val current = _uiState.value.selectedDayOfYear
        // Days wrap within 1..366 whatever the year's length, so going back from day 1 gives 366
        // and going forward from 366 gives 1.
        val newDay = if (current <= 1) 366 else current - 1
        loadDailyContent(newDay)
    }

    fun nextDay() {
        val current = _uiState.value.selectedDayOfYear
        val newDay = if (current >= 366) 1 else current + 1
        loadDailyContent(newDay)
    }

    /**
     * currentDayOfYear is set only in init, so "today" means the day this ViewModel was created,
     * even after midnight passes.
     */
    fun resetToToday() {
        val today = _uiState.value.currentDayOfYear
        loadDailyContent(today)
    }

    // Book & Chapter Navigation
    fun selectBook(book: BookDefinition) {
        // The chapter selection is reset along with the book, so a chapter from the previously
        // chosen book cannot stay on screen.
        _uiState.update {
            it.copy(
                selectedBook = book,
                bookIndexState = UiState.Loading,
                selectedChapter = null,
                chapterHadithsState = UiState.Idle
            )
        }
        loadBookIndex(book.id)
    }

    /**
     * Public so the screen can retry; it sets Loading again itself because a retry does not go
     * through selectBook.
     */
    fun loadBookIndex(bookId: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(bookIndexState = UiState.Loading) }
            val result = repository.getBookIndex(bookId)
            _uiState.update {
                if (result.isSuccess) {
                    // getOrThrow cannot throw in this branch because isSuccess was checked first.
                    it.copy(bookIndexState = UiState.Success(result.getOrThrow()))
                } else {
                    it.copy(
                        bookIndexState = UiState.Error(
                            result.exceptionOrNull()?.message ?: "Kitap fihristi yüklenemedi. Lütfen internet bağlantınızı kontrol edin."
                        )
                    )
                }
            }
        }
    }

    fun clearSelectedBook() {
        _uiState.update { it.copy(selectedBook = null, bookIndexState = UiState.Idle, selectedChapter = null, chapterHadithsState = UiState.Idle) }
    }

    fun selectChapter(chapter: HadithChapterMeta) {
        // Without a selected book there is no book id to load from, so the call does nothing.
        val book = _uiState.value.selectedBook ?: return
        _uiState.update { it.copy(selectedChapter = chapter, chapterHadithsState = UiState.Loading, downloadProgress = null) }
        loadChapterHadiths(book.id, chapter)
    }

    fun clearSelectedChapter() {
        _uiState.update { it.copy(selectedChapter = null, chapterHadithsState = UiState.Idle, downloadProgress = null) }
    }

    fun loadChapterHadiths(bookId: String, chapter: HadithChapterMeta) {
        viewModelScope.launch {
            _uiState.update { it.copy(chapterHadithsState = UiState.Loading) }
            // Read before fetching, so that afterwards the code can tell whether this call is what
            // put the chapter on disk.
            val isAlreadyDownloaded = repository.isChapterDownloaded(bookId, chapter.id)
            val result = repository.getChapterHadiths(bookId, chapter) { downloadedBytes, totalBytes ->
                if (totalBytes > 0L) {
                    val progress = downloadedBytes.toFloat() / totalBytes.toFloat()
                    _uiState.update { it.copy(downloadProgress = progress) }
                }
            }
            _uiState.update {
                if (result.isSuccess) {
                    it.copy(chapterHadithsState = UiState.Success(result.getOrThrow()), downloadProgress = null)
                } else {
                    it.copy(
                        chapterHadithsState = UiState.Error(
                            result.exceptionOrNull()?.message ?: "Hadis bölümü yüklenemedi. 'Yeniden Dene' butonuna tıklayabilirsiniz."
                        ),
                        downloadProgress = null
                    )
                }
            }
            // Storage info is refreshed only when a chapter was newly saved; reading an already
            // downloaded chapter does not change the storage figures.
            if (!isAlreadyDownloaded && result.isSuccess) {
                loadStorageInfo()
            }
        }
    }

    /**
     * Asks the repository directly each time and does not touch the state.
     */
    fun isChapterDownloaded(bookId: String, chapterId: Int): Boolean {
        return repository.isChapterDownloaded(bookId, chapterId)
    }

    fun getChapterTitle(bookId: String, chapterId: Int): String = repository.getChapterTitle(bookId, chapterId)

    // Search & Filter actions
    fun onSearchQueryChanged(query: String) {
        // Typing only stores the query; the search runs when performSearch is called, while each
        // filter setter below starts a search by itself.
        _uiState.update { it.copy(searchQuery = query) }
    }

    fun setSearchBook(bookId: String) {
        _uiState.update { it.copy(selectedSearchBook = bookId) }
        performSearch()
    }

    fun setSearchTopic(topic: String) {
        _uiState.update { it.copy(selectedSearchTopic = topic) }
        performSearch()
    }

    fun setSearchNarrator(narrator: String) {
        _uiState.update { it.copy(selectedSearchNarrator = narrator) }
        performSearch()
    }

    /**
     * The language is only stored in the state; performSearch does not pass it to the repository.
     */
    fun setSearchLanguage(lang: String) {
        _uiState.update { it.copy(searchLanguage = lang) }
    }

    /**
     * Query and filters are read from one moment's state before the coroutine starts, so later
     * edits do not change a search already running.
     */
    fun performSearch() {
        val query = _uiState.value.searchQuery
        val book = _uiState.value.selectedSearchBook
        val topic = _uiState.value.selectedSearchTopic
        val narrator = _uiState.value.selectedSearchNarrator

        // "Tümü" in a filter means no filter. With a blank query and all three filters at "Tümü",
        // the results are cleared and searchCompleted is false, without calling the repository.
        if (query.isBlank() && book == "Tümü" && topic == "Tümü" && narrator == "Tümü") {
            _uiState.update { it.copy(searchResults = emptyList(), searchCompleted = false) }
            return
        }

        viewModelScope.launch {
            // isSearching stays true only for the duration of the repository call, and
            // searchCompleted becomes true once results are written, even when the list is empty.
            _uiState.update { it.copy(isSearching = true) }
            val results = repository.searchHadiths(query, book, topic, narrator)
            _uiState.update { it.copy(isSearching = false, searchResults = results, searchCompleted = true) }
        }
    }

    /**
     * All three filters are reset to "Tümü", so a later performSearch with a blank query clears
     * the results without calling the repository; searchLanguage is left as it is.
     */
    fun clearSearch() {
        _uiState.update {
            it.copy(
                searchQuery = "",
                searchResults = emptyList(),
                searchCompleted = false,
                selectedSearchBook = "Tümü",
                selectedSearchTopic = "Tümü",
                selectedSearchNarrator = "Tümü"
            )
        }
    }

    // Offline Storage actions
    fun loadStorageInfo() {
        // The downloaded list, total bytes, manifest fields and chapter count are written in one
        // copy, so the storage screen shows figures from the same read.
        viewModelScope.launch {
            val downloaded = repository.getAllDownloadedChapters()
            val totalSize = repository.getTotalDownloadedStorageBytes()
            _uiState.update {
                it.copy(
                    downloadedChapters = downloaded,
                    totalStorageBytes = totalSize,
                    manifestVersion = repository.getLocalManifestVersion(),
                    manifestLastUpdate = repository.getLastUpdateDate(),
                    downloadedChaptersCount = repository.getDownloadedChaptersCount()
                )
            }
        }
    }

    fun deleteDownloadedChapter(bookId: String, chapterId: Int) {
        viewModelScope.launch {
            // When the repository reports failure, no notice appears and storage info is not
            // refreshed.
            val success = repository.deleteDownloadedChapter(bookId, chapterId)
            if (success) {
                showNotification("Bölüm cihaz hafızasından silindi.")
                loadStorageInfo()
            }
        }
    }

    fun deleteAllDownloadedChapters() {
        viewModelScope.launch {
            // The repository's returned count goes into the notice, so a value of zero is shown as
            // zero chapters cleared.
            val countDeleted = repository.deleteAllDownloadedChapters()
            showNotification("$countDeleted adet indirilen bölüm temizlendi.")
            loadStorageInfo()
        }
    }

    fun checkManifestUpdates() {
        viewModelScope.launch {
            // The old status message is cleared first, so the screen does not show a previous
            // result while the new check runs.
            _uiState.update { it.copy(isCheckingManifest = true, manifestStatusMessage = null) }
            val res = repository.checkAndUpdateManifest()
            _uiState.update {
                it.copy(
                    isCheckingManifest = false,
                    manifestVersion = repository.getLocalManifestVersion(),
                    manifestLastUpdate = repository.getLastUpdateDate(),
                    manifestStatusMessage = res.message
                )
            }
            loadStorageInfo()
        }
    }

    fun downloadAllChapters() {
        // A second start while one is running is ignored, so two loops never write progress at the
        // same time.
        if (_uiState.value.isDownloadingAll) return

        downloadAllJob?.cancel()
        downloadAllJob = viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isDownloadingAll = true,
                    downloadAllProgress = 0f,
                    downloadAllStatusText = "Külliyat indirmesi başlatılıyor..."
                )
            }

            // Progress is downloaded divided by total, or 0 when total is 0; for example, 50 of
            // 200 gives 0.25, shown as "%25 (50 / 200 bölüm)" followed by the repository's status
            // text.
            val res = repository.downloadAllChapters(
                onProgress = { downloaded, total, status ->
                    val prog = if (total > 0) downloaded.toFloat() / total.toFloat() else 0f
                    _uiState.update {
                        it.copy(
                            downloadAllProgress = prog,
                            downloadAllStatusText = "%${(prog * 100).toInt()} ($downloaded / $total bölüm) • $status",
                            downloadedChaptersCount = downloaded
                        )
                    }
                },
                // cancelDownloadAll cancels this job, so the loop's check reads the job's own state
                isCancelled = { !isActive }
            )

            // The final count is read again from the repository rather than taken from the last
            // progress call, so it matches what is actually on disk.
            val downloadedNow = repository.getDownloadedChaptersCount()
            _uiState.update {
                // On failure the progress bar keeps its last value, and only a success moves it to
                // 1.
                it.copy(
                    isDownloadingAll = false,
                    downloadAllProgress = if (res.isSuccess) 1f else it.downloadAllProgress,
                    downloadAllStatusText = if (res.isSuccess) "Tüm Külliyat indirildi ($downloadedNow bölüm)!" else "İndirme durduruldu",
                    downloadedChaptersCount = downloadedNow
                )
            }
            loadStorageInfo()

            if (res.isSuccess) {
                showNotification("Tüm Külliyat (336 bölüm, 34.157 hadis) indirildi. Artık çevrimdışı cebinizde!")
            }
        }
    }

    /**
     * The state is changed right away without waiting for the coroutine to end, and the Job field
     * is cleared so the next downloadAllChapters starts a new job.
     */
    fun cancelDownloadAll() {
        downloadAllJob?.cancel()
        downloadAllJob = null
        _uiState.update {
            it.copy(
                isDownloadingAll = false,
                downloadAllStatusText = "İndirme kullanıcı tarafından durduruldu"
            )
        }
        loadStorageInfo()
        showNotification("İndirme işlemi durduruldu.")
    }

    // Translate and view language toggle
    fun toggleHadithLanguage(bookId: String, chapterId: Int, hadithNumber: Int, hadithText: String) {
        // The key ties together the translation map, the showing set and the in-progress set for
        // one hadith of one chapter and book.
        val key = translationKey(bookId, chapterId, hadithNumber)
        // When the key is already in the showing set, the toggle only removes it. Otherwise the
        // translation is looked up in memory, then the disk cache, and only then the translation
        // service.
        val isShowingTR = _uiState.value.showingTurkishTranslation.contains(key)

        if (isShowingTR) {
            // Switch back to the original text
            _uiState.update {
                val newSet = it.showingTurkishTranslation - key
                it.copy(showingTurkishTranslation = newSet)
            }
        } else {
            // Get Turkish translation (from memory, disk cache or the translation service)
            val memCached = _uiState.value.translations[key]
            if (memCached != null) {
                _uiState.update { it.copy(showingTurkishTranslation = it.showingTurkishTranslation + key) }
                return
            }

            // A disk hit is copied into the memory map, so the next toggle for this hadith is
            // served from memory.
            val diskCached = repository.getCachedHadithTranslation(bookId, chapterId, hadithNumber)
            if (diskCached != null) {
                _uiState.update {
                    it.copy(
                        translations = it.translations + (key to diskCached),
                        showingTurkishTranslation = it.showingTurkishTranslation + key
                    )
                }
                return
            }

            // The key stays in translatingHadiths while the service call runs, so the screen can
            // show a loading indicator for this hadith alone.
            viewModelScope.launch {
                // Loading local indicator
                _uiState.update { it.copy(translatingHadiths = it.translatingHadiths + key) }

                val result = repository.translateHadith(hadithText, bookId, chapterId, hadithNumber)
                // The key leaves the in-progress set whatever the result; on failure nothing is
                // stored or shown, so the next toggle asks the service again.
                _uiState.update { s ->
                    val nextTranslating = s.translatingHadiths - key
                    if (result.isSuccess) {
                        s.copy(
                            translatingHadiths = nextTranslating,
                            translations = s.translations + (key to result.getOrThrow()),
                            showingTurkishTranslation = s.showingTurkishTranslation + key
                        )
                    } else {
                        s.copy(
                            translatingHadiths = nextTranslating,
                            userNotification = "Çeviri servisine bağlanılamadı. Lütfen internet bağlantınızı kontrol edin."
                        )
                    }
                }
            }
        }
    }

    /**
     * There is a single slot, so a newer message replaces an older one that has not been shown
     * yet.
     */
    fun showNotification(message: String) {
        _uiState.update { it.copy(userNotification = message) }
    }

    /**
     * Called once the screen has shown the message, so the same message is not shown twice.
     */
    fun clearNotification() {
        _uiState.update { it.copy(userNotification = null) }
    }
}
