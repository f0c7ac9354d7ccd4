/*
 * Builds a Material 3 color scheme from a preset theme, an optional hex color and a dark flag, and
 * applies it with MaterialTheme around the given content. HadisVeSunnetTheme picks between the
 * system's dynamic color schemes and buildCustomColorScheme, and MyApplicationTheme forwards to it
 * with the preset and custom color left at their defaults.
 */
package com.example.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

private val DefaultDarkColorScheme = darkColorScheme(
    primary = EmeraldPrimaryDark,
    onPrimary = EmeraldOnPrimaryDark,
    primaryContainer = EmeraldPrimaryContainerDark,
    onPrimaryContainer = EmeraldOnPrimaryContainerDark,
    secondary = AmberSecondaryDark,
    onSecondary = AmberOnSecondaryDark,
    secondaryContainer = AmberSecondaryContainerDark,
    onSecondaryContainer = AmberOnSecondaryContainerDark,
    tertiary = SlateTertiaryDark,
    onTertiary = SlateOnTertiaryDark,
    background = BackgroundDark,
    onBackground = OnBackgroundDark,
    surface = SurfaceDark,
    onSurface = OnSurfaceDark,
    surfaceVariant = SurfaceVariantDark,
    onSurfaceVariant = OnSurfaceVariantDark,
    outline = OutlineDark
)

private val DefaultLightColorScheme = lightColorScheme(
    primary = EmeraldPrimaryLight,
    onPrimary = EmeraldOnPrimaryLight,
    primaryContainer = EmeraldPrimaryContainerLight,
    onPrimaryContainer = EmeraldOnPrimaryContainerLight,
    secondary = AmberSecondaryLight,
    onSecondary = AmberOnSecondaryLight,
    secondaryContainer = AmberSecondaryContainerLight,
    onSecondaryContainer = AmberOnSecondaryContainerLight,
    tertiary = SlateTertiaryLight,
    onTertiary = SlateOnTertiaryLight,
    background = BackgroundLight,
    onBackground = OnBackgroundLight,
    surface = SurfaceLight,
    onSurface = OnSurfaceLight,
    surfaceVariant = SurfaceVariantLight,
    onSurfaceVariant = OnSurfaceVariantLight,
    outline = OutlineLight
)

/**
 * Returns a dark scheme when isDark is set or the preset is a night preset, and a light scheme
 * otherwise; only primary, some container and surface colors vary with the inputs, and the rest
 * are fixed values.
 */
fun buildCustomColorScheme(
    presetTheme: PresetTheme,
    customColorHex: String?,
    isDark: Boolean
): ColorScheme {
    // A null hex string skips parsing and gives null, so primary falls back to the preset's
    // bannerColor; a null result from parsing does the same.
    val customColor = customColorHex?.let { parseHexColor(it) }
    val primary = customColor ?: presetTheme.bannerColor
    // A night preset forces dark colors even when isDark is false, so isDark=false with a night
    // preset still takes the first branch.
    val actualDark = isDark || presetTheme.isNight

    return if (actualDark) {
        // Night presets supply their own surface and container colors; other presets in dark mode
        // share fixed dark greens, so their look differs only by primary.
        val surfaceDark = if (presetTheme.isNight) presetTheme.cardSurfaceColor else Color(0xFF141C17)
        val surfaceVarDark = if (presetTheme.isNight) presetTheme.containerColor else Color(0xFF1F2A23)
        val outlineDark = Color(0xFF94A3B8)
        darkColorScheme(
            primary = primary,
            onPrimary = Color.White,
            primaryContainer = surfaceVarDark,
            onPrimaryContainer = Color.White,
            secondary = Color(0xFFD4AF37),
            onSecondary = Color.Black,
            secondaryContainer = Color(0xFF382A09),
            onSecondaryContainer = Color(0xFFFFE082),
            background = Color(0xFF0D120F),
            onBackground = Color(0xFFFFFFFF),
            surface = surfaceDark,
            onSurface = Color(0xFFFFFFFF),
            surfaceVariant = surfaceVarDark,
            onSurfaceVariant = Color(0xFFE2E8F0),
            outline = outlineDark
        )
    } else {
        // With a custom color, the preset's surface and container colors are ignored: the surface
        // becomes white and the container is the custom primary at 0.12 alpha.
        val bgLight = if (customColor != null) Color(0xFFFFFFFF) else presetTheme.cardSurfaceColor
        val containerLight = if (customColor != null) primary.copy(alpha = 0.12f) else presetTheme.containerColor
        lightColorScheme(
            primary = primary,
            onPrimary = Color.White,
            primaryContainer = containerLight,
            onPrimaryContainer = Color(0xFF000000),
            secondary = Color(0xFFB45309),
            onSecondary = Color.White,
            secondaryContainer = Color(0xFFFEF3C7),
            onSecondaryContainer = Color(0xFF000000),
            background = Color(0xFFF8FAF9),
            onBackground = Color(0xFF000000),
            surface = bgLight,
            onSurface = Color(0xFF000000),
            surfaceVariant = containerLight.copy(alpha = 0.7f),
            onSurfaceVariant = Color(0xFF1F2937),
            outline = Color(0xFF4B5563)
        )
    }
}

@Composable
fun HadisVeSunnetTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    presetTheme: PresetTheme = PresetTheme.GREEN,
    customColorHex: String? = null,
    // Support Dynamic Color mode
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // Dynamic color needs API 31 (S) or later; on older devices a true dynamicColor is ignored and
    // the preset or custom scheme is used instead.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // LocalContext is read here so the dynamic schemes can be built from the current
            // context.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        else -> {
            buildCustomColorScheme(presetTheme, customColorHex, darkTheme)
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}

@Composable
fun MyApplicationTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // Forwards only the dark and dynamic flags, so presetTheme stays GREEN and customColorHex
    // stays null.
    HadisVeSunnetTheme(
        darkTheme = darkTheme,
        dynamicColor = dynamicColor,
        content = content
    )
}
