/*
 * Holds one immutable record of numeric cost, panel and battery values plus a BatterySizingMethod,
 * and computes none of them itself.
 */
package com.torsazo.mysun

/**
 * Being a data class, it compares by value and gets copy and toString for free; usedArea and
 * areaUtilizationPercent are the only nullable fields, so readers must handle null there.
 */
data class LowestCostResult(
    val minimumCost: Double,
    val totalPower: Double,
    val systemVoltage: Double,
    val panelCapacity: Int,
    val panelVoltage: Double,
    val panelUnitPrice: Double,
    val panelsInSeries: Int,
    val panelLinesParallel: Int,
    val totalPanels: Int,
    val batteryCapacity: Int,
    val batteryVoltage: Double,
    val batteryDod: Double,
    val batteryUnitPrice: Double,
    val batteriesInSeries: Int,
    val batteryLinesParallel: Int,
    val totalBatteries: Int,
    val chargingCoverageFactor: Double,
    val loadEnergyCoverageFactor: Double,
    val usedArea: Double?,
    val areaUtilizationPercent: Double?,
    val sizingMethod: BatterySizingMethod
)
