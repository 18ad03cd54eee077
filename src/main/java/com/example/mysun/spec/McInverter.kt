package com.example.mysun.spec

/**
 * Inverter template: the inverter stage plus the MPPT inputs.
 */

data class McInverter(
    val supportedBatteryVoltages: List<Int> = emptyList(),
    val efficiency: Exact = Exact.ZERO,
    val inputs: List<McMpptInput> = emptyList(),
    val maxChargeCurrent: Exact = Exact.ZERO,
    val maxPvPower: McLimit = McLimit.unknown(),
    val continuousPower: Exact = Exact.ZERO,
    val peakPower: Exact = Exact.ZERO,
    val floorVoltage: Exact = Exact.ZERO,
    val maxDischargeCurrent: Exact = Exact.ZERO,
    val maxBatteryVoltage: Exact = Exact.ZERO,
)
