/*
 * Two choices of voltage basis: the actual voltage or a conservative class voltage.
 */
package com.example.mysun.spec

enum class EnergyVoltageOption {
    ActualVoltage,
    ConservativeClassVoltage
}
