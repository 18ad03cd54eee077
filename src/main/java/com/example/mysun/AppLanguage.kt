/*
 * Lists the app's four languages, each pairing a lowercase code and short label with its native
 * name and display Locale.
 */
package com.example.mysun

import java.util.Locale

/**
 * Supported application languages.
 */
enum class AppLanguage(
    val code: String,
    val shortLabel: String,
    val nativeName: String,
    val displayLocale: Locale
) {
    ENGLISH("en", "EN", "English", Locale.ENGLISH),
    ARABIC("ar", "AR", "العربية", Locale.forLanguageTag("ar")),
    FRENCH("fr", "FR", "Français", Locale.FRENCH),
    RUSSIAN("ru", "RU", "Русский", Locale.forLanguageTag("ru"));

    companion object {
        // Unknown or missing codes fall back to English.
        fun fromCode(code: String?): AppLanguage {
            // Matching ignores case, so "AR" selects ARABIC.
            return values().firstOrNull { it.code.equals(code, ignoreCase = true) } ?: ENGLISH
        }
    }
}
