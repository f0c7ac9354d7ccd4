/*
 * Draws the app's top bar: a full-width, primary-coloured Surface holding a one-line title and
 * four icon buttons. The composable keeps no state of its own. Each button only invokes the
 * callback it was given, and isDark only chooses which theme icon is drawn.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Uygulama başlık bandı. The theme icon shows the mode a tap switches to, so it is a sun while
 * the dark theme is active.
 */
@Composable
fun AtlasHeaderBar(
    isDark: Boolean,
    onToggleTheme: () -> Unit,
    onOpenPalette: () -> Unit,
    onOpenRatings: () -> Unit,
    onOpenBackup: () -> Unit
) {
    // This is read once and used both as the Surface's contentColor and as the explicit colour or
    // tint on every child, so the title and all icons share the same onPrimary colour.
    val onPrimary = MaterialTheme.colorScheme.onPrimary
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.primary,
        contentColor = onPrimary
    ) {
        // Start padding is 16dp but end padding only 4dp, so the title keeps a normal inset while
        // the last icon button sits close to the right edge.
        Row(
            modifier = Modifier.padding(start = 16.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width the four buttons leave free. With maxLines
            // 1 and Ellipsis, a long title is cut short rather than pushing the buttons off the
            // bar.
            Text(
                text = "Hadis ve Sünnet Atlası 26",
                modifier = Modifier.weight(1f),
                color = onPrimary,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            IconButton(onClick = onToggleTheme) {
                // isDark true draws LightMode ("Gündüz Modu") and false draws DarkMode. The click
                // handler is the same onToggleTheme either way, so only the caller decides what
                // toggling does.
                if (isDark) {
                    Icon(Icons.Default.LightMode, contentDescription = "Gündüz Modu", tint = onPrimary)
                } else {
                    Icon(Icons.Default.DarkMode, contentDescription = "Gece Modu", tint = onPrimary)
                }
            }
            IconButton(onClick = onOpenPalette) {
                Icon(Icons.Default.Palette, contentDescription = "Tema Paleti", tint = onPrimary)
            }
            IconButton(onClick = onOpenRatings) {
                Icon(Icons.Default.Star, contentDescription = "Değerlendir", tint = onPrimary)
            }
            IconButton(onClick = onOpenBackup) {
                Icon(Icons.Default.Backup, contentDescription = "Yedekleme", tint = onPrimary)
            }
        }
    }
}
