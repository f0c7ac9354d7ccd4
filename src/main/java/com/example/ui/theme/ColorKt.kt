/*
 * Holds the app's fixed light and dark palette colors, a list of swatch colors, and two helpers
 * that convert between Color and hex text. parseHexColor accepts six or eight hex digits with an
 * optional leading '#', and toHex writes the same two forms. toHex picks the six-digit form only
 * for fully opaque colors, so its output can be fed back into the parser. The JvmName annotation
 * fixes the Java-facing class name for these top-level declarations.
 */
@file:JvmName("ColorKt")

package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// Zikir Emerald Green
val EmeraldPrimaryLight = Color(0xFF0F5132)
val EmeraldOnPrimaryLight = Color(0xFFFFFFFF)
val EmeraldPrimaryContainerLight = Color(0xFFD1E7DD)
val EmeraldOnPrimaryContainerLight = Color(0xFF072718)

// Zikir Accent Amber
val AmberSecondaryLight = Color(0xFFB45309)
val AmberOnSecondaryLight = Color(0xFFFFFFFF)
val AmberSecondaryContainerLight = Color(0xFFFEF3C7)
val AmberOnSecondaryContainerLight = Color(0xFF451A03)

// Zikir Tertiary
val SlateTertiaryLight = Color(0xFF0F766E)
val SlateOnTertiaryLight = Color(0xFFFFFFFF)

// Backgrounds
val BackgroundLight = Color(0xFFF8FAF8) // very soft light green
val OnBackgroundLight = Color(0xFF141C16)
val SurfaceLight = Color(0xFFFFFFFF)
val OnSurfaceLight = Color(0xFF141C16)
val SurfaceVariantLight = Color(0xFFE5EDE7)
val OnSurfaceVariantLight = Color(0xFF3F4A42)
val OutlineLight = Color(0xFF707E73)

// Dark Theme variants
val EmeraldPrimaryDark = Color(0xFF75D5A6)
val EmeraldOnPrimaryDark = Color(0xFF003820)
val EmeraldPrimaryContainerDark = Color(0xFF094A2D) // Deep Emerald
val EmeraldOnPrimaryContainerDark = Color(0xFFD1E7DD)

val AmberSecondaryDark = Color(0xFFFBBF24)
val AmberOnSecondaryDark = Color(0xFF451A03)
val AmberSecondaryContainerDark = Color(0xFF78350F)
val AmberOnSecondaryContainerDark = Color(0xFFFEF3C7)

val SlateTertiaryDark = Color(0xFF5EEAD4)
val SlateOnTertiaryDark = Color(0xFF003733)

val BackgroundDark = Color(0xFF101713)
val OnBackgroundDark = Color(0xFFE1E8E2)
val SurfaceDark = Color(0xFF161F1A)
val OnSurfaceDark = Color(0xFFE1E8E2)
val SurfaceVariantDark = Color(0xFF26332A)
val OnSurfaceVariantDark = Color(0xFFC0CEC3)
val OutlineDark = Color(0xFF8A988D)

// Status/Info Special Colors
val SahihGreen = Color(0xFF15803D)
val SahihGreenContainer = Color(0xFFDCFCE7)
val HasanBlue = Color(0xFF0284C7)
val HasanBlueContainer = Color(0xFFE0F2FE)
val WarningAmber = Color(0xFFD97706)
val WarningAmberContainer = Color(0xFFFEF3C7)

/**
 * Sixteen swatch colors; the first has the same value as EmeraldPrimaryLight.
 */
val THEME_COLOR_SWATCHES = listOf(
    Color(0xFF0F5132), // Emerald Green (Default)
    Color(0xFF1976D2), // Blue
    Color(0xFF5E17EB), // Violet
    Color(0xFFF05A28), // Orange
    Color(0xFFD81B60), // Pink
    Color(0xFF00897B), // Teal
    Color(0xFFC2185B), // Deep Pink
    Color(0xFFE65100), // Deep Orange
    Color(0xFF2E7D32), // Green
    Color(0xFF1565C0), // Dark Blue
    Color(0xFF8E24AA), // Purple
    Color(0xFFC62828), // Red
    Color(0xFF37474F), // Blue Grey
    Color(0xFFD4AF37), // Gold
    Color(0xFF4E342E), // Brown
    Color(0xFF00695C)  // Dark Teal
)

/**
 * Returns null instead of throwing for any bad input: the wrong length after trimming and
 * stripping one '#', a non-hex character, or any exception raised while parsing.
 */
fun parseHexColor(hex: String): Color? {
    val clean = hex.trim().removePrefix("#")
    // Only RRGGBB or AARRGGBB are accepted; for example "#FFF" becomes "FFF", which has length 3
    // and yields null.
    if (clean.length != 6 && clean.length != 8) return null
    // parseLong would also take a leading sign, which is not a hex digit
    if (clean.any { Character.digit(it, 16) < 0 }) return null
    return try {
        val value = java.lang.Long.parseLong(clean, 16)
        // Six digits carry no alpha, so 0xFF is ORed into the top byte: "1976D2" parses to
        // 0x1976D2 and becomes 0xFF1976D2, fully opaque. Eight digits are used as given, alpha
        // first.
        if (clean.length == 6) {
            Color(0xFF000000L or value)
        } else {
            Color(value)
        }
    } catch (e: Exception) {
        null
    }
}

fun Color.toHex(): String {
    // Each channel is a float from 0 to 1, scaled to 0..255 and truncated by toInt, so an alpha of
    // 0.5 gives 127, written as 7F.
    val a = (this.alpha * 255).toInt()
    val r = (this.red * 255).toInt()
    val g = (this.green * 255).toInt()
    val b = (this.blue * 255).toInt()
    // Fully opaque colors drop the alpha byte and give #RRGGBB; any other alpha gives #AARRGGBB,
    // alpha first, which is the order parseHexColor expects.
    return if (a == 255) {
        String.format("#%02X%02X%02X", r, g, b)
    } else {
        String.format("#%02X%02X%02X%02X", a, r, g, b)
    }
}
