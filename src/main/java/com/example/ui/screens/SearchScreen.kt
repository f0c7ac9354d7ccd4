/*
 * Renders the search tab: a query field with a search button, four rows of filter chips, and a
 * results area. All values arrive as parameters and every change goes back through a callback;
 * this screen neither runs the search nor filters the results. The results area is chosen in
 * order: searching first, then non-empty results, then hasSearched, so before any search only the
 * filters show. ResultCard decides for each hit which Turkish, Arabic and English texts to show.
 * It goes by the language code and the translation toggle, and treats results whose book id is
 * "sunnet" separately.
 */
package com.example.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.data.model.HadithSearchResult
import com.example.data.model.KutubSitteDataStore
import com.example.ui.translationKey

/** Language codes with their chip labels. */
private val SEARCH_LANGUAGES = listOf("ALL" to "Tümü", "TR" to "Türkçe", "AR" to "Arapça", "EN" to "İngilizce")

/**
 * Search field, book/topic/narrator and language filters, then the results.
 */
@Composable
fun SearchScreen(
    query: String,
    searchResults: List<HadithSearchResult>,
    isSearching: Boolean,
    hasSearched: Boolean,
    hasDownloadedChapters: Boolean,
    selectedFilterBook: String,
    selectedFilterTopic: String,
    selectedFilterNarrator: String,
    selectedLanguage: String,
    showingTurkishTranslation: Set<String>,
    translatingHadiths: Set<String>,
    translations: Map<String, String>,
    onToggleTranslation: (String, Int, Int, String) -> Unit,
    onUpdateQuery: (String) -> Unit,
    onUpdateFilterBook: (String) -> Unit,
    onUpdateFilterTopic: (String) -> Unit,
    onUpdateFilterNarrator: (String) -> Unit,
    onUpdateLanguage: (String) -> Unit,
    onPerformSearch: () -> Unit,
    onClearSearch: () -> Unit,
    onShowNotification: (String) -> Unit,
    onViewDownloads: () -> Unit
) {
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each edit is reported through onUpdateQuery. The search itself runs only from the
            // keyboard's search action or the Ara button, and both call onPerformSearch.
            OutlinedTextField(
                value = query,
                onValueChange = onUpdateQuery,
                modifier = Modifier.weight(1f),
                label = { Text("Hadis, konu veya numara ara") },
                singleLine = true,
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                trailingIcon = {
                    if (query.isNotEmpty()) {
                        // The clear button exists only while the query has text, and it calls
                        // onClearSearch rather than onUpdateQuery.
                        IconButton(onClick = onClearSearch) {
                            Icon(Icons.Default.Clear, contentDescription = "Temizle")
                        }
                    }
                },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onPerformSearch() })
            )
            Spacer(Modifier.size(8.dp))
            Button(onClick = onPerformSearch) { Text("Ara") }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The filters sit in the lazy list's first item, so they scroll away with the results
            // instead of staying fixed at the top.
            item {
                Column {
                    // A "sunnet" option is appended after the store's books. Its key is the same
                    // book id that ResultCard checks to treat sunnet results separately.
                    ChipRow("Kitap", KutubSitteDataStore.allBooks + ("sunnet" to "Sünnet"), selectedFilterBook, onUpdateFilterBook)
                    // Options are (key, label) pairs, so topics and narrators use the same string
                    // as both key and label.
                    ChipRow("Konu", KutubSitteDataStore.allTopics.map { it to it }, selectedFilterTopic, onUpdateFilterTopic)
                    ChipRow("Râvi", KutubSitteDataStore.allNarrators.map { it to it }, selectedFilterNarrator, onUpdateFilterNarrator)
                    // The language keys here are the codes ResultCard compares against: ALL, TR,
                    // AR and EN.
                    ChipRow("Dil", SEARCH_LANGUAGES, selectedLanguage, onUpdateLanguage)
                }
            }
            when {
                // Searching takes precedence, so any previous results are hidden while a new
                // search runs.
                isSearching -> item {
                    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
                // The count header shows the list size, so twelve hits read "12 sonuç".
                searchResults.isNotEmpty() -> {
                    item {
                        Text(
                            "${searchResults.size} sonuç",
                            color = MaterialTheme.colorScheme.outline,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                    // The same translationKey as the hadith screen is used, so toggling a hadith
                    // here also affects its card there when the ids match.
                    items(searchResults) { r ->
                        val key = translationKey(r.bookId, r.chapterId, r.hadith.n)
                        ResultCard(
                            r = r,
                            language = selectedLanguage,
                            showing = key in showingTurkishTranslation,
                            translating = key in translatingHadiths,
                            translated = translations[key],
                            onToggle = { onToggleTranslation(r.bookId, r.chapterId, r.hadith.n, r.hadith.text) },
                            onShowNotification = onShowNotification
                        )
                    }
                }
                // Reached only after a search that returned nothing. The download hint and its
                // button, which calls onViewDownloads, appear only when no chapters are downloaded
                // yet.
                hasSearched -> item {
                    Column(
                        Modifier.fillMaxWidth().padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text("Sonuç bulunamadı.", fontWeight = FontWeight.SemiBold)
                        if (!hasDownloadedChapters) {
                            Spacer(Modifier.size(8.dp))
                            Text(
                                "Henüz indirilmiş hadis bölümü yok. Daha fazla sonuç için bölümleri indirin.",
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodySmall
                            )
                            Spacer(Modifier.size(8.dp))
                            Button(onClick = onViewDownloads) { Text("Hadis Bölümlerini İndir") }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A label followed by horizontally scrolling chips; options are (key, label) pairs.
 */
@Composable
private fun ChipRow(
    label: String,
    options: List<Pair<String, String>>,
    selected: String,
    onSelect: (String) -> Unit
) {
    // A chip is marked selected when its key equals selected. If no key matches, such as an empty
    // or stale value, no chip in the row is selected.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
        // A click passes the chip's key, not its label, back to the caller, including when that
        // chip is already selected.
        options.forEach { (key, text) ->
            FilterChip(selected = key == selected, onClick = { onSelect(key) }, label = { Text(text) })
        }
    }
}

/**
 * One search hit; which texts show depends on the language code.
 */
@Composable
private fun ResultCard(
    r: HadithSearchResult,
    language: String,
    showing: Boolean,
    translating: Boolean,
    translated: String?,
    onToggle: () -> Unit,
    onShowNotification: (String) -> Unit
) {
    val context = LocalContext.current
    // Results whose book id is "sunnet" get no translate toggle and may show extra lines for their
    // own hadith text and source.
    val isSunnet = r.bookId == "sunnet"
    // A translation counts only while its toggle is on. When the toggle is off or the text is not
    // yet present, this is null and the stored texts are shown.
    val translation = translated?.takeIf { showing }
    // Under Tümü and Türkçe a shown translation stands where the Turkish text is.
    val turkish = if (language == "ALL" || language == "TR") translation ?: r.turkishText else ""
    // A sunnet's turkishText already joins its hadith text, practice and source, so while it
    // shows, those parts are not shown again.
    val sunnetJoined = isSunnet && turkish.isNotBlank()
    // Arabic shows only under ALL and AR. It falls back to the hadith's own Arabic when the
    // result's Arabic text is blank, and under TR or EN it is empty and hidden.
    val arabic = if (language == "ALL" || language == "AR") r.arabicText.ifBlank { r.hadith.ar.orEmpty() } else ""
    // English is hidden under TR and AR, and also whenever a sunnet's joined Turkish text shows.
    // Under EN with a translation toggled on, turkish is empty and the translation fills the
    // English slot. Under ALL the translation is already in the Turkish slot, so English uses the
    // result's English text, falling back to the hadith text.
    val english = when {
        language != "ALL" && language != "EN" || sunnetJoined -> ""
        language == "EN" && translation != null -> translation
        else -> r.englishText.ifBlank { r.hadith.text }
    }
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(14.dp)) {
            Text(r.bookTitleTr, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
            Text(r.chapterName, style = MaterialTheme.typography.bodySmall)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("No: ${r.hadith.n}", modifier = Modifier.weight(1f), style = MaterialTheme.typography.labelMedium)
                if (!isSunnet) TranslateToggle(showing, translating, onToggle)
                // Sharing takes the first non-blank of the Turkish, English and Arabic texts as
                // displayed, then the sunnet hadith text. The shared text therefore follows the
                // language filter and any shown translation; if all are blank, an empty text is
                // shared.
                IconButton(onClick = {
                    val text = listOf(turkish, english, arabic, r.sunnetHadisMetni).firstOrNull { it.isNotBlank() }.orEmpty()
                    shareHadith(
                        context, r.bookTitleTr, text,
                        "${r.bookTitleTr}, ${r.chapterName}, Hadis ${r.hadith.n}", onShowNotification
                    )
                }) {
                    Icon(Icons.Default.Share, contentDescription = "Paylaş")
                }
            }
            // The topic and narrator lines appear only when they are non-blank.
            if (r.topic.isNotBlank()) Text(r.topic, style = MaterialTheme.typography.labelSmall)
            if (r.narrator.isNotBlank()) Text(r.narrator, style = MaterialTheme.typography.labelSmall)
            if (turkish.isNotBlank()) Text(turkish, modifier = Modifier.padding(top = 6.dp))
            if (arabic.isNotBlank()) {
                Text(arabic, modifier = Modifier.fillMaxWidth().padding(top = 6.dp), textAlign = TextAlign.End)
            }
            if (english.isNotBlank()) Text(english, modifier = Modifier.padding(top = 6.dp))
            // These two sunnet-only lines appear only when the joined Turkish text is not shown,
            // for example under AR or EN, where turkish is empty.
            if (isSunnet && !sunnetJoined && r.sunnetHadisMetni.isNotBlank()) {
                Text(r.sunnetHadisMetni, modifier = Modifier.padding(top = 6.dp))
            }
            if (isSunnet && !sunnetJoined && r.sunnetKaynak.isNotBlank()) {
                Text(r.sunnetKaynak, color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelSmall)
            }
            // The grade is coloured with the same gradeColor rule as the hadith screen's grade
            // chips.
            if (r.grade.isNotBlank()) {
                Text(
                    r.grade,
                    modifier = Modifier.padding(top = 6.dp),
                    color = gradeColor(r.grade),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
