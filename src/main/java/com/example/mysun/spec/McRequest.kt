/*
 * Bundles the inputs for one request: load demand, coverage and area limits, site and charging
 * conditions, prices, and the candidate inverter, batteries and panels. Every field has a default,
 * so callers set only what they need.
 */
package com.example.mysun.spec

import java.math.BigDecimal

/**
 * Each nullable value pairs with the mode field before it, such as maxEnergyCoverage with
 * energyMode.
 */
data class McRequest(
    val loadPower: Exact = Exact.ZERO,
    val operatingHours: Exact = Exact.ZERO,
    val surgePower: Exact = Exact.ZERO,
    val capacityRetention: Exact = Exact.ZERO,
    val energyMode: LoadEnergyCoverageControl = LoadEnergyCoverageControl.Range,
    val maxEnergyCoverage: Exact? = null,
    val chargingMode: ChargingCoverageControl = ChargingCoverageControl.AtLeastOne,
    val minimumChargingCoverage: Exact? = null,
    val areaMode: AreaControl = AreaControl.Unlimited,
    val availableArea: Exact? = null,
    val voltageOption: EnergyVoltageOption = EnergyVoltageOption.ActualVoltage,
    val peakSunHours: Exact = Exact.ZERO,
    val performanceFactor: Exact = Exact.ZERO,
    val pathRetention: Exact = Exact.ZERO,
    val minAmbientC: Exact = Exact.ZERO,
    val maxAmbientC: Exact = Exact.ZERO,
    val chargingWindowHours: Exact = Exact.ZERO,
    val chargingFactor: Exact = Exact.ONE,
    val installationCostPerPanel: BigDecimal = BigDecimal.ZERO,
    val requirePrices: Boolean = false,
    val inverter: McInverter = McInverter(),
    val batteries: List<McBattery> = emptyList(),
    val panels: List<McPanel> = emptyList(),
) {
    /**
     * Computed on each read from chargingMode and minimumChargingCoverage.
     */
    val chargeTarget: Exact
        get() = when (chargingMode) {
            // Any other mode takes minimumChargingCoverage, and still yields one when that value
            // is null.
            ChargingCoverageControl.AtLeastOne -> Exact.ONE
            else -> minimumChargingCoverage ?: Exact.ONE
        }
}
