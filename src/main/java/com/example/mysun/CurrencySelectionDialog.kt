/*
 * Turns the JDK's ISO country list into currency choices, picks the one to start with from saved
 * and device values, and shows a searchable dialog over a prepared list. The two plain functions
 * do not depend on composition. The dialog only filters the list it is given and marks the current
 * selection. It reports a pick through onSelect and closing through onDismiss.
 */
package com.example.mysun

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.text.Collator
import java.util.Currency
import java.util.Locale

/**
 * One option per country the JDK knows a currency for, with country and currency names in
 * [locale], sorted by country name in that locale.
 */
fun buildWorldCurrencyOptions(locale: Locale): List<CurrencyOption> {
    // Collator orders names by the locale's rules, so accented and non-Latin country names sort as
    // that language expects rather than by raw character codes.
    val collator = Collator.getInstance(locale)
    return Locale.getISOCountries().mapNotNull { countryCode ->
        val country = Locale("", countryCode)
        // Places without a currency of their own (e.g. Antarctica) give null or throw.
        val currency = runCatching { Currency.getInstance(country) }.getOrNull() ?: return@mapNotNull null
        // When the locale has no name for the country, the ISO code itself is used, so countryName
        // is never blank.
        CurrencyOption(
            countryCode = countryCode,
            countryName = country.getDisplayCountry(locale).ifBlank { countryCode },
            currencyName = currency.getDisplayName(locale),
            currencyCode = currency.currencyCode,
            symbol = currency.getSymbol(locale),
        )
    }.sortedWith { a, b -> collator.compare(a.countryName, b.countryName) }
}

/**
 * The saved country and currency first (the saved symbol breaks a tie between countries sharing
 * the saved currency), else the device country, else the US dollar, else the first option.
 * [options] must not be empty.
 */
fun selectInitialCurrency(
    options: List<CurrencyOption>,
    savedCountryCode: String?,
    savedCurrencyCode: String?,
    savedCurrencySymbol: String?,
    deviceCountryCode: String,
): CurrencyOption {
    // The candidates are the options with the saved currency code; if none match, the search moves
    // on to the device country. For example, saved EUR with country FR picks France; if the saved
    // country matches no euro option but the symbol € was saved, the first euro option showing €
    // is taken. The device code is compared ignoring case, and the saved values are compared
    // exactly.
    val saved = options.filter { it.currencyCode == savedCurrencyCode }
    return saved.firstOrNull { it.countryCode == savedCountryCode }
        ?: saved.firstOrNull { it.symbol == savedCurrencySymbol }
        ?: saved.firstOrNull()
        ?: options.firstOrNull { it.countryCode.equals(deviceCountryCode, ignoreCase = true) }
        ?: options.firstOrNull { it.countryCode == "US" }
        ?: options.first()
}

@Composable
fun CurrencySelectionDialog(
    options: List<CurrencyOption>,
    selected: CurrencyOption,
    onDismiss: () -> Unit,
    onSelect: (CurrencyOption) -> Unit,
) {
    val tx = rememberTx()
    // Kept only while the dialog is composed, so each opening starts with an empty search.
    var query by remember { mutableStateOf("") }
    // Matches country, currency name, code or symbol, ignoring case; a blank query lists all.
    val items = remember(options, query) {
        // Filtering reruns only when options or query change. For example, " usd " is trimmed to
        // "usd" and matches the code USD.
        val q = query.trim()
        if (q.isEmpty()) options else options.filter {
            it.countryName.contains(q, ignoreCase = true) ||
                it.currencyName.contains(q, ignoreCase = true) ||
                it.currencyCode.contains(q, ignoreCase = true) ||
                it.symbol.contains(q, ignoreCase = true)
        }
    }

    // usePlatformDefaultWidth = false lets the card below take 95% of the screen width instead of
    // the platform's dialog width.
    Dialog(onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Card(
            modifier = Modifier.fillMaxWidth(0.95f),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = cardBackground)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(tx("searchCurrencies")) },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = textPrimary,
                        unfocusedTextColor = textPrimary,
                        focusedBorderColor = sunAccent,
                        unfocusedBorderColor = CardBorder,
                        focusedLabelColor = sunAccent,
                        unfocusedLabelColor = textSecondary,
                        cursorColor = sunAccent
                    )
                )
                if (items.isEmpty()) {
                    Text(
                        tx("noCurrency"),
                        modifier = Modifier.padding(vertical = 16.dp),
                        color = textSecondary, fontSize = 13.sp
                    )
                } else {
                    // The height is capped at 420 dp so the Cancel row below stays on screen
                    // however many options match.
                    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp).padding(top = 8.dp)) {
                        // Items are keyed by each option's id, looked up in the filtered list, so
                        // rows keep their identity as the query narrows the list; every item gets
                        // the same null content type.
                        items(
                            count = items.size,
                            key = CurrencyItemKeyLookup({ (it as CurrencyOption).id }, items),
                            contentType = CurrencyItemContentTypeLookup(CurrencyItemNullContentType, items)
                        ) { index ->
                            CurrencyItemContent(index, items, onSelect, selected)
                        }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) {
                        Text(tx("cancel"), color = textSecondary)
                    }
                }
            }
        }
    }
}
