package com.torsazo.mysun

/**
 * Yields null for every item, so no key is supplied.
 */
private object CurrencySelectionNullKey : (Any?) -> Void? {

    override fun invoke(p1: Any?): Void? {
        return null
    }

}
