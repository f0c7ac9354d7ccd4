/*
 * Immutable record of one zikir preset: several text fields and an integer target.
 */
package com.example.ui.screens

data class ZikirPreset(
    val id: String,
    val titleTr: String,
    val arabic: String,
    val meaning: String,
    val target: Int,
    val virtue: String
)
