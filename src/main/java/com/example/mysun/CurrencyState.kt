/*
 * Bundles currency options, the current choice and a selection callback; symbol falls back to the
 * code when blank.
 */
package com.example.mysun

class CurrencyState(
    val options: List<CurrencyOption>,
    val selected: CurrencyOption,
    val select: (CurrencyOption) -> Unit
) {
    val symbol: String
        get() = selected.symbol.ifBlank { selected.currencyCode }
}
