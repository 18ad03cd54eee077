package com.example.mysun.spec

/**
 * One parameter check row: the value, the limit and its kind, and whether it passed.
 */

data class McCheck(
    val key: String = "",
    val inputNumber: Int = 0,
    val value: Double = 0.0,
    val limit: Double = 0.0,
    val isUpperLimit: Boolean = true,
    val unit: String = "",
    val passed: Boolean = false,
    val skippedNoLimit: Boolean = false,
)
