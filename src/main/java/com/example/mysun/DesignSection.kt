/*
 * Names the three design sections: technical, battery and panel.
 */
package com.example.mysun

enum class DesignSection {
    TECHNICAL,
    BATTERY,
    PANEL
}
