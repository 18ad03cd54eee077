/*
 * Shared Compose building blocks for the spec screens. SpecNavigation reads a SpecSession and
 * shows the result view when one is set, or else the screen named by session.screen, with a
 * warning dialog on top while session.warning is non-null. The top bar, cards, rows, buttons and
 * dialogs all use the palette constants at the top of the file. Texts come from rememberTx, which
 * builds a new Tx when LocalAppLanguage changes. rememberCurrencyState loads the saved currency,
 * keeps the selected id across configuration changes and writes each new pick back to preferences;
 * CurrencyBar displays that state and opens the selection dialog.
 */
package com.example.mysun

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mysun.spec.SpecLanguage
import java.util.Locale

/**
 * Palette used by the composables below; the colours are named by role, so changing one value
 * restyles every widget that refers to that name.
 */
val ErrorRed = Color(0xFFEF4444)
val successGreen = Color(0xFF10B981)
val CardBorder = Color(0xFF334155)
val sunAccent = Color(0xFFF59E0B)
val darkBackground = Color(0xFF0F172A)
val cardBackground = Color(0xFF1E293B)
val textPrimary = Color(0xFFF1F5F9)
val textSecondary = Color(0xFF94A3B8)

// The language is read outside the remember block, where no composable may be called, and keys
// it, so the texts follow a language change.
@Composable
fun rememberTx(): Tx = LocalAppLanguage.current.let { language ->
    remember(language) { Tx(SpecLanguage.fromIndex(language.ordinal)) }
}

/**
 * Routes between the result view and the session's current screen, and handles back presses and
 * warnings for all of them.
 */
@Composable
fun SpecNavigation(
    session: SpecSession,
    onLanguageChange: (AppLanguage) -> Unit,
    onShowMethodologyNotice: () -> Unit,
) {
    val t = rememberTx()
    // Back is intercepted only when there is something to undo, an open result or more than one
    // screen on the stack. Otherwise the handler is disabled and the press goes on to the next
    // handler. The result is cleared before anything is popped, so one press closes a result
    // without also leaving the screen beneath it.
    BackHandler(
        enabled = session.result != null || session.stack.size > 1,
        onBack = { if (session.result != null) session.result = null else session.pop() },
    )

    // Copying the result to a local lets Kotlin smart-cast it to non-null; a mutable property of
    // another object can't be smart-cast.
    val result = session.result
    if (result != null) {
        SpecResultScreen(
            view = result,
            onClose = { session.result = null },
            onLanguageChange = onLanguageChange,
            onShowMethodologyNotice = onShowMethodologyNotice,
        )
    } else {
        // Each of the three SpecScreen values gets its own screen, and all of them receive the
        // same session and callbacks.
        when (session.screen) {
            SpecScreen.DESIGN -> DesignScreen(session, onLanguageChange, onShowMethodologyNotice)
            SpecScreen.COST -> CostDesignScreen(session, onLanguageChange, onShowMethodologyNotice)
            SpecScreen.QUICK -> QuickScreen(session, onLanguageChange, onShowMethodologyNotice)
        }
    }

    // The dialog sits outside the if/else, so a warning appears over whichever branch is showing,
    // including the result view. Dismissing it sets warning to null, and the next recomposition
    // removes it.
    session.warning?.let { msg ->
        WarningDialog(
            title = t("warning"),
            message = msg,
            ok = t("ok"),
            onDismiss = { session.warning = null },
        )
    }
}

