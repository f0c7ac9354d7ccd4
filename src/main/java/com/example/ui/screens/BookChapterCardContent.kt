/*
 * Draws one chapter row for a book's chapter list: a badge on the left, the chapter name with its
 * hadith count and size, and a download status marker on the right. The three constructor values
 * are fixed for the instance, and the composable invoke reads them on each recomposition. Because
 * invoke is an operator extension on ColumnScope, it can only be called where a ColumnScope
 * receiver is in scope, such as inside a Column or Card content lambda. The downloaded flag alone
 * picks which status marker is shown.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.HadithChapterMeta
import com.example.ui.components.UiUtils

internal class BookChapterCardContent(
    private val downloaded: Boolean,
    private val ch: HadithChapterMeta,
    private val displayName: String
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // The padding sits on the Row, so every child, including the badge, is inset by 14dp on
        // each side and 12dp above and below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Surface's content parameter takes a composable lambda, so the ChapterBadgeContent
            // built from ch must be of that function type and is drawn inside the rounded
            // primaryContainer box.
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.primaryContainer,
                content = ChapterBadgeContent(ch)
            )

            Spacer(Modifier.width(12.dp))
            // The weight gives this column all the width left after the badge, both spacers and
            // the status marker, so a long name wraps and ellipsizes instead of pushing the marker
            // off the row.
            Column(Modifier.weight(1f)) {
                Text(
                    text = displayName,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium
                )
                // For example, a count of 42 gives "42 Hadis • " followed by whatever
                // UiUtils.formatBytes returns for ch.bytes.
                Text(
                    text = "${ch.count} Hadis • ${UiUtils.formatBytes(ch.bytes)}",
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.labelSmall
                )
            }

            Spacer(Modifier.width(8.dp))

            // The downloaded branch uses an 18dp primary-tinted check icon with a medium-weight
            // label, and the other branch uses a 16dp outline-tinted download icon. The icon's
            // contentDescription matches the visible label only in the downloaded branch.
            if (downloaded) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = "İndirildi",
                        modifier = Modifier.size(18.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = "İndirildi",
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.Download,
                        contentDescription = "İndir ve Aç",
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.outline
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = "İndir",
                        color = MaterialTheme.colorScheme.outline,
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
}
