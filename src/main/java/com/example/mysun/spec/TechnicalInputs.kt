/*
 * Holds technical limits as mutable, mostly string-valued fields, some paired with no-limit flags,
 * and reports which nominal bank voltages are enabled.
 */
package com.example.mysun.spec

/**
 * Numbers stay as strings, so any parsing happens where they are read; defaults give one MPPT
 * input, a charging factor of 1 and 48 V only.
 */
data class TechnicalInputs(
    var surgePower: String = "",
    var absoluteMaxVoltage: String = "",
    var startVoltage: String = "",

    // solar input limits
    var mpptInputs: String = "1",
    var inputMaxIsc: String = "",
    var inputMaxCurrent: String = "",
    var inputMaxStrings: String = "",
    var inputMaxStringsNoLimit: Boolean = false,
    var maxPvPower: String = "",
    var maxPvPowerNoLimit: Boolean = false,
    var inverterChargeCurrent: String = "",

    // ac output
    var continuousPower: String = "",
    var peakPower: String = "",

    // supported nominal bank voltages
    var supports12: Boolean = false,
    var supports24: Boolean = false,
    var supports48: Boolean = true,

    // environment
    var minAmbient: String = "",
    var maxAmbient: String = "",

    // battery
    var conservativeEnergyVoltage: Boolean = false,
    var inverterDischargeCurrent: String = "",
    var floorVoltage: String = "",
    var maxBatteryVoltage: String = "",
    var chargingWindow: String = "",
    var chargingFactor: String = "1",

    // energy
    var maxEnergyCoverage: String = ""
) {
    /**
     * The list comes out ascending as checked; with defaults it is [48], and with every flag off
     * it is empty.
     */
    fun supportedVoltages(): List<Int> = buildList {
        if (supports12) add(12)
        if (supports24) add(24)
        if (supports48) add(48)
    }
}
