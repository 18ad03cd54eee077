package com.example.mysun.spec

/** Mode settings carried over from quick sizing. */
data class QuickModeTransfer(
    val energyRange: Boolean,
    val chargingCustom: Boolean,
    val minChargingCoverage: String,
    val areaLimited: Boolean,
    val availableArea: String,
    val installationPerPanel: String,
)
