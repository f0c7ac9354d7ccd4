/*
 * Names a versioned set of files; files defaults to an empty list.
 */
package com.example.data.model

data class Manifest(
    val name: String = "",
    val version: Int = 0,
    val updated: String = "",
    val files: List<ManifestFile> = emptyList()
)
