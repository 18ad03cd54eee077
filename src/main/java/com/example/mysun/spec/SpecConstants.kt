/*
 * Gathers the numeric inputs for system sizing in one immutable value.
 */
package com.example.mysun.spec

/**
 * Each Double defaults to zero and each battery or panel field defaults to null, so a no-argument
 * instance starts empty and copy can set fields one at a time.
 */
data class SpecConstants(
    val loadPower: Double = 0.0,
    val usageHours: Double = 0.0,
    val totalPower: Double = 0.0,
    val systemVoltage: Double = 0.0,
    val inverterEfficiency: Double = 0.0,
    val pvdcMinimum: Double = 0.0,
    val pvdcMaximum: Double = 0.0,
    val batteryEfficiency: Double = 0.0,
    val peakSunHours: Double = 0.0,
    val panelEnvironmentFactor: Double = 0.0,
    val electricalEfficiency: Double = 0.0,
    val batteryCapacity: Int? = null,
    val batteryVoltage: Double? = null,
    val batteryDOD: Double? = null,
    val panelCapacity: Int? = null,
    val panelVoltage: Double? = null
)
