package com.example.data.network

import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * Fetches data files from the data server. Each round tries every base URL in order; a failed
 * round waits for its backoff delay, up to ApiConfig.MAX_RETRIES retries.
 *
 * The JVM system property "hadis.dataUrl", read when the instance is created, replaces both
 * default base URLs with a single one (for local runs and tests).
 */
class NetworkClient(
    private val baseUrls: List<String> = System.getProperty("hadis.dataUrl")?.let { listOf(it) }
        ?: listOf(ApiConfig.PRIMARY_URL, ApiConfig.BACKUP_URL),
    private val backoffDelaysMs: List<Long> = ApiConfig.BACKOFF_DELAYS_MS
) {
    /** Downloads the file at relativePath as text */
    suspend fun fetchText(relativePath: String): Result<String> = withContext(Dispatchers.IO) {
        withRetries(relativePath) { body -> body.string() }
    }

    /**
     * Streams relativePath into a temp file beside targetFile and renames it onto targetFile only
     * once the download has completed, so a failed download leaves targetFile untouched.
     * onProgress receives (bytesSoFar, total); total is the Content-Length, else expectedBytes,
     * else 0.
     */
    suspend fun downloadToFile(
        relativePath: String,
        targetFile: File,
        expectedBytes: Long? = null,
        onProgress: ((Long, Long) -> Unit)? = null
    ): Result<File> = withContext(Dispatchers.IO) {
        targetFile.parentFile?.mkdirs()
        withRetries(relativePath) { body ->
            val length = body.contentLength()
            val total = if (length >= 0) length else expectedBytes ?: 0L
            val tempFile = File.createTempFile(targetFile.name, ".part", targetFile.absoluteFile.parentFile)
            try {
                var bytesSoFar = 0L
                body.byteStream().use { input ->
                    tempFile.outputStream().use { output ->
                        val buffer = ByteArray(8 * 1024)
                        while (true) {
                            // Stops the stream when the calling job is cancelled
                            currentCoroutineContext().ensureActive()
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                            bytesSoFar += read
                            onProgress?.invoke(bytesSoFar, total)
                        }
                    }
                }
                // renameTo replaces an existing target on Linux; the delete covers platforms
                // where it does not.
                if (!tempFile.renameTo(targetFile)) {
                    targetFile.delete()
                    if (!tempFile.renameTo(targetFile)) {
                        throw IOException("Dosya kaydedilemedi: ${targetFile.path}")
                    }
                }
            } finally {
                if (tempFile.exists()) tempFile.delete()
            }
            targetFile
        }
    }

    /**
     * GETs relativePath from every base URL, round after round, until attempt reads a 2xx body.
     * A non-2xx answer or an IOException from attempt moves on; other exceptions (such as
     * cancellation) pass through.
     */
    private suspend fun <T> withRetries(relativePath: String, attempt: suspend (ResponseBody) -> T): Result<T> {
        var lastError: IOException? = null
        for (round in 0..ApiConfig.MAX_RETRIES) {
            for (base in baseUrls) {
                val url = base.trimEnd('/') + "/" + relativePath.trimStart('/')
                try {
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}: $url")
                        return Result.success(attempt(response.body))
                    }
                } catch (e: IOException) {
                    lastError = e
                }
            }
            if (round < ApiConfig.MAX_RETRIES) {
                delay(backoffDelaysMs.getOrElse(round) { 0L })
            }
        }
        return Result.failure(
            IOException("Sunucuya ulaşılamadı ($relativePath): ${lastError?.message ?: "bilinmeyen hata"}", lastError)
        )
    }

    companion object {
        /** The one OkHttp client, with ApiConfig's timeouts, for the data server and the translation service */
        internal val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(ApiConfig.CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(ApiConfig.READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .callTimeout(ApiConfig.CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()

        /** Lowercase hex SHA-256 of the file, or "" when the file can't be read */
        fun computeSha256(file: File): String {
            return try {
                val digest = MessageDigest.getInstance("SHA-256")
                file.inputStream().use { input ->
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        digest.update(buffer, 0, read)
                    }
                }
                digest.digest().joinToString("") { "%02x".format(it) }
            } catch (e: Exception) {
                ""
            }
        }
    }
}
