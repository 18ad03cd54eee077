/*
 * Holds the fifteen design inputs as text, each starting as an empty string. Data-class equality
 * and copy cover every field.
 */
package com.example.mysun.spec

/**
 * Every property is a var, so an instance can be edited in place as well as copied.
 */
data class SpecDesignInputs(
    var loadPower: String = "",
    var usageHours: String = "",
    var inverterEfficiency: String = "",
    var pvdcMaximum: String = "",
    var pvdcMinimum: String = "",
    var batteryCapacity: String = "",
    var batteryVoltage: String = "",
    var batteryEfficiency: String = "",
    var batteryDOD: String = "",
    var panelCapacity: String = "",
    var panelVoltage: String = "",
    var panelEnvironmentFactor: String = "",
    var peakSunHours: String = "",
    var electricalEfficiency: String = "",
    var chargingCoverageTarget: String = "",
)
