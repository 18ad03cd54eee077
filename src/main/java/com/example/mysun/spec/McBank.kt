/*
 * Immutable result of laying out one McBattery in series and parallel strings, with computed
 * figures, McCheck results and a pass flag.
 */
package com.example.mysun.spec

data class McBank(
    val battery: McBattery = McBattery(),
    val voltageClass: Int = 0,
    val classDeviationPercent: Double = 0.0,

    val seriesCount: Int = 0,
    val parallelStrings: Int = 0,

    val bankVoltage: Double = 0.0,
    val bankCapacityAh: Double = 0.0,
    val stringEnergyWh: Double = 0.0,

    val coverageBol: Double = 0.0,
    val coverageEol: Double = 0.0,
    val rechargeEnergyWh: Double = 0.0,

    val checks: List<McCheck> = emptyList(),
    val passed: Boolean = false
) {
    /**
     * Computed on each read rather than stored, so it always matches the two counts: 4 in series
     * by 3 strings gives 12.
     */
    val totalBatteries: Int
        get() = seriesCount * parallelStrings
}
