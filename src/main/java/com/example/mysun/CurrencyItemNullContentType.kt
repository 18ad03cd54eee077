/*
 * Content-type function that returns null for every item passed.
 */
package com.example.mysun

internal object CurrencyItemNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
