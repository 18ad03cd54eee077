/*
 * Runs SolarCalculatorApp in trial state on a plain ComponentActivity with one SpecSession, and
 * looks up every label through Tx in English. show fills the session with the sample inputs unless
 * told not to, sets the content and dismisses the notice shown at start; every test calls it
 * first. Tests then change session fields, click buttons by text key and check dialogs, badges,
 * focus and back navigation. The last test checks the PDF file written through a content URI.
 */
package com.example.mysun

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.mysun.licensing.LicenseState
import com.example.mysun.spec.SpecLanguage
import com.example.mysun.spec.SpecSamples
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** The design screen as the app shows it during a trial (jobs 10–15, 19). */
@RunWith(RobolectricTestRunner::class)
class DesignScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * Keys resolve to the English strings from the text table, so a change of wording there does
     * not break these tests.
     */
    private val tx = Tx(SpecLanguage.EN)
    private val session = SpecSession()

    private fun show(complete: Boolean = true) {
        // With complete false, the session fields stay as a new SpecSession holds them, which lets
        // the test provoke the validation messages.
        if (complete) {
            session.design = SpecSamples.design()
            session.technical = SpecSamples.technical()
            session.batteryDatasheet = SpecSamples.battery()
            session.panelDatasheet = SpecSamples.panel()
        }
        rule.setContent { SolarCalculatorApp(LicenseState.TRIAL, session = session, onLicenseStateChanged = {}) }
        rule.onNodeWithText(tx("ok")).performClick() // the methodology notice of the start
    }

    /**
     * Both helpers scroll before acting, so fields and buttons further down the screen can be
     * reached.
     */
    private fun click(key: String) = rule.onNodeWithText(tx(key)).performScrollTo().performClick()
    private fun field(labelKey: String) = rule.onNodeWithText(tx(labelKey)).performScrollTo()
    /**
     * runOnIdle sends the back press through the activity's dispatcher on the UI thread once
     * composition is idle.
     */
    private fun back() = rule.runOnIdle { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun energyPreviewShowsFieldErrorsThenEnergyAndVoltage() {
        show(complete = false)
        click("calculateEnergy")
        rule.onNodeWithText(tx("required")).assertExists()
        field("powerW").performTextInput("500")
        // A value of zero hours replaces the "required" error with "greaterThanZero", as the
        // following checks show.
        field("usageHours").performTextInput("0")
        click("calculateEnergy")
        rule.onNodeWithText(tx("greaterThanZero")).assertExists()
        rule.onAllNodesWithText(tx("required")).assertCountEquals(0)
        field("usageHours").performTextReplacement("3")
        click("calculateEnergy")
        // 500 W for 3 hours gives 1500 Wh, and the screen pairs that demand with a 24 V system
        // voltage.
        rule.onNodeWithText("${tx("energyDemand")}: 1500 Wh").assertExists()
        rule.onNodeWithText("${tx("systemVoltage")}: 24 V").assertExists()
        rule.onAllNodesWithText(tx("greaterThanZero")).assertCountEquals(0)
    }

    @Test
    fun minimumRequirementsResultClosesBackToKeptInputs() {
        show()
        click("minimumRequirements")
        rule.onNodeWithText(tx("batteryConfiguration")).assertExists()
        rule.onNodeWithText(tx("panelConfiguration")).performScrollTo()
        rule.onNodeWithText(tx("totalPanels")).assertExists()
        click("close")
        rule.onAllNodesWithText(tx("batteryConfiguration")).assertCountEquals(0)
        // The power field still holds 500 after closing, which shows the result closed back to the
        // same inputs rather than to an empty form.
        rule.onNode(hasText(tx("powerW")) and hasText("500")).assertExists()
    }

    @Test
    fun maximumRequirementsAndAllResultsShowTheirProfiles() {
        show()
        click("maximumRequirements")
        rule.onNodeWithText(tx("maximumRequirements")).assertExists()
        rule.onNodeWithText(tx("batteryConfiguration")).assertExists()
        click("close")
        click("allResults")
        rule.onNodeWithText(tx("mcDetailsTitle") + " — " + tx("minimum")).performScrollTo()
        rule.onNodeWithText(tx("mcDetailsTitle") + " — " + tx("maximum")).performScrollTo()
    }

    @Test
    fun incompleteDesignOpensFailingSectionsWithBadgesAndFocusesFirstError() {
        show()
        // The three blanks fall in three different sections and are made after show but before the
        // click, so three "!" badges and three "required" messages are expected.
        session.technical = session.technical.copy(surgePower = "")
        session.batteryDatasheet = session.batteryDatasheet.copy(chargeVoltage = "")
        session.panelDatasheet = session.panelDatasheet.copy(voc = "")
        click("minimumRequirements")
        rule.mainClock.advanceTimeBy(300)
        rule.onAllNodesWithText("!").assertCountEquals(3)
        rule.onAllNodesWithText(tx("batteryConfiguration")).assertCountEquals(0)
        // Surge power is expected to be the first failing field, so it is the one that receives
        // focus.
        rule.onNodeWithText(tx("mcSurgePower")).assertIsFocused()
        rule.onNodeWithText(tx("mcBatteryChargeVoltage")).assertExists()
        rule.onNodeWithText(tx("mcPanelVoc")).assertExists()
        rule.onAllNodesWithText(tx("required")).assertCountEquals(3)
    }

    @Test
    fun helpButtonOpensItsText() {
        show(complete = false)
        // The first "?" button opens the inverter help, as the next assertion shows.
        rule.onAllNodesWithText("?")[0].performClick()
        rule.onNodeWithText(tx("inverterHelp")).assertExists()
        rule.onNodeWithText(tx("ok")).performClick()
        rule.onAllNodesWithText(tx("inverterHelp")).assertCountEquals(0)
    }

    @Test
    fun backClosesAResultFirstThenLeavesAScreen() {
        show()
        click("minimumRequirements")
        // The first back press only closes the result view; the activity keeps running and the
        // design form is visible again.
        back()
        rule.onNodeWithText(tx("calculateEnergy")).assertExists()
        assertFalse(rule.activity.isFinishing)
        click("mcQTitle")
        assertEquals(SpecScreen.QUICK, session.screen)
        // From the quick screen, back returns the session to DESIGN.
        back()
        assertEquals(SpecScreen.DESIGN, session.screen)
    }

    @Test
    fun loneVoltageErrorShowsAWarningDialog() {
        show()
        // With 24 V and 48 V turned off, the inverter voltage error appears in a warning dialog
        // instead of as field badges.
        session.technical = session.technical.copy(supports24 = false, supports48 = false)
        click("minimumRequirements")
        rule.onNodeWithText(tx("warning")).assertExists()
        rule.onNode(hasText(tx("mcErrInverterVoltages")) and hasAnyAncestor(isDialog())).assertExists()
        rule.onNodeWithText(tx("ok")).performClick()
        rule.onAllNodesWithText(tx("warning")).assertCountEquals(0)
    }

    @Test
    fun printResultsWritesTheSystemReportPdf() {
        show()
        click("printResults")
        val activity = shadowOf(rule.activity)
        // The click starts a create-document request, which the test reads from the shadow
        // activity and answers itself.
        val request = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        val file = File.createTempFile("report", ".pdf").apply { deleteOnExit() }
        val uri = Uri.parse("content://reports/system.pdf")
        // Registering the output stream makes anything written to the content URI land in the temp
        // file.
        shadowOf(rule.activity.contentResolver).registerOutputStream(uri, FileOutputStream(file))
        rule.runOnIdle { activity.receiveResult(request, Activity.RESULT_OK, Intent().setData(uri)) }
        // The report is written on its own thread, which posts the outcome to the main looper.
        rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals(MobileTexts.t("pdfSaved", SpecLanguage.EN), ShadowToast.getTextOfLatestToast())
        // Only the first four bytes are checked, and they must be the PDF header.
        assertEquals("%PDF", String(file.readBytes().copyOf(4)))
    }
}
