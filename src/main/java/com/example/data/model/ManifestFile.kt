/*
 * Records one file's path, a count, its size in bytes and a SHA-256 string.
 */
package com.example.data.model

data class ManifestFile(
    val path: String = "",
    val count: Int = 0,
    val bytes: Long = 0,
    val sha256: String = ""
)
