/*
 * Turns an index into items[index] and returns contentType for that item, and an out-of-range
 * index throws.
 */
package com.torsazo.mysun

private class CurrencySelectionItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {

        return contentType(items[index])

    }

}
