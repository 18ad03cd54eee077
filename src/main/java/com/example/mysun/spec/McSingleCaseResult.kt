/*
 * Pairs a full result with optional minimum and maximum candidates.
 */
package com.example.mysun.spec

data class McSingleCaseResult(
    val full: McResult = McResult(),
    val minimum: McCandidate? = null,
    val maximum: McCandidate? = null
)
