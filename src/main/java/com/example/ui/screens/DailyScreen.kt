/*
 * Renders one day's content as a scrolling list. It shows a header and a day navigation row, then
 * optional sections for sunnet, ayet, dua, the six hadith books, dhikr and wisdom, each behind an
 * IslamicOrnamentDivider. DailyScreen decides which items exist by which DailyContent fields are
 * non-null. HadithCard and each section map their fields onto the shared DailyCard layout, and
 * joinSource builds each source line. No state is held here: day changes, reset and sharing all go
 * back through callbacks.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.DailyContent
import com.example.data.model.KutubDailyHadith

/**
 * Accent colour shared by the spinner, card labels, card borders and divider ornaments. Borders
 * use it at alpha 0.4 and divider lines at 0.6.
 */
private val Gold = Color(0xFFD4AF37)

/**
 * Günlük sekmesi. Fixed composable content comes from ComposableSingletonsDailyScreen.
 */
@Composable
fun DailyScreen(
    dailyContent: DailyContent?,
    isLoading: Boolean,
    selectedDay: Int,
    currentSystemDay: Int,
    onPrevDay: () -> Unit,
    onNextDay: () -> Unit,
    onResetToday: () -> Unit,
    onShowNotification: (String) -> Unit
) {
    val singletons = ComposableSingletonsDailyScreen
    // A null dailyContent is treated like loading: the centred spinner is drawn and the early
    // return skips the list, so the code below can rely on c being non-null.
    if (isLoading || dailyContent == null) {
        CircularProgressIndicator(
            modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center),
            color = Gold
        )
        return
    }
    val c = dailyContent
    // listOfNotNull drops books with no hadith for the day and keeps this fixed order. For
    // example, only muslim and nasai present gives two items, and all six null hides the hadith
    // section together with its divider.
    val hadiths = listOfNotNull(
        c.bukhariHadith, c.muslimHadith, c.tirmidhiHadith,
        c.abudawudHadith, c.nasaiHadith, c.ibnmajahHadith
    )

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item(content = singletons.headerItem)

        // Gün gezinme satırı
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                IconButton(onClick = onPrevDay, content = singletons.previousDayIcon)
                Text(text = "Gün $selectedDay", fontWeight = FontWeight.Bold, fontSize = 15.sp)
                IconButton(onClick = onNextDay, content = singletons.nextDayIcon)
                // The back-to-today chip appears only when selectedDay differs from
                // currentSystemDay, e.g. day 12 while today is 14. On the current day the row
                // holds just the arrows and the "Gün N" label.
                if (selectedDay != currentSystemDay) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Surface(
                        modifier = Modifier.clickable(onClick = onResetToday),
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.primaryContainer,
                        content = singletons.backToTodayLabel
                    )
                }
            }
        }

        // Each optional section adds its items only when its field is non-null, so a missing
        // section leaves neither an empty card nor a lone divider.
        c.sunnet?.let { s ->
            item {
                DailyCard(
                    label = "Günün Sünneti",
                    title = s.baslik,
                    lines = listOf(s.sunnet_uygulamasi, s.hadis_metni),
                    source = joinSource(s.kaynak_adi, s.bolum, s.hadis_numarasi, s.derece),
                    onShowNotification = onShowNotification
                )
            }
        }

        c.ayet?.let { a ->
            item(content = singletons.ayetDivider)
            item {
                // The title combines sure_adi_turkce and ayet_no. joinSource drops a blank
                // referans or meal source, so no stray " • " appears.
                DailyCard(
                    label = "Günün Âyeti",
                    title = "${a.sure_adi_turkce} Sûresi, ${a.ayet_no}. Âyet",
                    arabic = a.arapca,
                    lines = listOf(a.turkce_meal),
                    source = joinSource(a.referans, a.turkce_meal_kaynagi),
                    onShowNotification = onShowNotification
                )
            }
        }

        c.dua?.let { d ->
            item(content = singletons.duaDivider)
            item {
                // trim removes the trailing space when numara renders as empty text, leaving just
                // "Duâ".
                DailyCard(
                    label = "Günün Duâsı",
                    title = "Duâ ${d.numara}".trim(),
                    arabic = d.arapca,
                    lines = listOf(d.latin_okunus, d.turkce_anlam),
                    source = d.kaynak,
                    onShowNotification = onShowNotification
                )
            }
        }

        if (hadiths.isNotEmpty()) {
            item(content = singletons.hadithsDivider)
            // Each hadith is its own lazy item, so LazyColumn composes only the cards that are
            // near the viewport.
            items(hadiths) { h -> HadithCard(h, onShowNotification) }
        }

        c.dailyDhikr?.let { z ->
            item(content = singletons.dhikrDivider)
            item {
                // The repeat count goes into the label, e.g. count 33 gives "Günün Zikri • 33".
                DailyCard(
                    label = "Günün Zikri • ${z.count}",
                    title = z.title,
                    arabic = z.arabic,
                    lines = listOf(z.latin, z.meaning, z.virtue),
                    source = z.source,
                    onShowNotification = onShowNotification
                )
            }
        }

        c.dailyWisdom?.let { w ->
            item(content = singletons.wisdomDivider)
            item {
                DailyCard(
                    label = "Günün Hikmeti",
                    title = w.title,
                    lines = listOf(w.quote, w.explanation),
                    source = w.source,
                    onShowNotification = onShowNotification
                )
            }
        }

        item(content = singletons.bottomSpacer)
    }
}

