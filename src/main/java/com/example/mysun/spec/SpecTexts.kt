package com.example.mysun.spec

import java.math.BigDecimal

// This file is an excerpt of the object SpecTexts. It holds the lookup table setup, the
// key and language lookup, and the placeholder formatting. The other members of the
// object are in the rest of the class. The members used here that are declared elsewhere:
//
// private fun part0(map: HashMap<String, Array<String>>)
// private fun part1(map: HashMap<String, Array<String>>)
// private fun part2(map: HashMap<String, Array<String>>)
// private fun part3(map: HashMap<String, Array<String>>)
// private fun part4(map: HashMap<String, Array<String>>)
// private fun part5(map: HashMap<String, Array<String>>)
// private fun part6(map: HashMap<String, Array<String>>)
// private fun part7(map: HashMap<String, Array<String>>)
// private fun part8(map: HashMap<String, Array<String>>)
// private fun part9(map: HashMap<String, Array<String>>)
object SpecTexts {

    private val table: HashMap<String, Array<String>> = HashMap<String, Array<String>>(512).apply {
        part0(this); part1(this); part2(this); part3(this); part4(this)
        part5(this); part6(this); part7(this); part8(this); part9(this)
    }

    /** 取 key 的譯文；找不到 key 回傳 key 本身；找不到該語言或譯文為空時回退第一個譯文。 */
    fun t(key: String, language: SpecLanguage): String {
        val a = table[key] ?: return key
        // Each array must hold at least one entry. Column 0 is the fallback for a missing or empty
        // translation.
        val v = if (language.ordinal in a.indices) a[language.ordinal] else a[0]
        return v.ifEmpty { a[0] }
    }

    /**
     * 取譯文並代入 `{0}` `{1}` 佔位值（依參數順序對應）。
     */
    fun f(key: String, language: SpecLanguage, vararg args: Any?): String =
        format(t(key, language), *args)

    /** 代入 `{n}` 佔位值；無效或超出範圍的佔位照原文保留。 */
    fun format(template: String, vararg args: Any?): String {
        val sb = StringBuilder()
        var i = 0
        while (i < template.length) {
            val c = template[i]
            if (c == '{') {
                val close = template.indexOf('}', i)
                // The nearest '}' closes the placeholder, so "{x}", "{-1}", an index past the last
                // argument, or a '{' with no '}' is not replaced. For example, format("{0}/{2}",
                // 3, null) gives "3/{2}".
                val n = if (close > i) template.substring(i + 1, close).toIntOrNull() else null
                if (n != null && n in args.indices) {
                    sb.append(show(args[n]))
                    i = close + 1; continue
                }
            }
            // Only the '{' itself is copied here, and the scan goes on at the next character, so
            // the text inside an unused placeholder stays as written.
            sb.append(c); i++
        }
        return sb.toString()
    }

    private fun show(v: Any?): String = when (v) {
        // A null argument prints as nothing, not "null".
        null -> ""
        is BigDecimal -> v.toPlainString()
        is Double -> SpecFormat.num(v, 15)
        else -> v.toString()
    }

    fun hasKey(key: String): Boolean = table.containsKey(key)

    val keys: Set<String>
        get() = table.keys
}