/* ----------------------------- Top bar ----------------------------- */

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun SpecTopBar(
    title: String,
    onBack: (() -> Unit)?,
    onLanguageChange: (AppLanguage) -> Unit,
    onShowMethodologyNotice: () -> Unit,
) {
    // The language is read once and drives three things: the arrow direction, the accessibility
    // label and the selector's current choice.
    val appLanguage = LocalAppLanguage.current
    TopAppBar(
        title = {
            Text(
                text = title,
                color = sunAccent,
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraBold,
                lineHeight = 19.sp,
                maxLines = 2,
            )
        },
        navigationIcon = {
            if (onBack != null) {
                // A null onBack leaves the navigation slot empty, so no back button is drawn.
                TextButton(onClick = onBack) {
                    // Arabic is laid out right to left, so its back arrow points the other way.
                    val icon = if (appLanguage == AppLanguage.ARABIC) "\u2192" else "\u2190"
                    Text(icon, color = sunAccent, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                }
            }
        },
        actions = {
            TextButton(
                onClick = onShowMethodologyNotice,
                modifier = Modifier.semantics {
                    // The button draws only MethodologyNoticeButtonContent, so this label is the
                    // text accessibility services announce for it.
                    contentDescription = methodologyNoticeOpenLabel(appLanguage)
                },
            ) {
                MethodologyNoticeButtonContent(color = sunAccent)
            }
            LanguageSelector(currentLanguage = appLanguage, onLanguageChange = onLanguageChange)
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = darkBackground),
    )
}

/* ----------------------------- Cards ------------------------------- */

@Composable
fun CollapsibleCard(
    title: String,
    expanded: Boolean,
    onToggle: () -> Unit,
    badge: String? = null,
    badgeColor: Color = sunAccent,
    content: @Composable () -> Unit,
) {
    // Stateless: the caller owns expanded and must flip it in onToggle, or tapping the header has
    // no effect.
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The whole header row is the click target, not just the indicator glyph.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onToggle)
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = sunAccent,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 18.sp,
                )
                // With no badge, the title's weight(1f) takes the freed space.
                if (badge != null) {
                    Text(
                        text = badge,
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = badgeColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                }
                // The glyph changes with expanded, showing the state without any extra semantics.
                Text(
                    text = if (expanded) "\u25be" else "\u25b8",
                    color = textSecondary,
                    fontSize = 16.sp,
                )
            }
            // Content is composed only while expanded. Anything it keeps with plain remember is
            // dropped when the card collapses and starts fresh when it reopens.
            if (expanded) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 14.dp),
                ) {
                    content()
                }
            }
        }
    }
}

/** Card colapsable cuyo estado expandido se guarda con rememberSaveable según la clave. */
@Composable
fun SavedCollapsibleCard(
    stateKey: String,
    title: String,
    initiallyExpanded: Boolean = false,
    badge: String? = null,
    badgeColor: Color = sunAccent,
    content: @Composable () -> Unit,
) {
    // Keying on stateKey keeps each card's expanded flag separate and lets it survive configuration
    // changes. A new key starts again from initiallyExpanded.
    var expanded by rememberSaveable(stateKey) { mutableStateOf(initiallyExpanded) }
    // Passes the saved flag, and a lambda that flips it, to the stateless card.
    CollapsibleCard(
        title = title,
        expanded = expanded,
        onToggle = { expanded = !expanded },
        badge = badge,
        badgeColor = badgeColor,
        content = content,
    )
}

/**
 * Tapping the row sends !checked, and the checkbox sends its own new value, so both routes deliver
 * the same boolean to onChange.
 */
@Composable
fun CheckRow(checked: Boolean, text: String, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onChange(!checked) }
            .padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = onChange,
            colors = CheckboxDefaults.colors(
                checkedColor = sunAccent,
                uncheckedColor = textSecondary,
                checkmarkColor = Color.Black,
            ),
        )
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = textPrimary,
            fontSize = 13.sp,
            lineHeight = 17.sp,
        )
    }
}

/**
 * Neither the row nor the button ever deselects; the caller has to update selected for the group
 * to move.
 */
@Composable
fun RadioRow(selected: Boolean, text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 1.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = sunAccent,
                unselectedColor = textSecondary,
            ),
        )
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = textPrimary,
            fontSize = 13.sp,
            lineHeight = 17.sp,
        )
    }
}

