/*
 * Pairs a LowestCostResult with the sizing method that produced it; visible only here.
 */
package com.torsazo.mysun

private data class CostCandidate(
    val result: LowestCostResult,
    val sizingMethod: BatterySizingMethod
)
