/*
 * Immutable parsed panel data for cost work: wattage, voltage and price.
 */
package com.torsazo.mysun

data class CostPanel(
    val capacityWatts: Int,
    val voltage: Double,
    val price: Double
)
