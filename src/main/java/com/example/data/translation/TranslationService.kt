package com.example.data.translation

import android.content.Context
import android.content.SharedPreferences
import com.example.data.network.NetworkClient
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

/**
 * Translates hadith texts through a MyMemory-style service and keeps every translation in the
 * "hadith_translations" SharedPreferences, keyed by cacheKey.
 *
 * The JVM system property "hadis.translateUrl" replaces the default service URL (for local runs
 * and tests).
 */
class TranslationService(
    context: Context,
    private val serviceUrl: String = System.getProperty("hadis.translateUrl") ?: DEFAULT_URL
) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val client = NetworkClient.client

    /** Returns the cached translation if there is one, otherwise asks the service and caches it */
    suspend fun translateText(
        text: String,
        cacheKey: String,
        sourceLang: String,
        targetLang: String
    ): Result<String> = withContext(Dispatchers.IO) {
        getCachedTranslation(cacheKey)?.let { return@withContext Result.success(it) }

        // URLEncoder writes spaces as "+", which is sent as "%20" instead.
        val url = serviceUrl +
            "?q=" + URLEncoder.encode(text, "UTF-8").replace("+", "%20") +
            "&langpair=" + URLEncoder.encode("$sourceLang|$targetLang", "UTF-8")
        try {
            val body = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                response.body.string()
            }
            val json = JSONObject(body)
            // An error reply (e.g. quota used up) carries its message in translatedText.
            val status = json.optInt("responseStatus")
            if (status != 200) throw IOException("responseStatus $status")
            val translated = json.optJSONObject("responseData")?.optString("translatedText", "") ?: ""
            if (translated.isBlank()) {
                return@withContext Result.failure(IOException("Çeviri servisi boş bir sonuç döndürdü."))
            }
            prefs.edit().putString(cacheKey, translated).apply()
            Result.success(translated)
        } catch (e: IOException) {
            Result.failure(IOException("Çeviri alınamadı: ${e.message}", e))
        } catch (e: JSONException) {
            Result.failure(IOException("Çeviri yanıtı okunamadı: ${e.message}", e))
        }
    }

    /** Cached translation for cacheKey, or null */
    fun getCachedTranslation(cacheKey: String): String? {
        return prefs.getString(cacheKey, null)
    }

    companion object {
        const val DEFAULT_URL = "https://api.mymemory.translated.net/get"
        private const val PREFS_NAME = "hadith_translations"
    }
}
