/*
 * Lists the report languages; any out-of-range index falls back to EN.
 */
package com.example.mysun.spec

enum class SpecLanguage {
    EN, AR, FR, RU;

    companion object {
        fun fromIndex(index: Int): SpecLanguage = entries.getOrElse(index) { EN }
    }
}
