/*
 * Holds one panel type's ratings and size, each kept as text rather than as a number.
 */
package com.example.mysun.spec

data class QuickPanelType(
    val name: String,
    val power: String,
    val vmp: String,
    val imp: String,
    val voc: String,
    val isc: String,
    val betaVocVoltsPerC: String,
    val noct: String,
    val areaM2: String
)
