/*
 * Exports the All-results and cost reports to PDF and checks the written file. Each test fills the
 * session with samples, produces a result and clicks the export button. It then answers the
 * create-document request itself through answerPicker. savedPages waits for the outcome toast and
 * counts the page objects in the file's bytes. The expected count comes from a SpecPdfBuilder run
 * on the same inputs.
 */
package com.example.mysun

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.example.mysun.licensing.LicenseState
import com.example.mysun.spec.SpecLanguage
import com.example.mysun.spec.SpecPdfBuilder
import com.example.mysun.spec.SpecSamples
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** PDF export from the All-results and cost result screens (job 15), with the picker answered. */
@RunWith(RobolectricTestRunner::class)
class PdfExportTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val tx = Tx(SpecLanguage.EN)
    private val session = SpecSession()
    /**
     * One temp file per test instance receives every write to the registered URI and is deleted
     * when the JVM exits.
     */
    private val file = File.createTempFile("report", ".pdf").apply { deleteOnExit() }

    private fun show() {
        session.design = SpecSamples.design()
        session.technical = SpecSamples.technical()
        session.batteryDatasheet = SpecSamples.battery()
        session.panelDatasheet = SpecSamples.panel()
        rule.setContent { SolarCalculatorApp(LicenseState.TRIAL, session = session, onLicenseStateChanged = {}) }
        rule.onNodeWithText(tx("ok")).performClick() // the methodology notice of the start
    }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /** Answers the CreateDocument picker the export button opened; a null [uri] cancels it. */
    private fun answerPicker(uri: Uri?) {
        val activity = shadowOf(rule.activity)
        val request = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        assertEquals("application/pdf", request.type)
        // The stream is registered only for a real URI, so a cancelled picker has nowhere to write
        // and the file stays empty.
        if (uri != null) shadowOf(rule.activity.contentResolver).registerOutputStream(uri, FileOutputStream(file))
        rule.runOnIdle {
            if (uri == null) activity.receiveResult(request, Activity.RESULT_CANCELED, null)
            else activity.receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    /** Waits for the writer thread's outcome toast, then gives the page count of the written file. */
    private fun savedPages(): Int {
        rule.waitUntil(30_000) { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals(MobileTexts.t("pdfSaved", SpecLanguage.EN), ShadowToast.getTextOfLatestToast())
        // ISO-8859-1 maps each byte to exactly one char, so binary content survives the conversion
        // and character offsets equal byte offsets.
        val pdf = String(file.readBytes(), Charsets.ISO_8859_1)
        assertEquals("%PDF", pdf.take(4))
        // The word boundary and the negative lookahead count "/Type /Page" entries but skip "/Type
        // /Pages". For example, a three-page file with one /Pages node gives 3.
        return Regex("/Type /Page\\b(?!s)").findAll(pdf).count()
    }

    /**
     * Only the size of the page list this builder returns is used, as the expected page count.
     */
    private fun builder() = SpecPdfBuilder(SpecPdfAndroid.measure, "", true)

    @Test
    fun allResultsPrintWritesTheSystemReportOnePageEachToThePickedUri() {
        show()
        click(tx("allResults"))
        val view = session.result as SpecResultView.All
        click(tx("printResults"))
        answerPicker(Uri.parse("content://reports/system.pdf"))
        // The result view is read before export, so the expected count is built from the same
        // inputs and results that were printed.
        assertEquals(builder().mainReport(view.inputs, view.results).size, savedPages())
    }

    @Test
    fun cancelledPickerWritesNothingAndShowsNoDialog() {
        show()
        click(tx("allResults"))
        click(tx("printResults"))
        answerPicker(null)
        // After a cancel, no creating dialog appears, no toast is posted even once the looper has
        // run, and the file has zero bytes.
        rule.onNodeWithText(tx("creatingPDF")).assertDoesNotExist()
        ShadowLooper.idleMainLooper()
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(0L, file.length())
    }

    @Test
    fun costResultExportWritesTheCostReport() {
        // Pushing COST before show makes the app open on the cost screen with the sample cost
        // form.
        session.push(SpecScreen.COST)
        session.cost = SpecSamples.costForm()
        show()
        click(tx("calculateLowestCost"))
        val view = session.result as SpecResultView.Cost
        click(tx("exportPDF"))
        answerPicker(Uri.parse("content://reports/cost.pdf"))
        assertEquals(builder().costReport(view.report).size, savedPages())
    }
}
