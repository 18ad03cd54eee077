/*
 * Models page drawing as a closed set of value operations: filled rectangles, lines, text runs and
 * a logo box.
 */
package com.example.mysun.spec

/** A single drawing operation on a page. */
sealed class PdfOp {
    data class Rect(
        val x: Float, val y: Float, val w: Float, val h: Float,
        val color: PdfColor, val radius: Float = 0f
    ) : PdfOp()

    data class Line(
        val x1: Float, val y1: Float, val x2: Float, val y2: Float,
        val color: PdfColor, val width: Float = 1f
    ) : PdfOp()

    /**
     * Centered defaults to false, so callers that leave it out get text that is not centered.
     */
    data class Text(
        val text: String, val x: Float, val y: Float,
        val size: Float, val bold: Boolean, val color: PdfColor, val centered: Boolean = false
    ) : PdfOp()

    data class Logo(val x: Float, val y: Float, val w: Float, val h: Float) : PdfOp()
}
