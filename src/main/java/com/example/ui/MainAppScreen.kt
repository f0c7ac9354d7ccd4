/*
 * Builds the app's root Compose screen: a Scaffold whose bottom navigation picks which tab content
 * fills the body, all driven by one HadisViewModel state stream. Each recomposition reads uiState
 * through collectAsState, hands slices of it down as plain values, and sends every user action
 * back as a lambda that calls a view model method. Only screen-local state is kept here: the
 * selected tab and three dialog flags, held in remember blocks. The header and the storage tab
 * both set the same dialog flags, and the dialogs are drawn after the Scaffold so they appear
 * above it. Snackbars come from the view model's notification field, which is cleared once it has
 * been shown.
 */
package com.example.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import com.example.ui.components.AtlasHeaderBar
import com.example.ui.components.ThemePickerDialog
import com.example.ui.components.RatingDialog
import com.example.ui.components.BackupDialog
import com.example.ui.components.UiUtils
import com.example.ui.screens.DailyScreen
import com.example.ui.screens.HadithScreen
import com.example.ui.screens.SearchScreen
import com.example.ui.screens.StorageStatusScreen
import com.example.ui.screens.ZikirmatikScreen
import com.example.ui.theme.isDark

/**
 * The view model defaults to viewModel(), which scopes it to the nearest ViewModelStoreOwner, so
 * recompositions reuse one instance instead of creating a new one each time.
 */