/** Kütüb-i Sitte hadisini ortak kart düzenine çevirir. */
@Composable
private fun HadithCard(h: KutubDailyHadith, onShowNotification: (String) -> Unit) {
    // A blank narrator becomes an empty line, which DailyCard filters out, so no bare "Râvî:"
    // prefix is shown. The source always starts with the book title and number, and the grade is
    // added only when it is not blank.
    DailyCard(
        label = h.chapterName,
        title = "${h.bookTitleTr} • No: ${h.hadithNo}",
        arabic = h.textAr,
        lines = listOf(if (h.narrator.isBlank()) "" else "Râvî: ${h.narrator}", h.textTr),
        source = joinSource("${h.bookTitleTr}, ${h.hadithNo}", h.grade),
        onShowNotification = onShowNotification
    )
}

/** Boş olmayan kaynak parçalarını " • " ile birleştirir. */
private fun joinSource(vararg parts: String): String =
    parts.map { it.trim() }.filter { it.isNotEmpty() }.joinToString(" • ")

/**
 * Ortak günlük kart: etiket, başlık, Arapça metin, satırlar, kaynak ve paylaş düğmesi. Boş
 * satırlar gösterilmez.
 */
@Composable
private fun DailyCard(
    label: String,
    title: String,
    lines: List<String>,
    source: String,
    onShowNotification: (String) -> Unit,
    arabic: String = ""
) {
    val context = LocalContext.current
    // Blank lines are dropped once here. The result is used both for display and for the share
    // text, so what is shared matches what is shown.
    val texts = lines.filter { it.isNotBlank() }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        border = BorderStroke(1.dp, Gold.copy(alpha = 0.4f)),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Label and Arabic text are skipped when blank, but the title is always drawn, even
            // when empty.
            if (label.isNotBlank()) {
                Text(text = label, color = Gold, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            }
            Text(
                text = title,
                color = MaterialTheme.colorScheme.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            if (arabic.isNotBlank()) {
                // Arabic text fills the width and is aligned to the end, with a 34sp line height
                // for its 20sp font.
                Text(
                    text = arabic,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 20.sp,
                    lineHeight = 34.sp,
                    textAlign = TextAlign.End
                )
            }
            texts.forEach { Text(text = it, fontSize = 14.sp, lineHeight = 20.sp) }
            if (source.isNotBlank()) {
                Text(
                    text = "📚 $source",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Italic
                )
            }
            // The share text is the Arabic followed by the visible lines, with a blank line
            // between non-blank parts. For example, arabic "A" and lines ["B", "C"] give A, blank
            // line, B, blank line, C. The title and source are passed to shareHadith separately.
            TextButton(
                onClick = {
                    val mainText = (listOf(arabic) + texts).filter { it.isNotBlank() }.joinToString("\n\n")
                    shareHadith(context, title, mainText, source, onShowNotification)
                },
                modifier = Modifier.align(Alignment.End),
                content = ComposableSingletonsDailyScreen.shareButtonContent
            )
        }
    }
}

/** Altın çizgiler arasında, süslemeli bölüm başlığı. */
@Composable
fun IslamicOrnamentDivider(title: String) {
    // Both dividers have weight 1f, so they split the leftover width equally and keep the
    // ornament-and-title group centred whatever the title's length.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalDivider(modifier = Modifier.weight(1f), thickness = 1.dp, color = Gold.copy(alpha = 0.6f))
        Text(text = "۞", modifier = Modifier.padding(horizontal = 6.dp), color = Gold, fontSize = 13.sp)
        Text(text = title, color = Gold, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Text(text = "۞", modifier = Modifier.padding(horizontal = 6.dp), color = Gold, fontSize = 13.sp)
        HorizontalDivider(modifier = Modifier.weight(1f), thickness = 1.dp, color = Gold.copy(alpha = 0.6f))
    }
}
