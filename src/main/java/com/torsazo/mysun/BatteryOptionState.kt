/*
 * Holds one battery capacity option as Compose state; the check flag and raw text fields recompose
 * readers whenever they change.
 */
package com.torsazo.mysun

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class BatteryOptionState(val capacityAh: Int) {
    var isChecked by mutableStateOf(false)
    var voltage by mutableStateOf("")
    var dod by mutableStateOf("")
    var price by mutableStateOf("")
}
