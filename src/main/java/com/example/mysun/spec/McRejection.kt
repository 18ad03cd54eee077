package com.example.mysun.spec

/**
 * A rejected (battery, parallel strings, panel) combination.
 *
 * [key] identifies the rejection reason; [detail] is a human-readable
 * explanation of it.
 */
data class McRejection(
    val batteryName: String = "",
    val parallelStrings: Int? = null,
    val panelName: String = "",
    val key: String = "",
    val detail: String = ""
)
