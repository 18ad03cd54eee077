/*
 * Immutable layout result pairing series and parallel counts with computed figures, checks and
 * equivalent wirings; all default to zero or empty.
 */
package com.example.mysun.spec

data class McArray(
    val series: Int = 0,
    val parallel: Int = 0,
    val stringsPerInput: List<Int> = emptyList(),
    val chargeCoverage: Double = 0.0,
    val harvestedEnergyWh: Double = 0.0,
    val arrayPowerW: Double = 0.0,
    val areaM2: Double? = null,
    val checks: List<McCheck> = emptyList(),
    val equivalentWirings: List<McWiring> = emptyList(),
) {
    /**
     * Recomputed on each access, so it is 0 under the defaults.
     */
    val totalPanels: Int get() = series * parallel
}
