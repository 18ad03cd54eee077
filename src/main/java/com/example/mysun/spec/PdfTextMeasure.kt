package com.example.mysun.spec

/** Text measurement abstraction. */
fun interface PdfTextMeasure {
    /**
     * Width depends on bold as well as size, so pass both.
     */
    fun width(text: String, size: Float, bold: Boolean): Float
}
