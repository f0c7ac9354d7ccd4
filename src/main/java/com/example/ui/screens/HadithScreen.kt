/*
 * Renders a three-level hadith browser that is driven entirely by the caller's state. With no
 * selected book it lists the books; with a book but no chapter it shows that book's chapter index;
 * with both it shows the chapter's hadiths. Within each level the UiState of the index or chapter
 * load decides what appears: a spinner, an error with a retry button, the list, or nothing for
 * Idle. Navigation, retries, translation toggles and share errors all go back through callbacks.
 * Translation state is looked up per hadith with a key built from book id, chapter id and hadith
 * number. The search screen also uses gradeColor, TranslateToggle and shareHadith.
 */
package com.example.ui.screens

import android.content.Context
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.data.model.BookDefinition
import com.example.data.model.Hadith
import com.example.data.model.HadithBookIndex
import com.example.data.model.HadithChapterMeta
import com.example.ui.UiState
import com.example.ui.translationKey
import com.example.ui.components.UiUtils
import com.example.ui.theme.HasanBlue
import com.example.ui.theme.SahihGreen
import com.example.ui.theme.WarningAmber

/**
 * Green for sahih (also "Sahîh"), blue for hasan, amber for anything else; case is ignored.
 */
internal fun gradeColor(grade: String): Color = when {
    // Sahih is tested before hasan, so a grade such as "Hasan Sahih" gets green, not blue. Both
    // tests are substring matches, so any grade text that contains either word matches.
    grade.contains("sahih", ignoreCase = true) || grade.contains("sahîh", ignoreCase = true) -> SahihGreen
    grade.contains("hasan", ignoreCase = true) -> HasanBlue
    else -> WarningAmber
}

/**
 * A small spinner while translating, otherwise a button that switches between the two texts.
 */
@Composable
internal fun TranslateToggle(showing: Boolean, translating: Boolean, onClick: () -> Unit) {
    // While translating, the spinner replaces the button entirely, so the toggle cannot be clicked
    // again until translating turns false.
    if (translating) {
        CircularProgressIndicator(modifier = Modifier.padding(8.dp).size(20.dp), strokeWidth = 2.dp)
    } else {
        TextButton(onClick = onClick) {
            // The label names what a click switches to: while the translation shows, it offers the
            // original text, and otherwise the Turkish translation.
            Text(if (showing) "Orijinal Metin" else "Türkçe Çeviri")
        }
    }
}

/**
 * Opens the share sheet; any failure is reported through onError instead of crashing.
 */
internal fun shareHadith(
    context: Context,
    subject: String,
    text: String,
    source: String,
    onError: (String) -> Unit
) {
    // Building the message and launching the share both run inside the try, so an exception from
    // either becomes this one fixed notification text and the exception's own message is dropped.
    try {
        UiUtils.shareText(context, subject, UiUtils.buildShareMessage(text, source))
    } catch (e: Exception) {
        onError("Paylaşım açılamadı.")
    }
}

/**
 * Three levels: book list, chapter index of the selected book, hadiths of the selected chapter.
 */
