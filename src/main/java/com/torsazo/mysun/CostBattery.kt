/*
 * Immutable parsed battery data for cost work: capacity, voltage, DOD and price.
 */
package com.torsazo.mysun

data class CostBattery(
    val capacityAh: Int,
    val voltage: Double,
    val dod: Double,
    val price: Double
)