@Composable
fun MainAppScreen(viewModel: HadisViewModel = viewModel()) {
    // The context is read here, during composition, because the share lambda on the storage tab
    // runs later from a click, where LocalContext cannot be read.
    val context = LocalContext.current
    // Every new uiState value recomposes the readers below, and the by delegate means each read
    // sees the latest snapshot.
    val uiState by viewModel.uiState.collectAsState()

    // Tab selection is UI state only and is not stored in the view model. It starts at DAILY, and
    // besides the navigation bar, the search screen's onViewDownloads also writes it to jump to
    // HADITH.
    var selectedTab by remember { mutableStateOf(MainTab.DAILY) }

    // The host is remembered so the same instance survives recomposition. A new host each time
    // would lose a snackbar that is currently showing.
    val snackbarHostState = remember { SnackbarHostState() }
    
    // Theme Picker dialog showing state
    var showThemePicker by remember { mutableStateOf(false) }
    // Rating dialog showing state
    var showRatingDialog by remember { mutableStateOf(false) }
    // Backup restore dialog state
    var showBackupDialog by remember { mutableStateOf(false) }

    // Listen to snackbar notifications
    val currentNotification = uiState.userNotification
    // Keying on the message restarts the effect whenever it changes. For example, when message "A"
    // arrives, the effect shows it and suspends in showSnackbar until the snackbar is dismissed or
    // times out. If "B" replaces "A" first, the key changes and this coroutine is cancelled, which
    // removes "A" and shows "B" instead.
    LaunchedEffect(currentNotification) {
        // When the key is null, the let skips everything and the effect finishes at once.
        uiState.userNotification?.let { msg ->
            snackbarHostState.showSnackbar(msg)
            // Clearing only after showSnackbar returns keeps the message in state while it is
            // visible. Clearing it before would change the key and cancel this effect while the
            // snackbar is still showing.
            viewModel.clearNotification()
        }
    }

    // Scaffold measures the top and bottom bars and passes the space they take to the content as
    // paddingValues, so the body never draws under either bar.
    Scaffold(
        topBar = {
            if (selectedTab == MainTab.HADITH && uiState.selectedBook != null) {
                // Hadis kitabı içeride ise üst araç çubuğunu gizle
            } else {
                // Detect if dark theme is active for toggle icon
                val isDark = uiState.themeMode.isDark()
                // The header changes the theme through the view model and otherwise only sets the
                // local dialog flags; the dialogs themselves are drawn at the end of this
                // function.
                AtlasHeaderBar(
                    isDark = isDark,
                    onToggleTheme = { viewModel.toggleThemeMode() },
                    onOpenPalette = { showThemePicker = true },
                    onOpenRatings = { showRatingDialog = true },
                    onOpenBackup = { showBackupDialog = true }
                )
            }
        },
        bottomBar = {
            Column(modifier = Modifier.fillMaxWidth()) {
                NavigationBar(
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.onSurface
                ) {
                    // The bar follows the order and number of the enum's entries. A tab's title
                    // serves as both its visible label and its content description for
                    // accessibility services.
                    MainTab.entries.forEach { tab ->
                        NavigationBarItem(
                            selected = selectedTab == tab,
                            onClick = { selectedTab = tab },
                            icon = {
                                Icon(
                                    imageVector = tab.icon,
                                    contentDescription = tab.title
                                )
                            },
                            label = { Text(tab.title) },
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor = MaterialTheme.colorScheme.primary,
                                selectedTextColor = MaterialTheme.colorScheme.primary,
                                indicatorColor = MaterialTheme.colorScheme.primaryContainer
                            )
                        )
                    }
                }
                // Bottom footer credit
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                ) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The credit text is fixed and not localized; it sits centered in a
                        // translucent surfaceVariant strip under the navigation items.
                        Text(
                            text = "Hazırlamış: Ahmet Örnek tarafından Hadis-i Şerifler - İslami Moduller",
                            style = MaterialTheme.typography.labelSmall.copy(
                                fontWeight = FontWeight.SemiBold,
                                color = MaterialTheme.colorScheme.primary
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // This is the last child of the bottom Column, so it stacks below the credit
                // strip, and its height adds to the bottom padding the body receives.
                ComposableSingletonsMainAppScreen.copyrightFooter()
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Only the branch for the selected tab is composed. Switching tabs disposes the
            // previous screen's composition, so state remembered inside a tab screen starts fresh
            // when you return, while view model state carries over.
            when (selectedTab) {
                MainTab.DAILY -> {
                    // The viewed day and the current day of the year are passed separately so the
                    // screen can compare them. Prev, next and reset only call the view model,
                    // which then emits a new dailyContent.
                    DailyScreen(
                        dailyContent = uiState.dailyContent,
                        isLoading = uiState.isLoadingDaily,
                        selectedDay = uiState.selectedDayOfYear,
                        currentSystemDay = uiState.currentDayOfYear,
                        onPrevDay = { viewModel.previousDay() },
                        onNextDay = { viewModel.nextDay() },
                        onResetToday = { viewModel.resetToToday() },
                        onShowNotification = { viewModel.showNotification(it) }
                    )
                }
                MainTab.HADITH -> {
                    // When a book is selected on this tab, the top bar above is hidden, so the
                    // book view gets the full height. isChapterDownloaded and chapterTitle are
                    // passed as functions, not values, so the screen asks about each chapter only
                    // when it needs to.
                    HadithScreen(
                        books = uiState.books,
                        selectedBook = uiState.selectedBook,
                        bookIndexState = uiState.bookIndexState,
                        selectedChapter = uiState.selectedChapter,
                        chapterHadithsState = uiState.chapterHadithsState,
                        downloadProgress = uiState.downloadProgress,
                        isChapterDownloaded = { bId, chId -> viewModel.isChapterDownloaded(bId, chId) },
                        chapterTitle = { bId, chId -> viewModel.getChapterTitle(bId, chId) },
                        showingTurkishTranslation = uiState.showingTurkishTranslation,
                        translatingHadiths = uiState.translatingHadiths,
                        translations = uiState.translations,
                        onToggleTranslation = { bookId, chapterId, hadithNo, hadithText ->
                            viewModel.toggleHadithLanguage(bookId, chapterId, hadithNo, hadithText)
                        },
                        onSelectBook = { viewModel.selectBook(it) },
                        onClearBook = { viewModel.clearSelectedBook() },
                        onSelectChapter = { viewModel.selectChapter(it) },
                        onClearChapter = { viewModel.clearSelectedChapter() },
                        onRequestIndex = { uiState.selectedBook?.let { viewModel.loadBookIndex(it.id) } },
                        onLoadChapterData = {
                            val book = uiState.selectedBook
                            val chapter = uiState.selectedChapter
                            if (book != null && chapter != null) {
                                // onLoadChapterData and onRequestIndex read the selection from the
                                // uiState captured in this composition. They do nothing when the
                                // book, or for chapter data the chapter, is null.
                                viewModel.loadChapterHadiths(book.id, chapter)
                            }
                        },
                        onShowNotification = { viewModel.showNotification(it) }
                    )
                }
                MainTab.SEARCH -> {
                    // Search reads the same translation fields as the hadith tab, so a translation
                    // toggled in one tab shows in the other. hasDownloadedChapters is true as soon
                    // as downloadedChapters has at least one entry.
                    SearchScreen(
                        query = uiState.searchQuery,
                        searchResults = uiState.searchResults,
                        isSearching = uiState.isSearching,
                        hasSearched = uiState.searchCompleted,
                        hasDownloadedChapters = uiState.downloadedChapters.isNotEmpty(),
                        selectedFilterBook = uiState.selectedSearchBook,
                        selectedFilterTopic = uiState.selectedSearchTopic,
                        selectedFilterNarrator = uiState.selectedSearchNarrator,
                        selectedLanguage = uiState.searchLanguage,
                        showingTurkishTranslation = uiState.showingTurkishTranslation,
                        translatingHadiths = uiState.translatingHadiths,
                        translations = uiState.translations,
                        onToggleTranslation = { bookId, chapterId, hadithNo, hadithText ->
                            viewModel.toggleHadithLanguage(bookId, chapterId, hadithNo, hadithText)
                        },
                        onUpdateQuery = { viewModel.onSearchQueryChanged(it) },
                        onUpdateFilterBook = { viewModel.setSearchBook(it) },
                        onUpdateFilterTopic = { viewModel.setSearchTopic(it) },
                        onUpdateFilterNarrator = { viewModel.setSearchNarrator(it) },
                        onUpdateLanguage = { viewModel.setSearchLanguage(it) },
                        onPerformSearch = { viewModel.performSearch() },
                        onClearSearch = { viewModel.clearSearch() },
                        onShowNotification = { viewModel.showNotification(it) },
                        onViewDownloads = { selectedTab = MainTab.HADITH }
                    )
                }
                MainTab.ZIKIR -> {
                    // This screen takes no parameters, so whatever it tracks lives inside it and
                    // is reset when the tab is left.
                    ZikirmatikScreen()
                }
                MainTab.STORAGE -> {
                    // The storage tab opens the same three dialogs as the header through the same
                    // flags. Theme mode can be set here directly, while the header only toggles
                    // it.
                    StorageStatusScreen(
                        downloadedChapters = uiState.downloadedChapters,
                        totalStorageBytes = uiState.totalStorageBytes,
                        manifestVersion = uiState.manifestVersion,
                        lastCheckedFormatted = uiState.manifestLastUpdate,
                        manifestStatusMessage = uiState.manifestStatusMessage,
                        isCheckingManifest = uiState.isCheckingManifest,
                        themeMode = uiState.themeMode,
                        onSetThemeMode = { viewModel.setThemeMode(it) },
                        isDownloadingAll = uiState.isDownloadingAll,
                        downloadAllProgress = uiState.downloadAllProgress,
                        downloadAllStatusText = uiState.downloadAllStatusText,
                        downloadedChaptersCount = uiState.downloadedChaptersCount,
                        totalChaptersInKulliyat = uiState.totalChaptersInKulliyat,
                        onDownloadAll = { viewModel.downloadAllChapters() },
                        onCancelDownloadAll = { viewModel.cancelDownloadAll() },
                        onCheckManifest = { viewModel.checkManifestUpdates() },
                        onDeleteChapter = { bId, chId -> viewModel.deleteDownloadedChapter(bId, chId) },
                        onDeleteAll = { viewModel.deleteAllDownloadedChapters() },
                        onOpenBackup = { showBackupDialog = true },
                        onOpenPalette = { showThemePicker = true },
                        onOpenRatings = { showRatingDialog = true },
                        onShareApp = { UiUtils.shareAppWithFriend(context) }
                    )
                }
            }
        }
    }

    // Exec Theme Picker Dialog
    if (showThemePicker) {
        // The preset and custom hex are both passed in so the picker can show the current choice.
        // Each pick goes straight to the view model, and dismissing only clears the local flag.
        ThemePickerDialog(
            currentPreset = uiState.presetTheme,
            customHex = uiState.customThemeColorHex,
            onSelectPreset = { viewModel.setPresetTheme(it) },
            onSetCustomHex = { viewModel.setCustomThemeColorHex(it) },
            onDismiss = { showThemePicker = false }
        )
    }

    // Exec Rating Dialog
    if (showRatingDialog) {
        // The stored stars, review and tags seed the dialog. onSubmit saves all three at once, and
        // closing the dialog is left to onDismiss.
        RatingDialog(
            starsInit = uiState.userRatingStars,
            reviewInit = uiState.userRatingReview,
            tagsInit = uiState.userRatingTags,
            onSubmit = { stars, rev, tags -> viewModel.saveUserRating(stars, rev, tags) },
            onDismiss = { showRatingDialog = false }
        )
    }

    // Exec Backup Manager Dialog
    if (showBackupDialog) {
        // The snapshot list and cloud switch come from view model state. Export, JSON restore and
        // snapshot restore are all delegated to the view model, and dismissing only hides the
        // dialog.
        BackupDialog(
            snapshots = uiState.recoverySnapshots,
            cloudEnabled = uiState.isCloudBackupEnabled,
            onToggleCloud = { viewModel.toggleCloudBackup(it) },
            onExportBackup = { viewModel.exportBackup() },
            onRestoreFromJson = { text -> viewModel.restoreBackupJson(text) },
            onRestoreFromSnapshot = { snap -> viewModel.restoreSnapshot(snap) },
            onDismiss = { showBackupDialog = false }
        )
    }
}
