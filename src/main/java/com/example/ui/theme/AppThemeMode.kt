package com.example.ui.theme

/**
 * Shown text comes from titleTr, so renaming an entry does not change it.
 */
enum class AppThemeMode(val titleTr: String) {
    SYSTEM("Sistem Varsayılanı"),
    LIGHT("Gündüz Modu (Açık)"),
    DARK("Gece Modu (Koyu)")
}
