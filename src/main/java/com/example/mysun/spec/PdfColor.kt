/*
 * Defines RGB colors as plain data values, with a fixed named palette in the companion so drawing
 * operations can refer to shared colors by name.
 */
package com.example.mysun.spec

/** RGB triple, 0..255. */
data class PdfColor(val r: Int, val g: Int, val b: Int) {
    companion object {
        /**
         * The components are written in hex, and the constructor does not check the 0..255 range.
         */
        val white       = PdfColor(0xFF, 0xFF, 0xFF)
        val darkGray    = PdfColor(0x54, 0x54, 0x54)
        val navy        = PdfColor(0x17, 0x17, 0x58)
        val lime        = PdfColor(0xDC, 0xF5, 0x14)
        val amber       = PdfColor(0xF5, 0x9E, 0x0B)
        val slate       = PdfColor(0x0F, 0x17, 0x2A)
        val cloud       = PdfColor(0xF1, 0xF5, 0xF9)
        val success     = PdfColor(0x10, 0xB9, 0x81)
        val footerLine  = PdfColor(0xCB, 0xD5, 0xE1)
        val footerText  = PdfColor(0x47, 0x55, 0x69)
        val footerMuted = PdfColor(0x64, 0x74, 0x8B)
        val warning     = PdfColor(0xB4, 0x53, 0x09)
    }
}
