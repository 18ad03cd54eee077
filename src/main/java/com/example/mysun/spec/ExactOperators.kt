/*
 * Lets an Int appear left of `*` with an Exact, converting it exactly first.
 */
package com.example.mysun.spec

operator fun Int.times(e: Exact): Exact = Exact.of(this) * e
