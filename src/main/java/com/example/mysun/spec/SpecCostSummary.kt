/*
 * Holds one priced configuration as immutable values: cost and power totals, panel and battery
 * ratings with series and parallel counts, coverage factors, optional area figures, and its
 * McCandidate and McResult.
 */
package com.example.mysun.spec

/**
 * Only the two area fields accept null; every other value must be supplied at construction.
 */
data class SpecCostSummary(
    val minimumCost: Double,
    val totalPower: Double,
    val systemVoltage: Int,
    val panelCapacity: Int,
    val panelVoltage: Double,
    val panelUnitPrice: Double,
    val panelsInSeries: Int,
    val panelLinesParallel: Int,
    val totalPanels: Int,
    val batteryCapacity: Int,
    val batteryVoltage: Double,
    val batteryDOD: Double,
    val batteryUnitPrice: Double,
    val batteriesInSeries: Int,
    val batteryLinesParallel: Int,
    val totalBatteries: Int,
    val chargingCoverageFactor: Double,
    val loadEnergyCoverageFactor: Double,
    val usedArea: Double?,
    val areaUtilizationPercent: Double?,
    val specCandidate: McCandidate,
    val specRun: McResult
)
