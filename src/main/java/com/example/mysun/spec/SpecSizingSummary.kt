/*
 * Holds one sizing outcome for a battery bank and a panel array: series and parallel counts,
 * energies, coverage factors, and the specCandidate and specRun values kept alongside them.
 */
package com.example.mysun.spec

data class SpecSizingSummary(
    val isMaximum: Boolean,
    val totalEnergyRequired: Double,
    val systemVoltage: Int,
    val batteriesInSeries: Int,
    val batteryLinesParallel: Int,
    val totalBatteries: Int,
    val energyDrawnFromBatteries: Double,
    val energyDeliveredToLoad: Double,
    val loadEnergyCoverageFactor: Double,
    val panelsInSeries: Int,
    val panelLinesParallel: Int,
    val totalPanels: Int,
    val harvestedSolarEnergy: Double,
    val chargingCoverageFactor: Double,
    val specCandidate: McCandidate,
    val specRun: McResult
)
