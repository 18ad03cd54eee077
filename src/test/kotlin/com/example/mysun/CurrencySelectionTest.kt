/*
 * Exercises the currency bar and the helpers behind its initial choice. The UI tests open the
 * picker, filter it by typed text and pick a country. One of them then recreates the activity to
 * check that the choice survives. The last test calls buildWorldCurrencyOptions and
 * selectInitialCurrency directly, with no UI.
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
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CurrencySelectionTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun showBar() {
        compose.activity.setContent {
            CompositionLocalProvider(LocalAppLanguage provides AppLanguage.ENGLISH) {
                // The state is remembered inside the composition, so after recreation the Japan
                // text can only come from a choice that outlived the activity.
                CurrencyBar(rememberCurrencyState())
            }
        }
        compose.waitForIdle()
    }

    @Test
    fun searchNarrowsTheListAndTheChoiceIsKeptAfterRecreation() {
        showBar()
        compose.onNodeWithText("Change").performClick()
        compose.onNodeWithText("Afghanistan").assertExists()
        // Typing "yen" hides Afghanistan but leaves Japan, whose country name does not contain
        // "yen", so the filter matches on more than the country name.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("yen")
        compose.waitForIdle()
        compose.onNodeWithText("Afghanistan").assertDoesNotExist()
        compose.onNodeWithText("Japan").performClick()
        compose.waitForIdle()

        compose.onNode(isDialog()).assertDoesNotExist()
        // The toast reports the pick as the country name, an em dash and the currency code.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Japan — JPY"))
        compose.onNodeWithText("Japan").assertExists()

        // recreate destroys and rebuilds the activity; showBar is called again because the content
        // set with setContent does not carry over.
        compose.activityRule.scenario.recreate()
        showBar()
        compose.onNodeWithText("Japan").assertExists()
    }

    @Test
    fun searchWithoutMatchShowsNoCurrency() {
        showBar()
        compose.onNodeWithText("Change").performClick()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("zzzz")
        compose.onNodeWithText("No matching currency found").assertExists()
    }

    @Test
    fun initialCurrencyIsTheSavedChoiceElseTheDeviceCountryElseTheDollar() {
        val options = buildWorldCurrencyOptions(Locale.ENGLISH)
        assertTrue(options.any { it.countryCode == "FR" && it.currencyCode == "EUR" && it.countryName == "France" })
        // A saved DE/EUR choice wins over the JP device country. With nothing saved, JP selects
        // JP_JPY. With nothing saved and an empty country, the choice falls back to US_USD.
        assertEquals("DE_EUR", selectInitialCurrency(options, "DE", "EUR", "€", "JP").id)
        assertEquals("JP_JPY", selectInitialCurrency(options, null, null, null, "JP").id)
        assertEquals("US_USD", selectInitialCurrency(options, null, null, null, "").id)
    }
}
