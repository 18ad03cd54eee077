/*
 * Charging coverage choices: AT_LEAST_ONE, or a CUSTOM_MINIMUM.
 */
package com.torsazo.mysun

enum class ChargingCoverageControl {
    AT_LEAST_ONE,
    CUSTOM_MINIMUM
}
