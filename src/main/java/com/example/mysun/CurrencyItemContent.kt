/*
 * Renders one currency-picker row inside a lazy list: a radio button, the option's country name
 * and details, then a thin divider. Clicking the row or the button reports the option through
 * onCurrencySelected. Selection is shown by comparing ids with selectedCurrency, so the caller
 * holds the state and must pass the new value back.
 */
package com.example.mysun

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.CurrencyItemContent(
    index: Int,
    items: List<CurrencyOption>,
    onCurrencySelected: (CurrencyOption) -> Unit,
    selectedCurrency: CurrencyOption
) {
    // index must be within items; an out-of-range index throws.
    val option = items[index]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCurrencySelected(option) }
            .padding(vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Matching by id rather than equality means two options with the same id both show as
        // selected.
        RadioButton(
            selected = option.id == selectedCurrency.id,
            onClick = { onCurrencySelected(option) },
            colors = RadioButtonDefaults.colors(
                selectedColor = sunAccent,
                unselectedColor = textSecondary
            )
        )
        // weight(1f) lets the text column take the width left after the radio button.
        Column(
            modifier = Modifier.weight(1f).padding(start = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = option.countryName,
                color = textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = option.details,
                color = textSecondary,
                fontSize = 12.sp
            )
        }
    }
    // Drawn after every row, including the last.
    HorizontalDivider(thickness = 0.5.dp, color = CardBorder)
}
