/*
 * Renders the storage tab as one lazy list of sections: the data package version and update check,
 * bulk download, the storage total followed by one row per downloaded chapter, theme mode, and
 * other actions. Every figure arrives precomputed from the caller, so progress, counts and the
 * chapter list change only when the caller recomposes this screen with new values.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.DownloadedChapterInfo
import com.example.ui.components.UiUtils
import com.example.ui.theme.AppThemeMode

/**
 * Depolama sekmesi: veri sürümü, toplu indirme, indirilen bölümler, tema modu ve diğer işlemler.
 * Holds no state of its own; every action goes back through a callback.
 */
@Composable
fun StorageStatusScreen(
    downloadedChapters: List<DownloadedChapterInfo>,
    totalStorageBytes: Long,
    manifestVersion: Int,
    lastCheckedFormatted: String,
    manifestStatusMessage: String?,
    isCheckingManifest: Boolean,
    themeMode: AppThemeMode,
    onSetThemeMode: (AppThemeMode) -> Unit,
    isDownloadingAll: Boolean,
    downloadAllProgress: Float,
    downloadAllStatusText: String,
    downloadedChaptersCount: Int,
    totalChaptersInKulliyat: Int,
    onDownloadAll: () -> Unit,
    onCancelDownloadAll: () -> Unit,
    onCheckManifest: () -> Unit,
    onDeleteChapter: (String, Int) -> Unit,
    onDeleteAll: () -> Unit,
    onOpenBackup: () -> Unit,
    onOpenPalette: () -> Unit,
    onOpenRatings: () -> Unit,
    onShareApp: () -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            SectionCard("Veri Paketi") {
                Text("Veri Sürümü: v$manifestVersion", style = MaterialTheme.typography.bodyMedium)
                Text("Son Güncelleme: $lastCheckedFormatted", style = MaterialTheme.typography.bodyMedium)
                manifestStatusMessage?.let {
                    Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.primary)
                }
                // The button is disabled while a check runs, with a small spinner before its
                // label, so a second check cannot be started from here until isCheckingManifest
                // turns false.
                Button(onClick = onCheckManifest, enabled = !isCheckingManifest) {
                    if (isCheckingManifest) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                        Spacer(Modifier.width(8.dp))
                    }
                    Text("Güncellemeleri Denetle")
                }
            }
        }
        item {
            SectionCard("Toplu İndirme") {
                // While a bulk download runs, the start button is replaced by a determinate bar
                // and a cancel button. downloadAllProgress is drawn as a 0-to-1 fraction, so 0.25f
                // fills a quarter of the bar.
                if (isDownloadingAll) {
                    LinearProgressIndicator(
                        progress = { downloadAllProgress },
                        modifier = Modifier.fillMaxWidth()
                    )
                    OutlinedButton(onClick = onCancelDownloadAll) { Text("İptal") }
                } else {
                    Button(onClick = onDownloadAll) { Text("Tüm Külliyatı İndir") }
                }
                // The counter shows in both states and comes from the caller's two counts, not
                // from the size of downloadedChapters; for example "120 / 400 bölüm".
                Text(
                    "$downloadedChaptersCount / $totalChaptersInKulliyat bölüm",
                    style = MaterialTheme.typography.bodySmall
                )
                // The status line is omitted while its text is blank.
                if (downloadAllStatusText.isNotBlank()) {
                    Text(downloadAllStatusText, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        item {
            SectionCard("Depolama") {
                Text(
                    "Toplam: ${UiUtils.formatBytes(totalStorageBytes)}",
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold
                )
                // The empty message sits inside the card. When chapters exist, they follow as
                // separate list items below this card instead.
                if (downloadedChapters.isEmpty()) {
                    Text("Henüz indirilmiş bölüm yok.", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        // Each chapter is its own lazy item so long download lists stay cheap.
        items(downloadedChapters, key = { "${it.bookId}_${it.chapterId}" }) { chapter ->
            DownloadedChapterRow(chapter, onDelete = { onDeleteChapter(chapter.bookId, chapter.chapterId) })
        }
        // Delete-all appears only when at least one chapter is listed. The rows above are keyed by
        // bookId_chapterId, so two entries with the same book and chapter id would give a
        // duplicate key, which LazyColumn rejects.
        if (downloadedChapters.isNotEmpty()) {
            item {
                Button(
                    onClick = onDeleteAll,
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                ) {
                    Text("Tümünü Sil")
                }
            }
        }
        item {
            SectionCard("Tema Modu") {
                // One radio row per AppThemeMode entry, in declaration order. Tapping either the
                // whole row or the radio sets that mode, and the radio is checked for the entry
                // equal to themeMode.
                AppThemeMode.entries.forEach { mode ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSetThemeMode(mode) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = mode == themeMode, onClick = { onSetThemeMode(mode) })
                        Text(mode.titleTr, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
        item {
            SectionCard("Diğer") {
                // These buttons only call back; opening the backup, palette, ratings or app share
                // is left to the caller.
                OutlinedButton(onClick = onOpenBackup, modifier = Modifier.fillMaxWidth()) {
                    Text("Yedekleme & Geri Yükleme")
                }
                OutlinedButton(onClick = onOpenPalette, modifier = Modifier.fillMaxWidth()) {
                    Text("Tema Paleti")
                }
                OutlinedButton(onClick = onOpenRatings, modifier = Modifier.fillMaxWidth()) {
                    Text("Değerlendir")
                }
                OutlinedButton(onClick = onShareApp, modifier = Modifier.fillMaxWidth()) {
                    Text("Uygulamayı Paylaş")
                }
            }
        }
    }
}

/** A titled card used for every section of this screen. */
@Composable
private fun SectionCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    // The content lambda runs in this Column's scope, so each section's children get the same 8 dp
    // spacing as the title and divider.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            HorizontalDivider()
            content()
        }
    }
}

/** One downloaded chapter with its size and a delete button. */
@Composable
private fun DownloadedChapterRow(chapter: DownloadedChapterInfo, onDelete: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text column take the remaining width, keeping the delete button
            // at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(chapter.bookTitleTr, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                Text(chapter.chapterName, style = MaterialTheme.typography.bodySmall)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    val infoStyle = MaterialTheme.typography.labelSmall
                    val infoColor = MaterialTheme.colorScheme.onSurfaceVariant
                    Text(UiUtils.formatBytes(chapter.fileSizeBytes), style = infoStyle, color = infoColor)
                    // The hadith count shows only when it is positive, so zero hides the label
                    // rather than showing "0 hadis".
                    if (chapter.hadithCount > 0) {
                        Text("${chapter.hadithCount} hadis", style = infoStyle, color = infoColor)
                    }
                }
            }
            IconButton(onClick = onDelete) {
                // The description names the book and chapter, so screen readers can tell the
                // delete buttons apart.
                Icon(
                    Icons.Default.Delete,
                    contentDescription = "Sil: ${chapter.bookTitleTr} ${chapter.chapterName}",
                    tint = MaterialTheme.colorScheme.error
                )
            }
        }
    }
}
