/*
 * Wiring layout given as series and parallel counts, without defaults.
 */
package com.example.mysun.spec

data class McWiring(
    val series: Int,
    val parallel: Int
)
