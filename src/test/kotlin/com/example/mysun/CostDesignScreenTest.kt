/*
 * Drives the lowest-cost flow on MainActivity with one SpecSession. Tests set session fields, and
 * show then replaces the activity's content with SpecNavigation in English. Tests click buttons
 * and read the result, warning or cost form back from the session. costForm marks the 400 W and
 * 450 W panels and the 100 Ah and 200 Ah batteries as selected, priced and given datasheets. Only
 * the 200 Ah battery's price can be varied, which lets a test provoke a missing-price warning.
 */
package com.example.mysun

import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.example.mysun.spec.BatteryDatasheet
import com.example.mysun.spec.CostForm
import com.example.mysun.spec.DecimalText
import com.example.mysun.spec.PanelDatasheet
import com.example.mysun.spec.SpecDesignInputs
import com.example.mysun.spec.SpecLanguage
import com.example.mysun.spec.SpecTexts
import com.example.mysun.spec.TechnicalInputs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CostDesignScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * JUnit creates a new test instance for each test, so each test gets its own session and
     * changes to it never reach another test.
     */
    private val session = SpecSession()

    /**
     * Values are given as text, as the form fields hold them. Both NoLimit flags are true, so no
     * string-count or PV-power limit value is supplied.
     */
    private val technical = TechnicalInputs(
        surgePower = "1500", absoluteMaxVoltage = "150", startVoltage = "0", mpptInputs = "1",
        inputMaxIsc = "40", inputMaxCurrent = "40", inputMaxStringsNoLimit = true, maxPvPowerNoLimit = true,
        inverterChargeCurrent = "100", inverterDischargeCurrent = "150", continuousPower = "1500",
        peakPower = "3000", supports12 = true, supports24 = true, supports48 = true,
        minAmbient = "0", maxAmbient = "40", floorVoltage = "20", maxBatteryVoltage = "32",
        chargingWindow = "6", chargingFactor = "1",
    )
    private val panelSheet = PanelDatasheet(voc = "49.7", imp = "10.84", isc = "11.36", useSafeDefaults = true, maxSystemVoltage = "1000")
    private val batterySheet = BatteryDatasheet(
        dischargeCurrent = "100", surgeCurrent = "200", chargeCurrent = "100", chargeVoltage = "14.6",
        maxSeriesNoLimit = true, maxParallelNoLimit = true,
    )

    private fun show() {
        // setContent replaces the rule's activity content, so the test sees SpecNavigation for
        // this session rather than the activity's own start screen. The two callbacks are lambdas
        // that do nothing.
        compose.activity.setContent {
            // Forcing English lets the literal texts used below, such as "Lowest Cost", match the
            // screen.
            CompositionLocalProvider(LocalAppLanguage provides AppLanguage.ENGLISH) {
                SpecNavigation(session, {}, {})
            }
        }
        compose.waitForIdle()
    }

    /** Two panels and two batteries selected, priced and with datasheets; [batteryPrice] for the 200 Ah. */
    private fun costForm(batteryPrice: String = "260") = CostForm(
        loadPower = "500", usageHours = "4", inverterEfficiency = "0.9", batteryEfficiency = "0.9",
        pvdcMinimum = "40", pvdcMaximum = "145", peakSunHours = "5", panelEnvironment = "0.85",
        electricalEfficiency = "0.85", technical = technical,
    ).let { f ->
        f.copy(
            panels = f.panels.map {
                // Rows are matched by capacity, so only these two panel rows of the default list
                // change and every other row is kept as it is.
                when (it.capacityWatts) {
                    400 -> it.copy(selected = true, voltage = "37", price = "120", datasheet = panelSheet)
                    450 -> it.copy(selected = true, voltage = "41.5", price = "130", datasheet = panelSheet)
                    else -> it
                }
            },
            batteries = f.batteries.map {
                when (it.capacityAh) {
                    100 -> it.copy(selected = true, voltage = "12.8", dod = "0.8", price = "150", datasheet = batterySheet)
                    // Only the 200 Ah price is a parameter; passing an empty string leaves that
                    // one selected battery without a price.
                    200 -> it.copy(selected = true, voltage = "12.8", dod = "0.8", price = batteryPrice, datasheet = batterySheet)
                    else -> it
                }
            },
        )
    }

    @Test
    fun lowestCostButtonOpensTheCostScreenPrefilled() {
        // The design uses 400 W panels and 200 Ah batteries, and the test expects the cost form to
        // inherit them as selected rows.
        session.design = SpecDesignInputs(
            loadPower = "500", usageHours = "4", inverterEfficiency = "0.9", pvdcMaximum = "145",
            pvdcMinimum = "60", batteryCapacity = "200", batteryVoltage = "12.8", batteryEfficiency = "0.9",
            batteryDOD = "0.8", panelCapacity = "400", panelVoltage = "37", panelEnvironmentFactor = "0.85",
            peakSunHours = "5", electricalEfficiency = "0.85", chargingCoverageTarget = "1",
        )
        session.technical = technical
        show()
        // The view scrolls first, so the button is on screen before it is clicked.
        compose.onNodeWithText("Lowest Cost").performScrollTo().performClick()
        compose.waitForIdle()

        // Navigation is checked on the session as well as on screen, since the session holds the
        // current screen.
        assertEquals(SpecScreen.COST, session.screen)
        compose.onNodeWithText("Lowest-Cost System").assertExists()
        compose.onNodeWithText("Calculate Lowest Cost").assertExists()
        // The copied load power and the two selected rows show that the design values were carried
        // into the cost form.
        assertEquals("500", session.cost.loadPower)
        assertTrue(session.cost.panels.single { it.capacityWatts == 400 }.selected)
        assertTrue(session.cost.batteries.single { it.capacityAh == 200 }.selected)
    }

    @Test
    fun calculateShowsTheWinnerAndTheAlternatives() {
        // Pushing COST before show makes the navigation open directly on the cost screen with the
        // prepared form.
        session.push(SpecScreen.COST)
        session.cost = costForm()
        show()
        compose.onNodeWithText("Calculate Lowest Cost").performScrollTo().performClick()
        compose.waitForIdle()

        assertNull(session.warning)
        // The cast fails the test if the result is any other view type.
        val report = (session.result as SpecResultView.Cost).report
        val run = report.result.specRun
        // More candidates than winners means there are alternatives for the alternatives section
        // to list.
        assertTrue(run.candidates.size > run.winners.size)
        compose.onNodeWithText("Minimum Total Cost").assertExists()
        // The expected text is the currency symbol, a space and DecimalText.format of the minimum
        // cost, so it must match the screen's formatting exactly.
        compose.onNodeWithText(report.currencySymbol + " " + DecimalText.format(report.result.minimumCost)).assertExists()
        compose.onNodeWithText(SpecTexts.t("mcAlternativesTitle", SpecLanguage.EN)).performScrollTo().assertExists()
    }

    @Test
    fun missingBatteryPriceIsShownAsAWarning() {
        session.push(SpecScreen.COST)
        session.cost = costForm(batteryPrice = "")
        show()
        compose.onNodeWithText("Calculate Lowest Cost").performScrollTo().performClick()
        compose.waitForIdle()

        // With the 200 Ah price blank, no result is produced and the warning equals the battery
        // price label text.
        assertNull(session.result)
        compose.onNodeWithText(session.warning!!).assertExists()
        assertEquals(SpecTexts.t("batteryPrice", SpecLanguage.EN), session.warning)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's phone size
    fun addCustomPanelRefusesADuplicateAndAddsANewCapacity() {
        session.push(SpecScreen.COST)
        show()
        // The matcher picks only an editable field inside a dialog, so the form's own text fields
        // behind the dialog are never chosen.
        val dialogField = hasSetTextAction() and hasAnyAncestor(isDialog())

        compose.onNodeWithText("Add Custom Panel").performScrollTo().performClick()
        compose.onNode(dialogField).performTextReplacement("400")
        // 400 W already exists in the list, so Add must leave the dialog open and keep the count
        // of 400 W rows at one.
        compose.onNodeWithText("Add").performClick()
        compose.waitForIdle()
        compose.onNode(isDialog()).assertExists()
        assertEquals(1, session.cost.panels.count { it.capacityWatts == 400 })

        // A new capacity closes the dialog, adds one selected row and shows its label as "410 W".
        compose.onNode(dialogField).performTextReplacement("410")
        compose.onNodeWithText("Add").performClick()
        compose.waitForIdle()
        compose.onNode(isDialog()).assertDoesNotExist()
        assertTrue(session.cost.panels.single { it.capacityWatts == 410 }.selected)
        compose.onNodeWithText("410 W").assertExists()
    }
}
