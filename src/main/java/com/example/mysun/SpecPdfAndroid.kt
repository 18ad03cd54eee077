/*
 * Turns the page drawing steps produced by a SpecPdfBuilder into an Android PdfDocument and writes
 * it to a content URI. write loads the logo and hands the builder the shared text measurer, a
 * timestamp and whether a logo exists. It then draws each page's ops in order onto that page's
 * canvas. writeAsync runs write on a background thread and delivers the Boolean result through a
 * Handler.
 */
package com.example.mysun

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Handler
import com.example.mysun.spec.PdfColor
import com.example.mysun.spec.PdfOp
import com.example.mysun.spec.PdfPageOps
import com.example.mysun.spec.PdfTextMeasure
import com.example.mysun.spec.SpecPdfBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SpecPdfAndroid {
    /**
     * Widths come from the same Paint setup that Text ops are drawn with, so the builder's layout
     * matches the drawn text.
     */
    val measure = PdfTextMeasure { text, size, bold -> paint(size, bold).measureText(text) }

    private fun paint(size: Float, bold: Boolean, color: PdfColor? = null) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = size
        typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        color?.let { this.color = Color.rgb(it.r, it.g, it.b) }
    }

    /**
     * Locale.US keeps day and month names in English whatever the device locale is.
     */
    fun timestamp() = SimpleDateFormat("EEEE, dd MMMM yyyy - HH:mm:ss", Locale.US).format(Date())
    /**
     * Appends the current time as yyyyMMdd_HHmmss and a .pdf extension to the base name.
     */
    fun fileName(base: String) = "${base}_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())}.pdf"

    fun write(context: Context, uri: Uri, build: (SpecPdfBuilder) -> List<PdfPageOps>): Boolean {
        // A missing or undecodable logo leaves this null; the builder is told, and Logo ops are
        // then skipped.
        val logo = runCatching { BitmapFactory.decodeResource(context.resources, R.drawable.mysun_logo) }.getOrNull()
        val pages = build(SpecPdfBuilder(measure, timestamp(), logo != null))
        // With no pages, nothing is opened or written and the result is false.
        if (pages.isEmpty()) return false
        val doc = PdfDocument()
        try {
            pages.forEachIndexed { index, page ->
                // A4 page size in points
                val info = PdfDocument.PageInfo.Builder(SpecPdfBuilder.PageWidth.toInt(), SpecPdfBuilder.PageHeight.toInt(), index + 1).create()
                val pdfPage = doc.startPage(info)
                val canvas = pdfPage.canvas
                page.ops.forEach { op ->
                    when (op) {
                        is PdfOp.Rect -> canvas.drawRoundRect(RectF(op.x, op.y, op.x + op.w, op.y + op.h), op.radius, op.radius, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = Color.rgb(op.color.r, op.color.g, op.color.b) })
                        is PdfOp.Text -> {
                            val p = paint(op.size, op.bold, op.color)
                            // With centered set, op.x is the text's horizontal centre rather than
                            // its left edge.
                            if (op.centered) p.textAlign = Paint.Align.CENTER
                            // drawText places the baseline at y, so adding 0.8 of the size treats
                            // op.y as the text's top; size 10 at y 100 draws the baseline at 108.
                            canvas.drawText(op.text, op.x, op.y + op.size * 0.8f, p)
                        }
                        is PdfOp.Line -> canvas.drawLine(op.x1, op.y1, op.x2, op.y2, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(op.color.r, op.color.g, op.color.b); strokeWidth = op.width })
                        is PdfOp.Logo -> logo?.let { canvas.drawBitmap(it, null, RectF(op.x, op.y, op.x + op.w, op.y + op.h), Paint(Paint.ANTI_ALIAS_FLAG)) }
                    }
                }
                doc.finishPage(pdfPage)
            }
            // A null stream throws here and is caught below, so the result becomes false.
            val output = context.contentResolver.openOutputStream(uri) ?: error("Unable to open the PDF destination.")
            output.use(doc::writeTo)
            return true
        } catch (error: Exception) {
            error.printStackTrace()
            return false
        } finally {
            // Closes the document on every path, ignoring close failures so they cannot replace
            // the result.
            runCatching { doc.close() }
        }
    }

    fun writeAsync(
        context: Context,
        uri: Uri,
        handler: Handler,
        build: (SpecPdfBuilder) -> List<PdfPageOps>,
        done: (Boolean) -> Unit
    ) {
        // The thread keeps the application context, not the caller's context.
        val appContext = context.applicationContext
        Thread({
            // Any throwable escaping write becomes false.
            val success = runCatching { write(requireNotNull(appContext), uri, build) }.getOrDefault(false)
            // done runs on the handler's thread.
            handler.post { done(success) }
        }, "MySunSpecPdfWriter").start()
    }
}
