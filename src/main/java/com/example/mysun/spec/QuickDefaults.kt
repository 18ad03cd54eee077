/*
 * Holds fixed quick-sizing constants, some as text defaults and others as Exact values, plus
 * helpers that pick a value by chemistry or by battery voltage. The chemistry helpers give LiFePO4
 * its own value and give every other chemistry the lead value.
 */
package com.example.mysun.spec

/**
 * Fixed defaults and factors used by quick sizing.
 */
object QuickDefaults {
    const val SunHoursText = "4"
    val inverterEfficiency: Exact = Exact.of(93, 100)
    val peakPowerFactor: Exact = Exact.of(2)
    val floorFactor: Exact = Exact.of(5, 6)
    val maxBatteryFactor: Exact = Exact.of(5, 4)
    val dischargeDivisor: Exact = Exact.of(11, 10)
    val inputIscFactor: Exact = Exact.of(5, 4)
    val highVoltageMppt: Exact = Exact.of(150)
    val maxPvFactorHigh: Exact = Exact.of(11, 10)
    val maxPvFactorLow: Exact = Exact.of(1, 2)
    const val BatteryMaxSeries = 4
    val performanceFactor: Exact = Exact.of(85, 100)
    val pathRetention: Exact = Exact.of(96, 100)
    val panelMaxSystemVoltage: Exact = Exact.of(1000)
    val panelMaxOperatingTemp: Exact = Exact.of(85)
    /**
     * These are the voltages that chargeAmpsPerKw distinguishes, and 48 reaches it only through
     * its else branch.
     */
    val batteryVoltages: IntArray = intArrayOf(12, 24, 48)

    /** Charge amps per kW of inverter power, by battery voltage and MPPT voltage class. */
    fun chargeAmpsPerKw(batteryVoltage: Int, highVoltageMppt: Boolean): Int = when (batteryVoltage) {
        // For example, 12 V with a high-voltage MPPT gives 40, so a 3 kW inverter allows 120 A;
        // any voltage besides 12 or 24 uses the lowest pair.
        12 -> if (highVoltageMppt) 40 else 30
        24 -> if (highVoltageMppt) 24 else 20
        else -> if (highVoltageMppt) 16 else 10
    }

    const val ReferenceAhText = "100"
    const val ReferenceWattsText = "550"
    const val StringsPerInput = 1
    const val BatteryMaxParallel = 4

    fun referenceVoltageText(chemistry: QuickChemistry): String =
        if (chemistry == QuickChemistry.LiFePO4) "12.8" else "12"

    fun chargingFactor(chemistry: QuickChemistry): Exact =
        if (chemistry == QuickChemistry.LiFePO4) LithiumChargingFactor else LeadChargingFactor

    val LithiumChargingFactor: Exact = Exact.of(95, 100)
    val LeadChargingFactor: Exact = Exact.of(90, 100)
}
