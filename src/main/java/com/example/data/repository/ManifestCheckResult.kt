/*
 * Manifest check outcome: success and update flags, plus an optional version, date and message.
 */
package com.example.data.repository

data class ManifestCheckResult(
    val isSuccess: Boolean,
    val isUpdated: Boolean,
    val version: Int = 0,
    val updatedDate: String = "",
    val message: String = ""
)
