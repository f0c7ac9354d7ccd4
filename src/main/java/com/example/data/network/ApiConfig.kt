/*
 * Network constants: timeouts in seconds, a retry limit, backoff delays in milliseconds that
 * double each step, and two base URLs.
 */
package com.example.data.network

object ApiConfig {
    const val CALL_TIMEOUT_SECONDS = 30L
    const val CONNECT_TIMEOUT_SECONDS = 15L
    const val READ_TIMEOUT_SECONDS = 25L

    const val MAX_RETRIES = 3
    /**
     * Three entries, the same as MAX_RETRIES.
     */
    val BACKOFF_DELAYS_MS = listOf(1000L, 2000L, 4000L)

    const val BACKUP_URL = "https://raw.githubusercontent.com/example-owner/example-data/main/"
    const val PRIMARY_URL = "https://cdn.jsdelivr.net/gh/example-owner/example-data@main/"
}
