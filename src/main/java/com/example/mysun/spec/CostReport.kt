/*
 * Holds a cost summary with its currency labels, constants, per-panel installation cost,
 * description texts and optional quick inputs.
 */
package com.example.mysun.spec

data class CostReport(
    val currencySymbol: String,
    val currencyLabel: String,
    val constants: SpecConstants,
    val installationCostPerPanel: Double,
    val loadCoverageDescription: String,
    val chargingCoverageDescription: String,
    val areaDescription: String,
    val result: SpecCostSummary,
    val quick: QuickInputs? = null
)
