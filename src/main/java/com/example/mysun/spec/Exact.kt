package com.example.mysun.spec

import java.math.BigDecimal
import java.math.BigInteger

/**
 * Immutable exact rational number backed by arbitrary precision numerators and
 * denominators.
 *
 * Decimal input is converted to a normalized fraction instead of being stored as `double`,
 * so values such as `0.1` are kept exactly for calculation.
 */
class Exact private constructor(
    val numerator: BigInteger,
    val denominator: BigInteger,
) : Comparable<Exact> {
    val sign: Int get() = numerator.signum()
    val isZero: Boolean get() = numerator.signum() == 0
    val isPositive: Boolean get() = numerator.signum() > 0
    val isInteger: Boolean get() = denominator == BigInteger.ONE

    /**
     * Adds over the plain product of the denominators without seeking a smaller common one, and
     * `of` reduces afterwards, e.g. 1/6 + 1/3 = 9/18 → 1/2.
     */
    operator fun plus(o: Exact): Exact {
        val left = numerator * o.denominator
        val right = o.numerator * denominator
        return of(left + right, denominator * o.denominator)
    }

    operator fun minus(o: Exact): Exact {
        val left = numerator * o.denominator
        val right = o.numerator * denominator
        return of(left - right, denominator * o.denominator)
    }

    operator fun unaryMinus(): Exact = of(numerator.negate(), denominator)

    operator fun times(o: Exact): Exact =
        of(numerator * o.numerator, denominator * o.denominator)

    /**
     * Multiplies by the reciprocal; a negative divisor makes the new denominator negative, and
     * `of` flips both signs back.
     */
    operator fun div(o: Exact): Exact {
        if (o.isZero) throw ArithmeticException("Division by zero")
        return of(numerator * o.denominator, denominator * o.numerator)
    }

    operator fun plus(o: Int): Exact = this + of(o)
    operator fun minus(o: Int): Exact = this - of(o)
    operator fun times(o: Int): Exact = this * of(o)
    operator fun div(o: Int): Exact = this / of(o)

    /**
     * Cross-multiplying keeps the order only because both denominators are positive, which `of`
     * guarantees.
     */
    override fun compareTo(other: Exact): Int {
        val left = numerator * other.denominator
        val right = other.numerator * denominator
        return left.compareTo(right)
    }

    /**
     * Field-wise equality is value equality because every instance is reduced, so of(2, 4) equals
     * of(1, 2).
     */
    override fun equals(other: Any?): Boolean =
        other is Exact && numerator == other.numerator && denominator == other.denominator

    override fun hashCode(): Int = 31 * numerator.hashCode() + denominator.hashCode()

    /**
     * divideAndRemainder truncates toward zero, so a negative remainder means the value lies below
     * the quotient: -7/2 gives -3 rem -1, floor -4.
     */
    fun floor(): BigInteger {
        val qr = numerator.divideAndRemainder(denominator)
        val quotient = qr[0]
        return if (qr[1].signum() < 0) quotient - BigInteger.ONE else quotient
    }

    /**
     * A positive remainder rounds up, so 7/2 gives 3 rem 1 and ceiling 4; negative values already
     * truncate upward.
     */
    fun ceiling(): BigInteger {
        val qr = numerator.divideAndRemainder(denominator)
        val quotient = qr[0]
        return if (qr[1].signum() > 0) quotient + BigInteger.ONE else quotient
    }

    fun floorInt(): Int = floor().clamp()
    fun ceilingInt(): Int = ceiling().clamp()

    /**
     * Saturates instead of wrapping, so out-of-range results become Int.MAX_VALUE or
     * Int.MIN_VALUE.
     */
    private fun BigInteger.clamp(): Int = when {
        this > BigInteger.valueOf(Int.MAX_VALUE.toLong()) -> Int.MAX_VALUE
        this < BigInteger.valueOf(Int.MIN_VALUE.toLong()) -> Int.MIN_VALUE
        else -> toInt()
    }

    fun toDouble(): Double {
        // Scale both parts down until they fit into the double range. The Exact value itself
        // remains unchanged.
        var n = numerator
        var d = denominator
        val limit = BigDecimal("1e300").toBigInteger()
        // Dropping one decimal digit from both parts keeps the ratio roughly equal but truncates,
        // so the result is approximate once scaling starts.
        while ((n.abs() > limit || d > limit) && d.signum() != 0) {
            n /= BigInteger.TEN
            d /= BigInteger.TEN
        }
        // A small denominator can truncate to zero while the numerator is still large; the result
        // then saturates to ±Double.MAX_VALUE by the numerator's sign.
        return if (d.signum() == 0) {
            if (n.signum() >= 0) Double.MAX_VALUE else -Double.MAX_VALUE
        } else {
            n.toDouble() / d.toDouble()
        }
    }

    /**
     * Formats the double approximation rather than the fraction, so distinct values may print
     * alike.
     */
    override fun toString(): String = SpecFormat.num(toDouble(), 6)

    companion object {
        val ZERO = of(0)
        val ONE = of(1)

        fun of(value: Long): Exact = of(BigInteger.valueOf(value), BigInteger.ONE)

        fun of(value: Int): Exact = of(value.toLong())

        fun of(numerator: Long, denominator: Long): Exact =
            of(BigInteger.valueOf(numerator), BigInteger.valueOf(denominator))

        fun of(numerator: Int, denominator: Int): Exact =
            of(numerator.toLong(), denominator.toLong())

        // Plain text turns a scaled form such as 1E+3 into digits that tryParse can split.
        fun of(value: BigDecimal): Exact = parse(value.toPlainString())

        fun of(numerator: BigInteger, denominator: BigInteger): Exact {
            if (denominator.signum() == 0) throw ArithmeticException("Division by zero")
            var n = numerator
            var d = denominator
            // Keeping the sign on the numerator leaves every denominator positive.
            if (d.signum() < 0) {
                n = n.negate()
                d = d.negate()
            }
            // gcd(0, d) is d, so any zero reduces to 0/1.
            val g = n.abs().gcd(d)
            if (g.signum() != 0 && g != BigInteger.ONE) {
                n /= g
                d /= g
            }
            return Exact(n, d)
        }

        /**
         * Parses a plain decimal with an optional leading sign after normalization.
         *
         * Accepted examples: `230`, `230.`, `230.5`, `.5`, `-0.5`.
         * Rejected examples: `NaN`, `Infinity`, `-`. Normalization drops letters, later dots and
         * other marks first, so `1e2` reads as 12 and `1/0.1` as 10.1.
         */
        fun tryParse(text: String?): Exact? {
            val normalized = DecimalText.normalize(text)
            if (normalized.isEmpty()) return null
            var index = 0
            val negative = when (normalized.getOrNull(index)) {
                '-' -> { index++; true }
                '+' -> { index++; false }
                else -> false
            }
            val unsigned = normalized.substring(index)
            // A lone sign or a lone dot leaves no digits to read.
            if (unsigned.isEmpty() || unsigned == ".") return null
            val dot = unsigned.indexOf('.')
            val integerPart = if (dot >= 0) unsigned.substring(0, dot) else unsigned
            val fractionPart = if (dot >= 0) unsigned.substring(dot + 1) else ""
            // An empty integer part, as in `.5`, reads as 0.
            val cleanInteger = integerPart.ifEmpty { "0" }
            // Normalization has already dropped letters and any second dot, so only digits reach
            // this check.
            if (!cleanInteger.all { it in '0'..'9' } || !fractionPart.all { it in '0'..'9' }) {
                return null
            }
            val withoutDot = cleanInteger + fractionPart
            // Each fraction digit adds one power of ten: `230.5` becomes 2305/10, reduced to
            // 461/2.
            val denominator = BigInteger.TEN.pow(fractionPart.length)
            val value = of(BigInteger(withoutDot), denominator)
            // The sign is applied only to nonzero values, so `-0.0` parses to plain zero and `-.5`
            // to -1/2.
            return if (negative && !value.isZero) of(BigInteger(withoutDot).negate(), denominator) else value
        }

        fun parse(text: String): Exact =
            tryParse(text) ?: throw NumberFormatException("Not a decimal number: \"$text\"")

        fun parseOrNull(text: String?): Exact? = tryParse(text)

        // On a tie, both min and max return the first argument.
        fun min(a: Exact, b: Exact): Exact = if (a <= b) a else b
        fun max(a: Exact, b: Exact): Exact = if (a >= b) a else b
    }
}
