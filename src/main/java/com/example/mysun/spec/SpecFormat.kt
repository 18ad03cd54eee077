package com.example.mysun.spec

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

object SpecFormat {
    private val mc15 = MathContext(15, RoundingMode.HALF_UP)

    // Plain decimal rendering with a dot decimal point and no trailing zeros.
    fun num(value: Double, maxDecimals: Int = 3): String {
        if (value.isNaN()) return "NaN"
        if (value.isInfinite()) return if (value > 0) "Infinity" else "-Infinity"
        if (value == 0.0) return "0" // avoids a negative-zero display

        // Goes through the double's shortest text form so binary noise is dropped, e.g. 0.1 + 0.2
        // = 0.30000000000000004 becomes 0.3.
        val d = BigDecimal(value.toString())                      // shortest decimal form of the double
            .round(mc15)                                          // 15 significant digits
            .setScale(maxDecimals, RoundingMode.HALF_UP)
            .stripTrailingZeros()
        // Values that round away entirely print as "0", e.g. 0.0004 with three decimals.
        val out = if (d.signum() == 0) "0" else d.toPlainString()
        return if (out == "-0") "0" else out
    }

    fun num(value: Exact, maxDecimals: Int = 4): String = num(value.toDouble(), maxDecimals)

    // Money amounts, two decimals by default.
    fun money(value: BigDecimal, maxDecimals: Int = 2): String {
        // Rounds half up, e.g. 12.345 gives "12.35", and 12.50 gives "12.5"; toPlainString keeps
        // 100.00 as "100", not exponent form.
        val d = value.setScale(maxDecimals, RoundingMode.HALF_UP).stripTrailingZeros()
        return if (d.signum() == 0) "0" else d.toPlainString()
    }
}
