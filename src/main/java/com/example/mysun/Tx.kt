/*
 * Wraps one selected language so callers can look up a plain text by key, or a text formatted with
 * arguments.
 */
package com.example.mysun

import com.example.mysun.spec.SpecLanguage
import com.example.mysun.spec.SpecTexts

/**
 * Translates texts into the selected language. */
class Tx(val language: SpecLanguage) {
    operator fun invoke(key: String): String = SpecTexts.t(key, language)
    fun f(key: String, vararg args: Any): String = SpecTexts.f(key, language, *args)
}
