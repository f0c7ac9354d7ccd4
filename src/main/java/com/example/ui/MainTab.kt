/*
 * Defines the fixed set of main screen tabs, each pairing a display title with a Material icon
 * that the tab bar can show together.
 */
package com.example.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Today
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Entries keep declaration order, so reordering them changes each tab's ordinal and its position
 * in entries.
 */
enum class MainTab(val title: String, val icon: ImageVector) {
    DAILY("Günün Öğüdü", Icons.Default.Today),
    HADITH("Hadisler", Icons.Default.MenuBook),
    SEARCH("Arama", Icons.Default.Search),
    ZIKIR("Zikirmatik", Icons.Default.TouchApp),
    STORAGE("Depolama & Veri", Icons.Default.Storage)
}