/** Fila de botones segmentados. */
@Composable
fun SegmentedChoice(options: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    // Equal weights split the width evenly between options. With three options and selectedIndex
    // 1, the middle one is filled with the accent colour and uses black text. An index outside the
    // list, such as -1, highlights none.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Tapping the segment that is already selected still calls onSelect with its index.
        options.forEachIndexed { i, label ->
            val selected = i == selectedIndex
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .height(42.dp)
                    .clickable { onSelect(i) },
                shape = RoundedCornerShape(10.dp),
                color = if (selected) sunAccent else darkBackground.copy(alpha = 0.5f),
                border = BorderStroke(
                    1.dp,
                    if (selected) sunAccent else CardBorder,
                ),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = label,
                        color = if (selected) Color.Black else textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

@Composable
fun FieldCaption(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 6.dp, bottom = 2.dp),
        color = textSecondary,
        fontSize = 12.sp,
        lineHeight = 16.sp,
    )
}

@Composable
fun SubTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
        color = sunAccent,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
    )
}

@Composable
fun ErrorText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(vertical = 2.dp),
        color = ErrorRed,
        fontSize = 12.sp,
        lineHeight = 16.sp,
    )
}

/**
 * The bullet and the text sit in separate Texts, so wrapped lines line up under the first word
 * rather than under the bullet.
 */
@Composable
fun NoteLine(text: String, color: Color = textPrimary) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = "•",
            modifier = Modifier.padding(end = 6.dp),
            color = sunAccent,
            fontSize = 13.sp,
        )
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = color,
            fontSize = 13.sp,
            lineHeight = 18.sp,
        )
    }
}

@Composable
fun HintBar(text: String) {
    // The tint and border are translucent copies of the accent colour, so the bar reads as a hint
    // on either background.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        shape = RoundedCornerShape(10.dp),
        color = sunAccent.copy(alpha = 0.12f),
        border = BorderStroke(1.dp, sunAccent.copy(alpha = 0.6f)),
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(12.dp),
            color = textPrimary,
            fontSize = 13.sp,
            lineHeight = 18.sp,
        )
    }
}

@Composable
fun PrimaryButton(text: String, enabled: Boolean = true, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first in the chain, so a size it sets takes precedence over the
    // full width and the 52 dp height added after it.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(52.dp),
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = sunAccent,
            contentColor = Color.Black,
            disabledContainerColor = sunAccent.copy(alpha = 0.3f),
            disabledContentColor = Color.Black.copy(alpha = 0.6f),
        ),
    ) {
        Text(text, fontSize = 15.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}

/* ----------------------------- Dialogs ----------------------------- */

@Composable
fun WarningDialog(
    title: String,
    message: String,
    ok: String,
    onDismiss: () -> Unit,
    titleColor: Color = ErrorRed,
    extra: @Composable () -> Unit = {},
) {
    // The OK button and an outside tap both call onDismiss, so closing the dialog has a single
    // exit path.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(ok, color = sunAccent, fontWeight = FontWeight.Bold)
            }
        },
        title = { Text(title, color = titleColor, fontWeight = FontWeight.Bold) },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 420.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                Text(message, color = textPrimary, fontSize = 14.sp, lineHeight = 20.sp)
                extra()
            }
        },
        containerColor = cardBackground,
    )
}

/* -------------------------- Misc helpers --------------------------- */

@Composable
fun CheckResultRow(label: String, value: String) {
    // The colour is chosen from the value's trailing mark. For example, "OK ✓" is drawn in
    // successGreen and "Fail ✗" in ErrorRed. Any other ending keeps textPrimary.
    val ok = value.endsWith("✓")
    val bad = value.endsWith("✗")
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(label, color = textSecondary, fontSize = 12.sp, lineHeight = 16.sp)
        Text(
            text = value,
            color = when {
                bad -> ErrorRed
                ok -> successGreen
                else -> textPrimary
            },
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
fun ThinDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 4.dp),
        thickness = 0.5.dp,
        color = CardBorder,
    )
}

