/*
 * Collects an app rating: one to five stars, a free-text review, and any of the RATING_TAGS chips.
 * All three values start from the *Init parameters and live in remembered state, so later changes
 * to those parameters are ignored while the dialog stays composed. Selected tags are joined back
 * into the comma-separated form that tagsInit is parsed from. That string goes both to onSubmit
 * and to the email action.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/** Tags the user can pick; they are saved as one comma-separated string. */
private val RATING_TAGS = listOf("Günlük İçerik", "Hadis Arşivi", "Arama", "Zikirmatik", "Tasarım")

/**
 * Yıldız puanı, görüş ve beğenilen özellikler. Starts from the saved values; "Kaydet" needs at
 * least one star and closes the dialog after saving.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RatingDialog(
    starsInit: Int,
    reviewInit: String,
    tagsInit: String,
    onSubmit: (Int, String, String) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // coerceIn stops a stored value outside 0..5 from drawing an impossible star count. For
    // example, starsInit 7 starts at 5, and -1 starts at 0, which leaves "Kaydet" disabled.
    var stars by remember { mutableIntStateOf(starsInit.coerceIn(0, 5)) }
    var review by remember { mutableStateOf(reviewInit) }
    var selectedTags by remember {
        // Splits on commas and trims each piece, so "Arama, Tasarım" gives [Arama, Tasarım], and
        // empty pieces from "" or a trailing comma are dropped. Names not in RATING_TAGS are kept
        // and saved again, although no chip shows them.
        mutableStateOf(tagsInit.split(",").map { it.trim() }.filter { it.isNotEmpty() })
    }
    // Recomputed on every recomposition, so the submit and email lambdas see the current
    // selection. Its order is the order the tags were added, not the order of RATING_TAGS.
    val tags = selectedTags.joinToString(", ")

    // The confirm button saves and then closes. The email button neither saves nor closes, and it
    // sends whatever is on screen, even zero stars.
    ScrollingDialog(
        title = "Uygulamayı Değerlendir",
        onDismiss = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    onSubmit(stars, review, tags)
                    onDismiss()
                },
                enabled = stars > 0
            ) {
                Text("Kaydet")
            }
        },
        dismissButton = {
            TextButton(onClick = { UiUtils.sendFeedbackEmail(context, stars, review, tags) }) {
                Text("E-posta ile Gönder")
            }
        }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (i in 1..5) {
                // A chosen star is marked selected, so screen readers tell it from an empty one.
                IconButton(onClick = { stars = i }, modifier = Modifier.semantics { selected = i <= stars }) {
                    Icon(
                        if (i <= stars) Icons.Default.Star else Icons.Default.StarBorder,
                        contentDescription = "$i Yıldız",
                        tint = MaterialTheme.colorScheme.secondary
                    )
                }
            }
        }
        OutlinedTextField(
            value = review,
            onValueChange = { review = it },
            label = { Text("Görüşünüz") },
            minLines = 2,
            modifier = Modifier.fillMaxWidth()
        )
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            RATING_TAGS.forEach { tag ->
                val selected = tag in selectedTags
                FilterChip(
                    selected = selected,
                    onClick = { selectedTags = if (selected) selectedTags - tag else selectedTags + tag },
                    label = { Text(tag) }
                )
            }
        }
        // Closes without calling onSubmit, so all edits in the dialog are discarded.
        TextButton(onClick = onDismiss) { Text("Vazgeç") }
    }
}
