/*
 * Gathers stateless Android helpers that turn app text into intents for share sheets, URL views
 * and a mailto feedback message, plus clipboard copies and toasts. Recommendation methods build
 * text and hand it to shareText. Download methods go through openUrl, which copies the link when
 * no app can open it. sendFeedbackEmail falls back to shareText when its mail chooser cannot
 * start. Every started intent carries FLAG_ACTIVITY_NEW_TASK, so callers may pass a non-Activity
 * context.
 */
package com.example.ui.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object UiUtils {

    /**
     * Used by downloadApp and, through the footer, appended to every built share message and
     * recommendation.
     */
    const val APP_SHARE_URL = "https://atlas-files.example/hadis-sunnet-atlasi-26.apk.apk"
    const val APP_SHARE_FOOTER = "Hadis ve Sünnet Atlası 26   : $APP_SHARE_URL"

    // İslâm Takvimi 26 indirme bağlantısı
    const val ISLAM_TAKVIMI_URL = "https://takvim-files.example/Islam-Takvimi%2026%20v.1.2.apk"
    /**
     * Target of both the mailto URI and EXTRA_EMAIL, and echoed in the feedback body and toast.
     */
    const val FEEDBACK_EMAIL = "feedback@apps.example"

    /**
     * Joins the trimmed text, the optional source and the footer with blank lines; e.g. (" Hi ", "
     * ") gives "Hi", a blank line, then the footer, because the empty source block is dropped.
     */
    fun buildShareMessage(mainText: String, sourceInfo: String): String {
        val cleanText = mainText.trim()
        val cleanSource = sourceInfo.trim()
        return if (cleanSource.isNotEmpty()) {
            "$cleanText\n\n$cleanSource\n\n$APP_SHARE_FOOTER"
        } else {
            "$cleanText\n\n$APP_SHARE_FOOTER"
        }
    }

    /**
     * Arkadaşımla Paylaş menüsünü açar
     */
    fun shareAppWithFriend(context: Context) {
        // The footer ends the text, so the download link is always included.
        val shareText = "Selâmün aleyküm! Hadis ve Sünnet Atlası 26 uygulamasını seninle paylaşıyorum.\n\n" +
                "Kütüb-i Sitte külliyatı (34.000+ hadis), 366 günlük sahih sünnetler, dualar, ayetler ve zikirmatik içeren bu muazzam eseri mutlaka indir:\n\n" +
                APP_SHARE_FOOTER
        shareText(context, "Hadis ve Sünnet Atlası 26 - Tavsiye", shareText)
    }

    /**
     * Uygulamanın indirme bağlantısını tarayıcıda veya varsayılan bağlantı yöneticisinde açar
     */
    fun downloadApp(context: Context) {
        // Goes through openUrl, so without a handling app the link is copied instead.
        openUrl(context, APP_SHARE_URL)
    }

    /**
     * İslâm Takvimi 26 Uygulama İndirme linkini açar
     */
    fun downloadIslamTakvimi(context: Context) {
        openUrl(context, ISLAM_TAKVIMI_URL)
    }

    /**
     * İslâm Takvimi 26 Tavsiye Et / Paylaş
     */
    fun shareIslamTakvimi(context: Context) {
        // Carries both the calendar link and the shared footer, so two links reach the recipient.
        val shareText = "📖 İslâm Takvimi 26 (v1.2)\n\n" +
                "ExampleSoft tarafından hazırlanan yepyeni İslâm Takvimi 26 uygulamasını gördünüz mü?\n" +
                "Hicrî & Miladî takvim, namaz vakitleri, dini günler, günlük ibadetler ve manevi takvim yaprakları içeren bu uygulamayı hemen indirin:\n\n" +
                "📖 ISLAM-TAKVIMI 26:  $ISLAM_TAKVIMI_URL\n\n" +
                APP_SHARE_FOOTER
        shareText(context, "İslâm Takvimi 26 - Tavsiye", shareText)
    }

    /**
     * Tarayıcıda veya varsayılan bağlantı yöneticisinde URL'yi açar
     */
    fun openUrl(context: Context, url: String) {
        // If no app can handle the URL, startActivity throws and the catch copies the link instead
        // of crashing.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Starting an activity from a non-Activity context, such as the application context,
            // requires this flag.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            copyToClipboard(context, "Bağlantı", url)
            Toast.makeText(context, "Bağlantı kopyalandı", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Kullanıcının yıldız puanını ve görüşünü geri bildirim adresine e-posta ile gönderir
     */
    fun sendFeedbackEmail(context: Context, stars: Int, review: String, tags: String, senderEmail: String = "") {
        // Clamped so the star row has 1 to 5 stars; e.g. 0 gives one star and 9 gives five.
        val starsDisplay = "⭐".repeat(stars.coerceIn(1, 5))
        // Values outside 1..5 take the one-star label, while the subject and score line still show
        // the raw number.
        val starText = when (stars) {
            1 -> "1 Yıldız (Zayıf)"
            2 -> "2 Yıldız (Geliştirilmeli)"
            3 -> "3 Yıldız (İyi)"
            4 -> "4 Yıldız (Çok İyi)"
            5 -> "5 Yıldız (Mükemmel)"
            else -> "1 Yıldız (Zayıf)"
        }

        val subject = "Hadis ve Sünnet Atlası 26 - Kullanıcı Değerlendirmesi ($stars Yıldız)"
        // Templates are filled before trimIndent runs; the review's newlines get the same 12-space
        // indent so a multi-line review keeps the common indent and all lines are stripped evenly.
        // Blank inputs become placeholder text.
        val body = """
            HADİS VE SÜNNET ATLASI 26 - KULLANICI DEĞERLENDİRMESİ
            ==================================================
            Gönderici E-Posta: ${senderEmail.ifBlank { "(Belirtilmedi)" }}
            Alıcı E-Posta: $FEEDBACK_EMAIL
            Verilen Puan: $stars / 5 ($starsDisplay - $starText)
            En Çok Beğenilen Özellikler: ${tags.ifBlank { "Genel Özellikler" }}
            
            Kullanıcı Görüş ve Değerlendirme Metni:
            ${review.ifBlank { "(Açıklama belirtilmedi)" }.replace("\n", "\n            ")}
            
            --------------------------------------------------
            Tarih & Saat: ${SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())}
            Uygulama: Hadis ve Sünnet Atlası 26 (v1.0)
            Hedef E-Posta: $FEEDBACK_EMAIL
            Geliştirici: Kaan Demir (ExampleSoft)
        """.trimIndent()

        // If starting the chooser throws, the same subject and body go through the plain share
        // sheet.
        try {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:$FEEDBACK_EMAIL") // Sadece e-posta istemcilerini açar
                putExtra(Intent.EXTRA_EMAIL, arrayOf(FEEDBACK_EMAIL))
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, body)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // The chooser is itself a new activity, so it needs its own NEW_TASK flag besides the
            // one on the wrapped intent.
            context.startActivity(Intent.createChooser(intent, "Değerlendirmeyi E-posta ile Gönder").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // Shown as soon as the chooser starts, whether or not the user actually sends the
            // mail.
            Toast.makeText(context, "Değerlendirmeniz $FEEDBACK_EMAIL adresine iletiliyor. Teşekkür ederiz!", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            // E-posta istemcisi açılamazsa yerleşik paylaş seçeneği üzerinden gönder
            shareText(context, subject, body)
        }
    }

    /**
     * Metni panoya (clipboard) anında kopyalar
     */
    fun copyToClipboard(context: Context, label: String, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        // Confirms every copy, including openUrl's fallback.
        Toast.makeText(context, "Panoya kopyalandı", Toast.LENGTH_SHORT).show()
    }

    /**
     * Sistem paylaşım sayfasını (Share Sheet) açar
     */
    fun shareText(context: Context, subject: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Not wrapped in try/catch, so a failure here propagates to the caller, including on
        // sendFeedbackEmail's fallback path.
        context.startActivity(Intent.createChooser(intent, "Paylaş").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Bayt miktarını anlaşılabilir disk kapasitesine çevirir (B, KB, MB)
     */
    fun formatBytes(bytes: Long): String {
        // Zero and negative sizes both return "0 B".
        if (bytes <= 0) return "0 B"
        // Below 1024 the raw count is shown, e.g. 512 gives "512 B".
        if (bytes < 1024) return "$bytes B"
        val kb = bytes / 1024.0
        // Units are 1024-based; e.g. 1536 gives 1.5 KB. String.format uses the default locale, so
        // the decimal separator may be a comma.
        if (kb < 1024) return String.format("%.1f KB", kb)
        val mb = kb / 1024.0
        // Anything from 1024 KB up is shown in MB with two decimals, e.g. 1048576 gives 1.00 MB;
        // there is no larger unit.
        return String.format("%.2f MB", mb)
    }
}
