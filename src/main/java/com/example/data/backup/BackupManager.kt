/*
 * Turns the app's stored preferences (theme settings, personal rating, dhikr counter state and
 * favorites) into one JSON object, and writes such an object back into preferences.
 * createFullBackupJson builds every backup: the daily automatic snapshot and the manual snapshot
 * embed its output in a history list, and the share export sends it as plain text.
 * restoreFullBackup reads the same key names that createFullBackupJson writes, so the two have to
 * be changed together. Snapshot history lives in its own preferences file as a JSON array string,
 * newest first, and getRecoverySnapshots rebuilds BackupSnapshot objects from it.
 */
package com.example.data.backup

import android.content.Context
import android.content.Intent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bulut Yedekleme ve Kurtarma Noktaları (Backup & Recovery Points) Yönetim Yöneticisi
 * Kullanıcının Favorileri, Yıldız Puanları ve Zikirmatik İlerlemelerini JSON formatında
 * paketler, yerel kurtarma noktalarını günceller ve paylaşım aracılığıyla dışa aktarımını sağlar.
 */
object BackupManager {
    /**
     * Backed-up app data lives in PREFS_NAME, while the snapshot history, the cloud flag and the
     * last-backup day live in BACKUP_PREFS, so a restore's editor never touches the history.
     */
    private const val PREFS_NAME = "hadis_prefs"
    private const val BACKUP_PREFS = "backup_prefs"
    private const val KEY_AUTO_BACKUP_HISTORY = "auto_backup_history"
    private const val KEY_CLOUD_BACKUP_ENABLED = "cloud_backup_enabled"
    private const val KEY_LAST_AUTO_BACKUP_DAY = "last_auto_backup_day"

    /** Bulutta Yedekle Tercihi Durumunu Getirir */
    fun isCloudBackupEnabled(context: Context): Boolean {
        // Returns false until setCloudBackupEnabled has stored a value.
        return context.getSharedPreferences(BACKUP_PREFS, Context.MODE_PRIVATE)
            .getBoolean(KEY_CLOUD_BACKUP_ENABLED, false)
    }

