/*
 * Describes one country's currency and derives an id and display strings from its fields.
 */
package com.torsazo.mysun

data class CurrencyOption(
    val countryCode: String,
    val countryName: String,
    val currencyName: String,
    val currencyCode: String,
    val symbol: String
) {
    /**
     * Joins the two codes, e.g. "FR" and "EUR" give "FR_EUR".
     */
    val id: String get() = "${countryCode}_${currencyCode}"
    /**
     * Drops the symbol when it only repeats the code ignoring case, e.g. symbol "usd" with code
     * "USD".
     */
    val details: String
        get() = if (symbol.equals(currencyCode, ignoreCase = true)) {
            "$currencyName • $currencyCode"
        } else {
            "$currencyName • $currencyCode • $symbol"
        }
    val reportLabel: String
        get() = "$countryName — $currencyCode ($symbol)"
}