@Composable
fun BottomSpace() {
    Spacer(Modifier.height(36.dp))
}

/**
 * Takes a plain Int and converts it to dp here, 8 dp by default.
 */
@Composable
fun HorizontalGap(width: Int = 8) { Spacer(Modifier.width(width.dp)) }

@Composable
fun Badge(text: String, color: Color) {
    // A 15 dp corner radius on a 30 dp box gives a circle, tinted with a faint copy of the text
    // colour.
    Box(
        modifier = Modifier
            .size(30.dp)
            .background(color = color.copy(alpha = 0.15f), shape = RoundedCornerShape(15.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = color, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
    }
}

/* -------- Selector mundial de moneda -------- */

@Composable
fun rememberCurrencyState(): CurrencyState {
    // Collects the currency options, the saved choice and a select callback that persists it.
    val ctx = LocalContext.current
    val language = LocalAppLanguage.current
    // The preferences handle is remembered per Context, so it isn't fetched again on every
    // recomposition.
    val prefs = remember(ctx) { ctx.getSharedPreferences("mysun_preferences", Context.MODE_PRIVATE) }
    // The options are rebuilt with the language's display locale, so country names follow a
    // language change.
    val options = remember(language) { buildWorldCurrencyOptions(language.displayLocale) }
    // The starting option comes from the saved country, code and symbol, with the device country
    // also passed in. It is recomputed only when the options or the preferences object change.
    val defaultOption = remember(options, prefs) {
        selectInitialCurrency(
            options = options,
            savedCountryCode = prefs.getString("currency_country", null),
            savedCurrencyCode = prefs.getString("currency_code", null),
            savedCurrencySymbol = prefs.getString("currency_symbol", null),
            deviceCountryCode = Locale.getDefault().country,
        )
    }
    // The id is saved without a key, so it survives configuration and language changes. It is
    // initialised from defaultOption only the first time.
    var selectedId by rememberSaveable { mutableStateOf(defaultOption.id) }
    // An id that is missing from the current options falls back to the computed default instead of
    // failing.
    val selected = options.firstOrNull { it.id == selectedId } ?: defaultOption
    // select changes the in-memory id, so the UI updates at once, and writes the three fields with
    // apply(), which saves them asynchronously. The keys must stay the same as the ones read
    // above, or a saved pick won't be found.
    return CurrencyState(
        options = options,
        selected = selected,
        select = { option ->
            selectedId = option.id
            prefs.edit()
                .putString("currency_country", option.countryCode)
                .putString("currency_code", option.currencyCode)
                .putString("currency_symbol", option.symbol)
                .apply()
        },
    )
}

@Composable
fun CurrencyBar(state: CurrencyState) {
    val t = rememberTx()
    val ctx = LocalContext.current
    // Plain remember is used, so an open dialog closes after a configuration change.
    var showDialog by remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        shape = RoundedCornerShape(14.dp),
        color = cardBackground,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(t("selectedCurrency"), color = textSecondary, fontSize = 11.sp)
                Text(state.selected.countryName, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text(state.selected.details, color = textSecondary, fontSize = 12.sp)
            }
            TextButton(onClick = { showDialog = true }) {
                Text(t("change"), color = sunAccent, fontWeight = FontWeight.Bold)
            }
        }
    }
    if (showDialog) {
        // On a pick, the choice is saved first, then the dialog closes, then a toast confirms the
        // country and currency code.
        CurrencySelectionDialog(
            options = state.options,
            selected = state.selected,
            onDismiss = { showDialog = false },
            onSelect = { option ->
                state.select(option)
                showDialog = false
                Toast.makeText(
                    ctx,
                    t("currencySaved") + " " + option.countryName + " — " + option.currencyCode,
                    Toast.LENGTH_SHORT,
                ).show()
            },
        )
    }
}
