// Stand-in for android.graphics.pdf.PdfDocument, whose native part Robolectric lacks: a Robolectric
// shadow (set in robolectric.properties) that gives each page a Canvas over a bitmap, so the app
// draws its pages as on a device, and writes the finished pages into a PDF file, one full-page
// image a page. It needs Robolectric's NATIVE graphics mode, in which a Canvas draws text and lines.
package com.example.mysun

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers

@Implements(PdfDocument::class)
class PdfDocumentStandIn {
    @RealObject
    private lateinit var real: PdfDocument
    private val pages = mutableListOf<Pair<PdfDocument.PageInfo, Bitmap>>()
    private var current: Pair<PdfDocument.PageInfo, Bitmap>? = null
    private var closed = false

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        check(!closed) { "document is closed!" }
        check(current == null) { "current page not finished!" }
        val bitmap = Bitmap.createBitmap(info.pageWidth * SCALE, info.pageHeight * SCALE, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap).apply { scale(SCALE.toFloat(), SCALE.toFloat()) }
        current = info to bitmap
        val constructor = PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(canvas, info)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        check(!closed) { "document is closed!" }
        pages += checkNotNull(current) { "no page started" }
        current = null
    }

    @Implementation
    fun close() {
        closed = true
        // Releases the guard the real constructor opened, as the real close does.
        ReflectionHelpers.callInstanceMethod<Any>(ReflectionHelpers.getField<Any>(real, "mCloseGuard"), "close")
    }

    /** Writes a PDF 1.4 file: catalog, page tree, and per page its content stream and image. */
    @Implementation
    fun writeTo(out: OutputStream) {
        check(!closed) { "document is closed!" }
        val file = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun obj(body: String, stream: ByteArray? = null) {
            offsets += file.size()
            file.write("${offsets.size} 0 obj\n$body\n".toByteArray(Charsets.ISO_8859_1))
            if (stream != null) file.write(stream + "\nendstream".toByteArray())
            file.write("\nendobj\n".toByteArray())
        }
        file.write("%PDF-1.4\n".toByteArray())
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        obj("<< /Type /Pages /Count ${pages.size} /Kids [${pages.indices.joinToString(" ") { "${3 + it * 3} 0 R" }}] >>")
        pages.forEachIndexed { i, (info, bitmap) ->
            val n = 3 + i * 3
            val w = info.pageWidth
            val h = info.pageHeight
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Contents ${n + 1} 0 R /Resources << /XObject << /Im$i ${n + 2} 0 R >> >> >>")
            val content = "q $w 0 0 $h 0 0 cm /Im$i Do Q".toByteArray()
            obj("<< /Length ${content.size} >>\nstream", content)
            val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
            val raw = ByteArray(pixels.size * 3)
            pixels.forEachIndexed { k, p -> raw[3 * k] = (p shr 16).toByte(); raw[3 * k + 1] = (p shr 8).toByte(); raw[3 * k + 2] = p.toByte() }
            val rgb = ByteArrayOutputStream().also { bytes -> DeflaterOutputStream(bytes).use { it.write(raw) } }.toByteArray()
            obj("<< /Type /XObject /Subtype /Image /Width ${bitmap.width} /Height ${bitmap.height} /ColorSpace /DeviceRGB " +
                "/BitsPerComponent 8 /Filter /FlateDecode /Length ${rgb.size} >>\nstream", rgb)
        }
        val xref = file.size()
        file.write(("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n" +
            offsets.joinToString("") { "%010d 00000 n \n".format(it) } +
            "trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toByteArray())
        file.writeTo(out)
    }

    private companion object {
        const val SCALE = 2
    }
}
