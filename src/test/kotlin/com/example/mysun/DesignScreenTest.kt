package com.example.mysun

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.mysun.licensing.LicenseState
import com.example.mysun.spec.BatteryDatasheet
import com.example.mysun.spec.PanelDatasheet
import com.example.mysun.spec.SpecDesignInputs
import com.example.mysun.spec.SpecLanguage
import com.example.mysun.spec.TechnicalInputs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The design screen as the app shows it during a trial (jobs 10–14, 19). */
@RunWith(RobolectricTestRunner::class)
class DesignScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val tx = Tx(SpecLanguage.EN)
    private val session = SpecSession()

    private fun show(complete: Boolean = true) {
        if (complete) {
            // 1000 W for 5 h on 12 V batteries; every datasheet field filled.
            session.design = SpecDesignInputs("1000", "5", "0.9", "450", "120", "100", "12", "0.9", "0.8", "400", "41", "0.8", "5", "0.9", "1")
            session.technical = TechnicalInputs(
                surgePower = "2000", absoluteMaxVoltage = "500", startVoltage = "150", inputMaxIsc = "20",
                inputMaxCurrent = "18", inputMaxStringsNoLimit = true, maxPvPowerNoLimit = true,
                inverterChargeCurrent = "100", continuousPower = "3000", peakPower = "6000",
                inverterDischargeCurrent = "100", floorVoltage = "42", maxBatteryVoltage = "58",
                minAmbient = "0", maxAmbient = "40", chargingWindow = "6", maxEnergyCoverage = "1.5",
            )
            session.batteryDatasheet = BatteryDatasheet("100", "200", "50", "14.6", maxSeriesNoLimit = true, maxParallelNoLimit = true)
            session.panelDatasheet = PanelDatasheet("49", "9.8", "10.4", "-0.35", "-0.28", "45", maxSystemVoltage = "1000")
        }
        rule.activity.setContent { SolarCalculatorApp(LicenseState.TRIAL, session = session, onLicenseStateChanged = {}) }
    }

    private fun click(key: String) = rule.onNodeWithText(tx(key)).performScrollTo().performClick()
    private fun field(labelKey: String) = rule.onNodeWithText(tx(labelKey)).performScrollTo()
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun energyPreviewShowsFieldErrorsThenEnergyAndVoltage() {
        show(complete = false)
        click("calculateEnergy")
        rule.onNode(hasText(tx("powerW")) and hasText(tx("required"))).assertExists()
        field("powerW").performTextInput("500")
        field("usageHours").performTextInput("0")
        click("calculateEnergy")
        rule.onNode(hasText(tx("usageHours")) and hasText(tx("greaterThanZero"))).assertExists()
        field("usageHours").performTextReplacement("3")
        click("calculateEnergy")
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
        rule.onNode(hasText(tx("powerW")) and hasText("1000")).assertExists()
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
        session.technical = session.technical.copy(surgePower = "")
        session.batteryDatasheet = BatteryDatasheet()
        session.panelDatasheet = session.panelDatasheet.copy(voc = "")
        click("minimumRequirements")
        rule.onAllNodesWithText("!").assertCountEquals(3)
        rule.onAllNodesWithText(tx("batteryConfiguration")).assertCountEquals(0)
        rule.onNode(hasText(tx("mcSurgePower")) and hasText(tx("required"))).assertIsFocused()
        rule.onNode(hasText(tx("mcBatteryDischarge")) and hasText(tx("required"))).assertExists()
        rule.onNode(hasText(tx("mcPanelVoc")) and hasText(tx("required"))).assertExists()
    }

    @Test
    fun helpButtonOpensItsText() {
        show(complete = false)
        rule.onAllNodesWithText("?")[0].performClick()
        rule.onNodeWithText(tx("inverterHelp")).assertExists()
        rule.onNodeWithText(tx("ok")).performClick()
        rule.onAllNodesWithText(tx("inverterHelp")).assertCountEquals(0)
    }

    @Test
    fun backClosesAResultFirstThenLeavesAScreen() {
        show()
        click("minimumRequirements")
        back()
        rule.onNodeWithText(tx("calculateEnergy")).assertExists()
        assertFalse(rule.activity.isFinishing)
        click("mcQTitle")
        assertEquals(SpecScreen.QUICK, session.screen)
        back()
        assertEquals(SpecScreen.DESIGN, session.screen)
    }

    @Test
    fun loneVoltageErrorShowsAWarningDialog() {
        show()
        session.technical = session.technical.copy(supports48 = false)
        click("minimumRequirements")
        rule.onNodeWithText(tx("warning")).assertExists()
        rule.onNodeWithText(tx("mcErrInverterVoltages")).assertExists()
        rule.onNodeWithText(tx("ok")).performClick()
        rule.onAllNodesWithText(tx("warning")).assertCountEquals(0)
    }
}
