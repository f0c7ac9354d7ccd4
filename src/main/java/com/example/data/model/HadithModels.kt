/*
 * Fixed, read-only catalogue of the six Kütüb-i Sitte collections, kept in the order listed, each
 * built as one BookDefinition from six strings.
 */
package com.example.data.model

/**
 * The first argument is a lowercase key, such as "bukhari", and the remaining five are display
 * text: a Turkish title, a transliterated Arabic title, the author with death years, a count label
 * and a one-sentence Turkish description. The count is a label such as "7.580 hadis", which uses a
 * dot as the thousands separator, so it is not a number to compute with.
 */
val KUTUB_I_SITTE_BOOKS: List<BookDefinition> = listOf(
    BookDefinition("bukhari", "Sahîh-i Buhârî", "Ṣaḥīḥ al-Bukhārī",
        "İmâm Buhârî (ö. 256/870)", "7.580 hadis", "İslam dünyasında Kur'ân'dan sonra en sahih kaynak kabul edilen temel hadis eseri."),
    BookDefinition("muslim", "Sahîh-i Müslim", "Ṣaḥīḥ Muslim",
        "İmâm Müslim (ö. 261/875)", "3.033 hadis", "Sahîhayn'ın ikincisi olup son derece titiz isnad ve tertip zincirine sahiptir."),
    BookDefinition("tirmidhi", "Sünen-i Tirmizî", "Jāmiʿ at-Tirmidhī",
        "İmâm Tirmizî (ö. 279/892)", "3.956 hadis", "Hadislerin sıhhat derecelerini ve fıkhi hükümleri belirten kapsamlı cami."),
    BookDefinition("abudawud", "Sünen-i Ebû Dâvûd", "Sunan Abī Dāwūd",
        "Ebû Dâvûd es-Sicistânî (ö. 275/889)", "5.274 hadis", "Özellikle ahkâm hadislerini bir araya getiren fıkıh ağırlıklı sünen eseri."),
    BookDefinition("nasai", "Sünen-i Nesâî", "Sunan an-Nas\u0101\u02be\u012b",
        "İmâm Nesâî (ö. 303/915)", "5.758 hadis", "Râviler konusundaki titizliği ve ince fıkhi bab başlıklarıyla öne çıkar."),
    BookDefinition("ibnmajah", "Sünen-i İbn Mâce", "Sunan Ibn Mājah",
        "İbn Mâce (ö. 273/887)", "4.341 hadis", "Kütüb-i Sitte'nin altıncı eseri; sistematik düzeni ve zevâid hadisleriyle meşhurdur.")
)
