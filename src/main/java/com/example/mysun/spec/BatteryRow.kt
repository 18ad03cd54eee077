/*
 * One battery choice: integer amp-hour capacity, selection flag, text fields and a datasheet.
 */
package com.example.mysun.spec

data class BatteryRow(
    val capacityAh: Int,
    val selected: Boolean = false,
    val voltage: String = "",
    val dod: String = "",
    val price: String = "",
    val datasheet: BatteryDatasheet = BatteryDatasheet()
)
