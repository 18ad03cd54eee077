/*
 * Holds Compose-observable selection, voltage and price for one panel of fixed wattage; writes
 * trigger recomposition.
 */
package com.torsazo.mysun

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * 태양광 패널 옵션 상태
 */
class PanelOptionState(val capacityWatts: Int) {
    var isChecked by mutableStateOf(false)
    /**
     * Stored as text, starting empty.
     */
    var voltage by mutableStateOf("")
    var price by mutableStateOf("")
}
