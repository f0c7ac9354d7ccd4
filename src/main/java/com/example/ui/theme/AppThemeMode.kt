package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable

/**
 * Shown text comes from titleTr, so renaming an entry does not change it.
 */
enum class AppThemeMode(val titleTr: String) {
    SYSTEM("Sistem Varsayılanı"),
    LIGHT("Gündüz Modu (Açık)"),
    DARK("Gece Modu (Koyu)")
}

/**
 * Whether this mode shows the dark theme; the app's theme and the header's toggle icon both use it.
 * isSystemInDarkTheme is read during composition, so with SYSTEM it follows the device setting
 * whenever it recomposes.
 */
@Composable
fun AppThemeMode.isDark(): Boolean = when (this) {
    AppThemeMode.LIGHT -> false
    AppThemeMode.DARK -> true
    AppThemeMode.SYSTEM -> isSystemInDarkTheme()
}
