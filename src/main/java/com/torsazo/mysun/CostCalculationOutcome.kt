/*
 * A cost calculation either succeeds with a LowestCostResult or fails with a message.
 */
package com.torsazo.mysun

sealed interface CostCalculationOutcome {
    data class Success(val result: LowestCostResult) : CostCalculationOutcome
    data class Failure(val message: String) : CostCalculationOutcome
}
