/*
 * SpecPdfBuilder turns sizing results and cost reports into pages of drawing ops, which the tests
 * read back as PdfOp.Text entries. A fake text measure keeps the layout the same on every run
 * without any font. The checks cover titles, result lines, the running footer with page numbers,
 * the logo and the file names.
 */
package com.example.mysun.spec

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SpecPdfBuilderTest {
    private val en = SpecLanguage.EN
    /**
     * Each character counts as half the font size wide and the third argument is ignored, so 10
     * characters at size 12 measure 60.
     */
    private val measure = PdfTextMeasure { text, size, _ -> text.length * size * 0.5f }

    /**
     * Flattens the pages in order, so texts keep page order followed by drawing order.
     */
    private fun texts(pages: List<PdfPageOps>) = pages.flatMap { it.ops }.filterIsInstance<PdfOp.Text>()

    @Test
    fun mainReportPagesCarryTheResults() {
        val single = MinimumCostEngine.runSingleCase(
            SpecInputs.buildSingleCase(SpecSamples.design(), SpecSamples.technical(), SpecSamples.battery(), SpecSamples.panel()),
            en,
        )
        val results = SpecAllResults(
            SpecInputs.toSizingSummary(single.minimum!!, single.full, false),
            SpecInputs.toSizingSummary(single.maximum!!, single.full, true),
        )
        val pages = SpecPdfBuilder(measure, "today", false).mainReport(SpecSamples.design(), results)
        val lines = texts(pages).map { it.text }
        // At least two pages, so the test also covers the page break and the page 2 footer.
        assertTrue(pages.size >= 2)
        assertTrue(SpecPdfBuilder.MainTitle in lines)
        assertTrue("Total Batteries: 6" in lines && "Total Batteries: 8" in lines)
        assertTrue("System Voltage: 24 V" in lines)
        assertTrue("MySun Solar Calculator - ${SpecPdfBuilder.MainTitle} (page 2)" in lines)
        // Body text stays above the footer rule; only the centred footer lines go below it.
        assertTrue(texts(pages).filter { !it.centered }.all { it.y <= 747f })
        assertEquals(pages.size * 4, texts(pages).count { it.centered })
    }

    @Test
    fun costReportPagesCarryTheCost() {
        val report = CostForms.calculate(SpecSamples.costForm(), en, "$", "USD").first!!
        val pages = SpecPdfBuilder(measure, "today", true).costReport(report)
        val lines = texts(pages).map { it.text }
        assertTrue(SpecPdfBuilder.CostTitle in lines)
        // The amount follows the symbol and a space, with no trailing decimal zeros.
        assertTrue("Minimum Total Cost: $ 1200" in lines)
        assertTrue("2 Series x 3 Parallel" in lines)
        assertTrue(pages.first().ops.any { it is PdfOp.Logo })
        // The file name depends on the kind of report: a cost result gives
        // Optimal_Cost_Report_x.pdf and a quick result Quick_Estimate_Report_x.pdf.
        assertEquals("Optimal_Cost_Report_x.pdf", SpecPdfBuilder(measure, "today", false).fileName(report, "x"))

        val quick = QuickForms.calculate(SpecSamples.quick(), en, "$", "USD").first!!
        val quickLines = texts(SpecPdfBuilder(measure, "today", false).costReport(quick)).map { it.text }
        assertTrue(SpecPdfBuilder.QuickTitle in quickLines)
        // A quick report gets its own title and a line that starts with "Preliminary estimate".
        assertTrue(quickLines.any { it.startsWith("Preliminary estimate") })
        assertEquals("Quick_Estimate_Report_x.pdf", SpecPdfBuilder(measure, "today", false).fileName(quick, "x"))
    }
}