@Composable
fun HadithScreen(
    books: List<BookDefinition>,
    selectedBook: BookDefinition?,
    bookIndexState: UiState<HadithBookIndex>,
    selectedChapter: HadithChapterMeta?,
    chapterHadithsState: UiState<List<Hadith>>,
    downloadProgress: Float?,
    isChapterDownloaded: (String, Int) -> Boolean,
    chapterTitle: (String, Int) -> String,
    showingTurkishTranslation: Set<String>,
    translatingHadiths: Set<String>,
    translations: Map<String, String>,
    onToggleTranslation: (String, Int, Int, String) -> Unit,
    onSelectBook: (BookDefinition) -> Unit,
    onClearBook: () -> Unit,
    onSelectChapter: (HadithChapterMeta) -> Unit,
    onClearChapter: () -> Unit,
    onRequestIndex: () -> Unit,
    onLoadChapterData: () -> Unit,
    onShowNotification: (String) -> Unit
) {
    // Copying the parameters into local vals lets Kotlin smart-cast them to non-null in the
    // branches below, so book and chapter are used without null checks.
    val book = selectedBook
    val chapter = selectedChapter
    Column(Modifier.fillMaxSize()) {
        // Branch order matters: a chapter is only looked at once a book is set, so a non-null
        // selectedChapter with a null selectedBook still shows the book list.
        when {
            book == null -> BookList(books, onSelectBook)
            chapter == null -> {
                BackHeader(book.titleTr, onClearBook)
                when (bookIndexState) {
                    UiState.Loading -> CenteredBox { CircularProgressIndicator() }
                    is UiState.Error -> ErrorBox(bookIndexState.message, onRequestIndex)
                    is UiState.Success -> LazyColumn(
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The chapters come from the index's books list. Each card asks the two
                        // callbacks for its downloaded flag and its title by book id and chapter
                        // id, and these calls run again whenever the item recomposes.
                        items(bookIndexState.data.books) { ch ->
                            Card(onClick = { onSelectChapter(ch) }, modifier = Modifier.fillMaxWidth()) {
                                // The card content is built from the downloaded flag, the chapter
                                // meta and its title, then invoked inside the Card's content
                                // scope.
                                with(BookChapterCardContent(isChapterDownloaded(book.id, ch.id), ch, chapterTitle(book.id, ch.id))) {
                                    invoke()
                                }
                            }
                        }
                    }
                    // Idle renders only the header. This screen starts no index load itself;
                    // onRequestIndex is called only from the error retry button.
                    UiState.Idle -> Unit
                }
            }
            else -> {
                // The title comes from chapterTitle rather than chapter.name, so it matches the
                // title on this chapter's card in the index.
                BackHeader(chapterTitle(book.id, chapter.id), onClearChapter)
                when (chapterHadithsState) {
                    UiState.Loading -> CenteredBox {
                        Column(
                            Modifier.fillMaxWidth().padding(24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Reading downloadProgress into a local val allows the smart cast to
                            // Float for the progress lambda. A value such as 0.4f fills two fifths
                            // of the bar, while null gives an indeterminate bar.
                            val progress = downloadProgress
                            if (progress != null) {
                                LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
                            } else {
                                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                            }
                            Spacer(Modifier.size(12.dp))
                            Text("Bölüm indiriliyor...")
                        }
                    }
                    is UiState.Error -> ErrorBox(chapterHadithsState.message, onLoadChapterData)
                    is UiState.Success -> LazyColumn(
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // The key combines book id, chapter id and hadith number, so a hadith with
                        // the same ids shares one translation state entry here and in the search
                        // results.
                        items(chapterHadithsState.data) { h ->
                            val key = translationKey(book.id, chapter.id, h.n)
                            // The toggle always passes the untranslated h.text, so a translation
                            // is requested from the source text and never from a translation
                            // already on screen.
                            HadithCard(
                                h = h,
                                book = book,
                                chapter = chapter,
                                showing = key in showingTurkishTranslation,
                                translating = key in translatingHadiths,
                                translated = translations[key],
                                onToggle = { onToggleTranslation(book.id, chapter.id, h.n, h.text) },
                                onShowNotification = onShowNotification
                            )
                        }
                    }
                    // As with the index, Idle renders only the header, and onLoadChapterData is
                    // reached only through the error retry button.
                    UiState.Idle -> Unit
                }
            }
        }
    }
}

/**
 * The six collections as clickable cards.
 */
@Composable
private fun BookList(books: List<BookDefinition>, onSelectBook: (BookDefinition) -> Unit) {
    // Books appear in the order of the given list; nothing is sorted or filtered here.
    LazyColumn(
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        items(books) { b ->
            Card(onClick = { onSelectBook(b) }, modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(14.dp)) {
                    Text(b.titleTr, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    Text(b.originalTitle, color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.bodySmall)
                    Text(b.authorTr, style = MaterialTheme.typography.bodySmall)
                    Text(
                        b.approxCount,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelMedium
                    )
                    Spacer(Modifier.size(4.dp))
                    Text(b.descriptionTr, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/**
 * Back arrow ("Geri") followed by the title.
 */
@Composable
private fun BackHeader(title: String, onBack: () -> Unit) {
    // The title is capped at two lines with an ellipsis, so a long chapter title cannot make the
    // header grow taller.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            // The arrow has no visible text, so this description is what screen readers announce
            // for the back button.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Geri")
        }
        Text(
            title,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Fills all available space and centres its one child; both the loading spinners and the error
 * boxes use it.
 */
@Composable
private fun CenteredBox(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { content() }
}

/**
 * Error message with a "Yeniden Dene" button.
 */
@Composable
private fun ErrorBox(message: String, onRetry: () -> Unit) {
    // The retry callback is whichever reload the caller passes in: the index load or the chapter
    // load.
    CenteredBox {
        Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(message, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
            Spacer(Modifier.size(12.dp))
            Button(onClick = onRetry) { Text("Yeniden Dene") }
        }
    }
}

/**
 * One hadith: number, text (or its Turkish translation), Arabic, grades, translate and share.
 */
@Composable
private fun HadithCard(
    h: Hadith,
    book: BookDefinition,
    chapter: HadithChapterMeta,
    showing: Boolean,
    translating: Boolean,
    translated: String?,
    onToggle: () -> Unit,
    onShowNotification: (String) -> Unit
) {
    // The context is read during composition because the share click handler runs outside
    // composition and cannot read LocalContext itself.
    val context = LocalContext.current
    // The translation replaces the text only when it is toggled on and already present. While it
    // is toggled on but still null, the original stays. Sharing uses whichever text is on screen.
    val text = if (showing && translated != null) translated else h.text
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the number all the free width, which pushes the toggle and
                // share buttons to the row's end.
                Text(
                    "Hadis No: ${h.n}",
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold
                )
                TranslateToggle(showing, translating, onToggle)
                IconButton(onClick = {
                    shareHadith(
                        context, book.titleTr, text,
                        "${book.titleTr}, ${chapter.name}, Hadis ${h.n}", onShowNotification
                    )
                }) {
                    Icon(Icons.Default.Share, contentDescription = "Paylaş")
                }
            }
            Text(text, style = MaterialTheme.typography.bodyMedium)
            // The Arabic block is optional; when present it spans the full width and is aligned to
            // the end.
            h.ar?.let { ar ->
                Spacer(Modifier.size(8.dp))
                Text(
                    ar,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            // The grade row scrolls sideways, so any number of grades fits on one line. Each chip
            // fills its background with the grade colour at 12% alpha and draws the text in the
            // full colour. For example, "Sahih" gets green text on a faint green chip.
            if (h.grades.isNotEmpty()) {
                Spacer(Modifier.size(8.dp))
                Row(
                    Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    h.grades.forEach { g ->
                        val color = gradeColor(g.grade)
                        Surface(shape = RoundedCornerShape(8.dp), color = color.copy(alpha = 0.12f)) {
                            Text(
                                "${g.name}: ${g.grade}",
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                                color = color,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }
            }
        }
    }
}
