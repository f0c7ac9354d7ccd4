package com.example.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.HadithChapterMeta

/**
 * Content of the chapter number badge; the caller supplies the surrounding Surface.
 */
internal fun ChapterBadgeContent(ch: HadithChapterMeta): @Composable () -> Unit = {
    Text(
        text = ch.id.toString(),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}
