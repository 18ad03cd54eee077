/*
 * Mutable panel datasheet fields stored as text, empty by default, plus Boolean flags
 * useSafeDefaults and betaVocInVolts, both initially false.
 */
package com.example.mysun.spec

data class PanelDatasheet(
    var voc: String = "",
    var imp: String = "",
    var isc: String = "",
    var betaVmp: String = "",
    var betaVoc: String = "",
    var noct: String = "",
    var useSafeDefaults: Boolean = false,
    var area: String = "",
    var maxSystemVoltage: String = "",
    var maxOperatingTemp: String = "",
    var betaVocInVolts: Boolean = false
)
