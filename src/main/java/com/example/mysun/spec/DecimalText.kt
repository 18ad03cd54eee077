package com.example.mysun.spec

import java.util.Locale

/**
 * يوحّد ما يدخله المستخدم في حقول الأرقام: يحوّل الأرقام العربية/الفارسية إلى لاتينية،
 * ويحوّل الفاصلة العربية (٫) والإنجليزية إلى نقطة عشرية. كما يمنع أكثر من علامة عشرية.
 */
object DecimalText {

    private val digitMap: Map<Char, Char> = mapOf(
        '٠' to '0', '١' to '1', '٢' to '2', '٣' to '3', '٤' to '4',
        '٥' to '5', '٦' to '6', '٧' to '7', '٨' to '8', '٩' to '9',
        '۰' to '0', '۱' to '1', '۲' to '2', '۳' to '3', '۴' to '4',
        '۵' to '5', '۶' to '6', '۷' to '7', '۸' to '8', '۹' to '9',
        '٫' to '.', ',' to '.'
    )

    /** ينظّف النص: يوحّد الأرقام والفواصل، يسمح بإشارة واحدة (+ أو -) بالبداية، ويمنع أكثر من علامة عشرية واحدة. */
    fun normalize(raw: String?): String {
        if (raw == null) return ""
        // Mapping runs after trim, so inner spaces are dropped later as non-digits.
        val mapped = raw.trim().map { ch -> digitMap[ch] ?: ch }
        if (mapped.isEmpty()) return ""

        // Only a sign in the first position is kept; later signs are ignored, so "1-2" becomes
        // "12".
        val leadingSign = if (mapped[0] == '-' || mapped[0] == '+') mapped[0] else null
        val start = if (leadingSign != null) 1 else 0
        val out = StringBuilder()
        var seenDot = false
        for (i in start until mapped.size) {
            val c = mapped[i]
            when {
                c in '0'..'9' -> out.append(c)
                // Dots after the first are dropped, e.g. "1.2.3" becomes "1.23".
                c == '.' && !seenDot -> { seenDot = true; out.append(c) }
                else -> { /* تجاهل */ }
            }
        }
        // A lone sign is returned as is, so parse gives null for it.
        if (out.isEmpty()) return leadingSign?.toString() ?: ""
        // يضيف صفراً قائداً إذا بدأ النص بنقطة عشرية
        if (out[0] == '.') out.insert(0, '0')
        return (leadingSign?.toString() ?: "") + out
    }

    /** يحوّل النص المنعَّم إلى Double (null إن كان غير صالح). */
    fun parse(text: String?): Double? = normalize(text).toDoubleOrNull()

    /** يُنسّق الرقم للعرض: يعرضه عدداً صحيحاً إن كان كذلك، وإلا بعدد decimals من الخانات العشرية. */
    fun format(value: Double, decimals: Int = 2): String {
        val rounded = Math.round(value)
        // Math.round turns NaN into 0, hence the explicit NaN and infinity checks.
        return if (!value.isNaN() && !value.isInfinite() && kotlin.math.abs(rounded - value) < 1e-9) {
            rounded.toString()
        } else {
            // Locale.US keeps a dot separator, e.g. format(2.5) gives "2.50".
            String.format(Locale.US, "%.${decimals}f", value)
        }
    }
}
