/*
 * Binds one currency option to its callback as a no-argument function, so invoking it passes that
 * stored option to onCurrencySelected.
 */
package com.torsazo.mysun

private class CurrencySelectionClickAction(
    private val onCurrencySelected: (CurrencyOption) -> Unit,
    private val option: CurrencyOption
) : () -> Unit {

    override fun invoke() {
        select()
    }

    private fun select() {
        onCurrencySelected(option)
    }

}
