/*
 * Pairs a minimum and a maximum sizing summary in one value.
 */
package com.example.mysun.spec

data class SpecAllResults(
    val minimum: SpecSizingSummary,
    val maximum: SpecSizingSummary
)
