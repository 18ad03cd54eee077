/*
 * A function object that ignores its argument and returns null for every item.
 */
package com.torsazo.mysun

private object CurrencySelectionNullKey : (Any?) -> Void? {

    override fun invoke(item: Any?): Void? {
        return null
    }

}
