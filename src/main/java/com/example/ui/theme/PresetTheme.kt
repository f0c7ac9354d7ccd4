/*
 * Defines ten fixed color presets, each pairing a banner color with a card surface color and a
 * container color, along with a Turkish title, a description and a lowercase id. fromId maps an id
 * string back to its preset, ignoring case. It falls back to GREEN, so a caller gets a preset even
 * for a null or unknown id. Only NIGHTMODE sets isNight; every other entry keeps the false
 * default.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each id equals the entry's name in lowercase, and that id is what fromId compares against.
 */
enum class PresetTheme(
    val id: String,
    val titleTr: String,
    val descriptionTr: String,
    val bannerColor: Color,
    val cardSurfaceColor: Color,
    val containerColor: Color,
    val isNight: Boolean = false
) {
    BLUE(
        id = "blue",
        titleTr = "Blue (Mavi)",
        descriptionTr = "Canlı mavi üst bant ve açık pastel mavi kart zemini",
        bannerColor = Color(0xFF1976D2), // Vibrant Blue
        cardSurfaceColor = Color(0xFFF0F6FD), // Clean Pastel Light Blue
        containerColor = Color(0xFFD5E6F8)
    ),
    PURPLE(
        id = "purple",
        titleTr = "Purple (Mor)",
        descriptionTr = "Derin mor üst bant ve pastel lila kart zemini",
        bannerColor = Color(0xFF5E17EB), // Deep Purple
        cardSurfaceColor = Color(0xFFF6F0FE), // Pastel Lavender
        containerColor = Color(0xFFE7D8FB)
    ),
    ORANGE(
        id = "orange",
        titleTr = "Orange (Turuncu)",
        descriptionTr = "Canlı turuncu üst bant ve açık pastel şeftali kart zemini",
        bannerColor = Color(0xFFF05A28), // Vibrant Orange
        cardSurfaceColor = Color(0xFFFDF4F0), // Pastel Peach
        containerColor = Color(0xFFFBDED4)
    ),
    BRIGHT(
        id = "bright",
        titleTr = "Bright (Açık Sarı)",
        descriptionTr = "Koyu antrasit üst bant ve sıcak pastel sarı kart zemini",
        bannerColor = Color(0xFF263238), // Dark Charcoal Banner
        cardSurfaceColor = Color(0xFFFFFDE7), // Warm Pastel Light Yellow
        containerColor = Color(0xFFFFF59D)
    ),
    CLASSIC(
        id = "classic",
        titleTr = "Classic (Klasik Bej)",
        descriptionTr = "Antrasit üst bant ve vintage sıcak bej kart zemini",
        bannerColor = Color(0xFF374151), // Charcoal Banner
        cardSurfaceColor = Color(0xFFF8F5EE), // Vintage Warm Beige
        containerColor = Color(0xFFEAE3D6)
    ),
    RED(
        id = "red",
        titleTr = "Red (Kırmızı / Pembe)",
        descriptionTr = "Canlı fuşya üst bant ve pastel açık pembe kart zemini",
        bannerColor = Color(0xFFD81B60), // Pink/Fuchsia
        cardSurfaceColor = Color(0xFFFDF0F5), // Baby Blush Pink
        containerColor = Color(0xFFF9D2E3)
    ),
    /**
     * GREEN reuses the light palette's values: its banner matches EmeraldPrimaryLight and its
     * container matches EmeraldPrimaryContainerLight. It is also the fallback in fromId.
     */
    GREEN(
        id = "green",
        titleTr = "Green (Yeşil / Nane)",
        descriptionTr = "Zümrüt üst bant ve açık pastel nane yeşili kart zemini",
        bannerColor = Color(0xFF0F5132), // Emerald Green Banner
        cardSurfaceColor = Color(0xFFF0F7F3), // Light Mint Green
        containerColor = Color(0xFFD1E7DD)
    ),
    /**
     * The only entry that sets isNight to true; its three colors are the dark shades named in
     * their comments.
     */
    NIGHTMODE(
        id = "nightmode",
        titleTr = "Nightmode (Gece Modu)",
        descriptionTr = "Derin antrasit ve koyu gece estetiği",
        bannerColor = Color(0xFF101713), // Deep Background Dark
        cardSurfaceColor = Color(0xFF1B241F), // Dark Surface
        containerColor = Color(0xFF27332C), // Dark Container
        isNight = true
    ),
    HICONTRAST(
        id = "hicontrast",
        titleTr = "Hicontrast (Yüksek Kontrast)",
        descriptionTr = "Saf siyah başlık bandı ve saf beyaz kart",
        bannerColor = Color(0xFF000000), // Absolute Black
        cardSurfaceColor = Color(0xFFFFFFFF), // Pure White Surface
        containerColor = Color(0xFFE0E0E0) // Light Grey
    ),
    MONOCHROME(
        id = "monochrome",
        titleTr = "Monochrome (Monokrom)",
        descriptionTr = "Sade gümüş-gri kart ve antrasit bant",
        bannerColor = Color(0xFF455A64), // Slate Graphite
        cardSurfaceColor = Color(0xFFF1F3F5), // Cool Soft Cloud
        containerColor = Color(0xFFCFD8DC) // Misty Greyish
    );

    companion object {
        /**
         * Scans entries in declaration order and returns the first whose id matches ignoring case,
         * so "Blue" gives BLUE. A null id matches no entry, because equals with null is false. As
         * a result, null or any unknown id such as "teal" gives GREEN.
         */
        fun fromId(id: String?): PresetTheme {
            return entries.firstOrNull { it.id.equals(id, ignoreCase = true) } ?: GREEN
        }
    }
}
