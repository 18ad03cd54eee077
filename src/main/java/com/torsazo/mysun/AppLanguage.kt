/*
 * Lists the languages the app offers, each with a code, short label, native name and display
 * Locale; fromCode maps a stored code back to an entry.
 */
package com.torsazo.mysun

import java.util.Locale

enum class AppLanguage(
    val code: String,
    val shortLabel: String,
    val nativeName: String,
    val displayLocale: Locale,
) {
    ENGLISH("en", "EN", "English", Locale.ENGLISH),
    ARABIC("ar", "AR", "العربية", Locale.forLanguageTag("ar")),
    FRENCH("fr", "FR", "Français", Locale.FRENCH),
    RUSSIAN("ru", "RU", "Русский", Locale.forLanguageTag("ru"));

    companion object {
        /**
         * Matches ignoring case, so "FR" gives FRENCH; null or unknown codes fall back to ENGLISH.
         */
        fun fromCode(code: String?): AppLanguage =
            entries.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: ENGLISH
    }
}
