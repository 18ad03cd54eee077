package com.example.mysun.spec

import java.math.BigDecimal

/**
 * One candidate design: a battery bank, the module stage and the array, with optional costs.
 */
data class McCandidate(
    val bank: McBank = McBank(),
    val module: McModuleStage = McModuleStage(),
    val array: McArray = McArray(),
    val batteryCost: BigDecimal? = null,
    val panelCost: BigDecimal? = null,
    val totalCost: BigDecimal? = null,
)
