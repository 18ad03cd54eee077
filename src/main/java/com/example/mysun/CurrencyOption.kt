/*
 * Describes one country's currency and derives display text from it: an id joining both codes, a
 * details line and a report label.
 */
package com.example.mysun

data class CurrencyOption(
    val countryCode: String,
    val countryName: String,
    val currencyName: String,
    val currencyCode: String,
    val symbol: String
) {
    val id: String
        get() = "${countryCode}_$currencyCode"

    /**
     * The symbol is dropped when it merely repeats the code, so symbol "usd" with code "USD" gives
     * "name • USD".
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
