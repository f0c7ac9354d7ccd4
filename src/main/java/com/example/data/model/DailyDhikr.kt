/*
 * Immutable holder for one dhikr entry. Every field defaults to fixed text, so a no-argument call
 * yields a complete entry.
 */
package com.example.data.model

/**
 * count is free text, not a number, so it cannot be used in arithmetic. title and latin default to
 * the same string.
 */
data class DailyDhikr(
    val title: String = "Subhânallâhi ve bi-hamdihî",
    val arabic: String = "سُبْحَانَ اللَّهِ وَبِحَمْدِهِ",
    val latin: String = "Subhânallâhi ve bi-hamdihî",
    val meaning: String = "Allah'ı noksan sıfatlardan tenzih eder, O'na hamd ederim.",
    val virtue: String = "Kim günde 100 defa söylerse günahları deniz köpüğü kadar da olsa bağışlanır.",
    val count: String = "100 Defa",
    val source: String = "Buhârî, Daavât 65; Müslim, Zikir 28"
)
