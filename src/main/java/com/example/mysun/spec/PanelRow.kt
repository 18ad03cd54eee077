/*
 * Holds one panel capacity option plus its optional display details.
 */
package com.example.mysun.spec

data class PanelRow(
    val capacityWatts: Int,
    val selected: Boolean = false,
    val voltage: String = "",
    val price: String = "",
    val datasheet: PanelDatasheet = PanelDatasheet()
)