    fun setCloudBackupEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(BACKUP_PREFS, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_CLOUD_BACKUP_ENABLED, enabled)
            .apply()
    }

    /**
     * Tüm uygulama verilerini (Favoriler, Oylamalar, Zikirmatik ve Tema) JSON olarak paketler.
     */
    fun createFullBackupJson(context: Context): String {
        // Reads two preferences files: the main one for every section, and the translations one
        // only for a key count.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val transPrefs = context.getSharedPreferences("hadith_translations", Context.MODE_PRIVATE)
        val root = JSONObject()
        root.put("version", 1)
        root.put("appName", "Hadis ve Sünnet Atlası 26")

        val now = System.currentTimeMillis()
        root.put("timestamp", now)
        // The Turkish-formatted date is only for display; restore reads it back solely for its
        // success message, and the numeric timestamp beside it is the raw value.
        val sdf = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale("tr", "TR"))
        root.put("dateFormatted", sdf.format(Date(now)))

        // 1. Ayarlar (Tema & Bulut yedekleme tercihi)
        val settingsObj = JSONObject()
        // Missing keys are exported as these defaults, so every backup carries every settings
        // field even on a fresh install.
        settingsObj.put("themeMode", prefs.getString("theme_mode", "SYSTEM"))
        settingsObj.put("presetTheme", prefs.getString("preset_theme", "GREEN"))
        // An unset custom colour is written as an empty string, which restore then treats as
        // "remove the key".
        settingsObj.put("customThemeColorHex", prefs.getString("custom_theme_color_hex", null) ?: "")
        settingsObj.put("cloudBackupEnabled", isCloudBackupEnabled(context))
        root.put("settings", settingsObj)

        // 2. Yıldız Değerlendirmesi (Kişisel Oylama Sonuçları)
        val ratingObj = JSONObject()
        ratingObj.put("stars", prefs.getInt("user_rating_stars", 0))
        ratingObj.put("review", prefs.getString("user_rating_review", "") ?: "")
        ratingObj.put("tags", prefs.getString("user_rating_tags", "") ?: "")
        ratingObj.put("ratedAt", prefs.getString("user_rating_date", "") ?: "")
        root.put("rating", ratingObj)

        // 3. Zikirmatik İlerlemesi (Dhikr / Tasbih Durumu)
        val zikirObj = JSONObject()
        zikirObj.put("count", prefs.getInt("zikir_count", 0))
        // A missing target is exported as 33, the same default that restore uses.
        zikirObj.put("target", prefs.getInt("zikir_target", 33))
        zikirObj.put("totalCount", prefs.getInt("zikir_total_count", 0))
        zikirObj.put("selectedDhikrIndex", prefs.getInt("zikir_selected_index", 0))
        zikirObj.put("vibrationEnabled", prefs.getBoolean("zikir_vibration", true))
        root.put("zikirmatik", zikirObj)

        // 4. Favori Hadisler (Aktif Koleksiyon)
        val favoritesStr = prefs.getString("favorite_hadiths_set", "[]") ?: "[]"
        // If the stored text is not a valid JSON array, JSONArray throws and the exception leaves
        // this method to its caller.
        val favArray = JSONArray(favoritesStr)
        root.put("favorites", favArray)

        // 5. Çeviri Metinleri: yalnızca önbellekteki çeviri sayısı kaydedilir
        val transCount = transPrefs.all.size
        root.put("cachedTranslationsCount", transCount)

        // The JSON is indented by two spaces for readability; restore parses it the same way with
        // or without the indentation.
        return root.toString(2)
    }

    /**
     * Verilen JSON içeriğindeki tüm verileri yerel shared preferences/kaydetmelere işler ve geri yükler.
     */
    fun restoreFullBackup(context: Context, jsonString: String): Result<String> {
        return try {
            val root = JSONObject(jsonString)
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val editor = prefs.edit()

            // version defaults to 1 when absent and is used only in the success message.
            val version = root.optInt("version", 1)

            // 1. Ayarları Yükle (Tema & Bulut yedekleme tercihi)
            if (root.has("settings")) {
                val settings = root.getJSONObject("settings")
                if (settings.has("themeMode")) {
                    editor.putString("theme_mode", settings.getString("themeMode"))
                }
                if (settings.has("presetTheme")) {
                    editor.putString("preset_theme", settings.getString("presetTheme"))
                }
                // A blank hex, such as the empty string export writes for "no custom colour",
                // removes the stored key rather than saving an empty colour.
                if (settings.has("customThemeColorHex")) {
                    val hex = settings.getString("customThemeColorHex")
                    if (hex.isNotBlank()) {
                        editor.putString("custom_theme_color_hex", hex)
                    } else {
                        editor.remove("custom_theme_color_hex")
                    }
                }
                if (settings.has("cloudBackupEnabled")) {
                    // The cloud flag goes to the backup file through its own separate edit, so it
                    // is written at once and does not wait for editor.apply below.
                    setCloudBackupEnabled(context, settings.getBoolean("cloudBackupEnabled"))
                }
            }

            // 2. Oylamayı Yükle (Yıldız Değerlendirmesi)
            if (root.has("rating")) {
                val rating = root.getJSONObject("rating")
                // Rating and dhikr fields use opt defaults, so a field missing from the backup
                // overwrites the current value with the default. For example, a missing "target"
                // resets zikir_target to 33.
                editor.putInt("user_rating_stars", rating.optInt("stars", 0))
                editor.putString("user_rating_review", rating.optString("review", ""))
                editor.putString("user_rating_tags", rating.optString("tags", ""))
                editor.putString("user_rating_date", rating.optString("ratedAt", ""))
            }

            // 3. Zikirmatik İlerlemesini Yükle
            if (root.has("zikirmatik")) {
                val zikir = root.getJSONObject("zikirmatik")
                editor.putInt("zikir_count", zikir.optInt("count", 0))
                editor.putInt("zikir_target", zikir.optInt("target", 33))
                editor.putInt("zikir_total_count", zikir.optInt("totalCount", 0))
                editor.putInt("zikir_selected_index", zikir.optInt("selectedDhikrIndex", 0))
                editor.putBoolean("zikir_vibration", zikir.optBoolean("vibrationEnabled", true))
            }

            // 4. Favorileri Yükle
            if (root.has("favorites")) {
                val favArray = root.getJSONArray("favorites")
                // The array is stored back as its compact text, the same form createFullBackupJson
                // parses with JSONArray.
                editor.putString("favorite_hadiths_set", favArray.toString())
            }

            // All main-preference changes are committed together here; an exception anywhere above
            // skips this line, so none of them are saved.
            editor.apply()

            val backupDate = root.optString("dateFormatted", "Bilinmeyen Tarih")
            Result.success("Yedek başarıyla geri yüklendi! (Tarih: $backupDate, Sürüm: v$version)")
        } catch (e: Exception) {
            // Any exception, such as malformed JSON or a section that is not an object, is wrapped
            // as a failure whose message keeps the parser's message.
            Result.failure(Exception("Geçersiz yedek dosyası: ${e.message}"))
        }
    }

    /**
     * Günlük otomatik yedekleme yapar. Eğer aynı gün içerisinde önceden yedek alınmamışsa
     * mevcut verileri bir "Kurtarma Noktası" olarak Yedekleme Geçmişi listesine kaydeder.
     */
    fun performDailyAutoBackupIfNeeded(context: Context) {
        // Every error is swallowed. Because the day marker is written only at the end, a failed
        // run leaves the marker unchanged and the next call tries again.
        try {
            val backupPrefs = context.getSharedPreferences(BACKUP_PREFS, Context.MODE_PRIVATE)
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // The day string uses the default time zone, so repeated calls on the same calendar
            // day create only one automatic snapshot.
            val todayStr = sdf.format(Date())
            val lastBackupDay = backupPrefs.getString(KEY_LAST_AUTO_BACKUP_DAY, "")

            if (lastBackupDay != todayStr) {
                // Günlük yedek güncelleme zamanı geldi
                val fullJson = createFullBackupJson(context)
                val now = System.currentTimeMillis()
                val dateFormatted = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale("tr", "TR")).format(Date(now))

                val snapshotObj = JSONObject()
                // The id is a prefix plus the millisecond time, which tells automatic snapshots
                // apart from "manual_" ones.
                snapshotObj.put("id", "auto_${now}")
                snapshotObj.put("timestamp", now)
                snapshotObj.put("dateFormatted", dateFormatted)
                snapshotObj.put("info", "Otomatik Günlük Yedek")
                snapshotObj.put("jsonContent", fullJson)

                // Mevcut yedek listemizi oku
                val historyStr = backupPrefs.getString(KEY_AUTO_BACKUP_HISTORY, "[]") ?: "[]"
                val historyArray = JSONArray(historyStr)
                
                val updatedHistory = JSONArray()
                // Yeni eklenen kayıt listenin başına konur
                updatedHistory.put(snapshotObj)
                
                // Mevcut listedeki en fazla 6 eski kayıtı tut ki toplamda 7 kayıt olsun
                val maxHistory = 6
                // With 9 older entries, only the first 6 are copied after the new one, leaving 7.
                // This also trims a longer list built up by manual snapshots.
                for (i in 0 until Math.min(historyArray.length(), maxHistory)) {
                    updatedHistory.put(historyArray.getJSONObject(i))
                }
                
                // The day marker and the history are written in one edit, so they are committed
                // together.
                backupPrefs.edit()
                    .putString(KEY_LAST_AUTO_BACKUP_DAY, todayStr)
                    .putString(KEY_AUTO_BACKUP_HISTORY, updatedHistory.toString())
                    .apply()
            }
        } catch (e: Exception) {
            // Sessizce atla
        }
    }

    /**
     * Kullanıcının önceki otomatik/manuel kaydedilmiş olan Kurtarma Noktalarını (Recovery Points) döner.
     */
    fun getRecoverySnapshots(context: Context): List<BackupSnapshot> {
        val list = mutableListOf<BackupSnapshot>()
        // getString and getLong throw when an entry lacks a required field; the loop then stops at
        // that entry, and the entries read before it are still returned.
        try {
            val backupPrefs = context.getSharedPreferences(BACKUP_PREFS, Context.MODE_PRIVATE)
            val historyStr = backupPrefs.getString(KEY_AUTO_BACKUP_HISTORY, "[]") ?: "[]"
            val historyArray = JSONArray(historyStr)
            for (i in 0 until historyArray.length()) {
                val obj = historyArray.getJSONObject(i)
                list.add(
                    BackupSnapshot(
                        id = obj.getString("id"),
                        timestamp = obj.getLong("timestamp"),
                        dateFormatted = obj.getString("dateFormatted"),
                        info = obj.optString("info", "Yedek Noktası"),
                        jsonContent = obj.getString("jsonContent")
                    )
                )
            }
        } catch (e: Exception) {
            // hata durumunda o ana kadar okunanlar döner
        }
        // The order matches the stored array, which is newest first.
        return list
    }

    /**
     * Kullanıcı isterse kendi isteğiyle anlık bir güvenlik noktası (manuel snapshot) kaydeder.
     */
    fun saveManualSnapshot(context: Context, label: String) {
        try {
            val fullJson = createFullBackupJson(context)
            val now = System.currentTimeMillis()
            val dateFormatted = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale("tr", "TR")).format(Date(now))

            val snapshotObj = JSONObject()
            snapshotObj.put("id", "manual_${now}")
            snapshotObj.put("timestamp", now)
            snapshotObj.put("dateFormatted", dateFormatted)
            // A blank label is replaced by a fixed default text.
            snapshotObj.put("info", if (label.isBlank()) "Manuel Alınan Yedek" else label)
            snapshotObj.put("jsonContent", fullJson)

            val backupPrefs = context.getSharedPreferences(BACKUP_PREFS, Context.MODE_PRIVATE)
            val historyStr = backupPrefs.getString(KEY_AUTO_BACKUP_HISTORY, "[]") ?: "[]"
            val historyArray = JSONArray(historyStr)

            // Yeni nokta başa eklenir, mevcut listeden en fazla 9 eski kayıt saklanır
            val updatedHistory = JSONArray()
            updatedHistory.put(snapshotObj)
            
            val max = 9
            // With 10 stored entries, 9 are kept after the new one, so the list stays at 10 until
            // the next automatic backup cuts it to 7.
            for (i in 0 until Math.min(historyArray.length(), max)) {
                updatedHistory.put(historyArray.getJSONObject(i))
            }

            // The last-backup day is left untouched, so a manual snapshot does not stop that day's
            // automatic one.
            backupPrefs.edit()
                .putString(KEY_AUTO_BACKUP_HISTORY, updatedHistory.toString())
                .apply()
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Yedek JSON verisini bir paylaşım aracılığıyla dışa aktarır.
     */
    fun exportBackupFile(context: Context) {
        // Unlike the snapshot methods, this one has no catch, so an exception from
        // createFullBackupJson reaches the caller.
        val fullJson = createFullBackupJson(context)
        val timestampStr = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())
        // The name is used only as the share subject; no file is written, and the JSON itself
        // travels as EXTRA_TEXT.
        val fileName = "Hadis_ve_Sunnet_Atlasi_26_Backup_$timestampStr.json"

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/json"
            putExtra(Intent.EXTRA_SUBJECT, fileName)
            putExtra(Intent.EXTRA_TEXT, fullJson)
        }
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the context is not an activity.
        context.startActivity(Intent.createChooser(intent, "Yedeği Dışa Aktar / Paylaş").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
