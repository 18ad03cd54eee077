/*
 * Two area choices, UNLIMITED or LIMITED, with no data attached.
 */
package com.torsazo.mysun

enum class AreaControl {
    UNLIMITED,
    LIMITED
}
