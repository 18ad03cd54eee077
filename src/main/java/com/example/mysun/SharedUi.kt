/*
 * Holds the small Compose pieces that the screens share: a language menu for the top bar, a titled
 * section card, a two-column result row, an outlined text field with its error line, an outlined
 * action button and two dialogs. Each piece takes its text and callbacks from the caller and draws
 * with the shared colour constants. The only state kept here is the language menu's open flag, so
 * the caller owns all data.
 */
package com.example.mysun

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.mysun.spec.SpecLanguage
import com.example.mysun.spec.SpecTexts

/* ----------------------------- Top bar ----------------------------- */

@Composable
fun LanguageSelector(currentLanguage: AppLanguage, onLanguageChange: (AppLanguage) -> Unit) {
    // Local to the selector: the button opens it, and it is cleared on dismissal or just before a
    // pick is reported.
    var expanded by remember { mutableStateOf(false) }
    // The Box anchors the dropdown menu to the language button.
    Box {
        TextButton(onClick = { expanded = true }) {
            Text(currentLanguage.shortLabel, color = sunAccent, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            containerColor = cardBackground,
        ) {
            // Each language is listed under its own name, so it can be found whatever is shown now.
            AppLanguage.values().forEach { language ->
                DropdownMenuItem(
                    text = {
                        Text(
                            language.nativeName,
                            color = if (language == currentLanguage) sunAccent else textPrimary,
                        )
                    },
                    onClick = {
                        expanded = false
                        onLanguageChange(language)
                    },
                )
            }
        }
    }
}

/** The notice's title in [language], read out for the top bar's notice button. */
fun methodologyNoticeOpenLabel(language: AppLanguage): String =
    SpecTexts.t("methodologyTitle", SpecLanguage.fromIndex(language.ordinal))

/**
 * contentDescription is null, so the icon is not announced on its own; any spoken label has to
 * come from the button that holds it.
 */
@Composable
fun MethodologyNoticeButtonContent(color: Color) {
    Icon(Icons.Outlined.Info, contentDescription = null, tint = color)
}

/* ----------------------------- Cards ------------------------------- */

@Composable
fun SectionCard(
    title: String,
    onHelp: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            // The title takes all the width the help button leaves, so a long title wraps instead
            // of pushing the button off the card.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = sunAccent,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 18.sp,
                )
                // The help button is shown only for sections that have advice.
                if (onHelp != null) {
                    TextButton(onClick = onHelp) {
                        // The "?" label is the same in every language, so it is not looked up
                        // through tx.
                        Text("?", color = sunAccent, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
            Spacer(Modifier.height(6.dp))
            // The content is placed below the title row, inside the card's 16 dp padding.
            content()
        }
    }
}

@Composable
fun ResultRow(label: String, value: String) {
    // The label and value each get half the width. TextAlign.End follows the layout direction, so
    // values sit at the right edge in left-to-right languages and at the left edge in the
    // right-to-left Arabic layout.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = textSecondary,
            fontSize = 13.sp,
            lineHeight = 17.sp,
        )
        Text(
            text = value,
            modifier = Modifier.weight(1f).padding(start = 8.dp),
            color = textPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 17.sp,
            textAlign = TextAlign.End,
        )
    }
}

/* ----------------------------- Inputs ------------------------------ */

@Composable
fun ModernInputField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    error: String? = null,
) {
    // The caller's modifier (weight, focus requester) goes on the outer column, so the error line
    // stays under its own field.
    Column(modifier = modifier.padding(vertical = 4.dp)) {
        // The text field fills the column, so its width is whatever the caller's modifier gives
        // the column.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(label, fontSize = 12.sp, lineHeight = 15.sp) },
            isError = error != null,
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimary,
                unfocusedTextColor = textPrimary,
                errorTextColor = textPrimary,
                focusedBorderColor = sunAccent,
                unfocusedBorderColor = CardBorder,
                errorBorderColor = ErrorRed,
                focusedLabelColor = sunAccent,
                unfocusedLabelColor = textSecondary,
                errorLabelColor = ErrorRed,
                cursorColor = sunAccent,
            ),
        )
        // isError above and this line go together: any non-null error turns the border and label
        // red and adds its text under the field.
        if (error != null) ErrorText(error)
    }
}

@Composable
fun ActionBtn(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The outlined counterpart of PrimaryButton; the caller decides the width.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = 52.dp),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, sunAccent),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = sunAccent),
    ) {
        // The text is centred and may wrap; heightIn(min = 52.dp) lets the button grow taller for
        // a second line rather than clipping it.
        Text(text, fontSize = 14.sp, fontWeight = FontWeight.Bold, lineHeight = 17.sp, textAlign = TextAlign.Center)
    }
}

/* ----------------------------- Dialogs ----------------------------- */

@Composable
fun HelpAdviceDialog(title: String, message: String, ok: String, extra: @Composable () -> Unit = {}, onDismiss: () -> Unit) =
    WarningDialog(title, message, ok, onDismiss, titleColor = sunAccent, extra = extra)

@Composable
fun PdfSavingDialog() {
    val t = rememberTx()
    // Shown while a report is written; it closes when the caller stops composing it, not by the
    // user.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        Surface(shape = RoundedCornerShape(16.dp), color = cardBackground) {
            Row(modifier = Modifier.padding(24.dp), verticalAlignment = Alignment.CenterVertically) {
                // No progress value is passed, so the spinner turns without end; the message comes
                // from rememberTx in the current language.
                CircularProgressIndicator(modifier = Modifier.size(28.dp), color = sunAccent, strokeWidth = 3.dp)
                Spacer(Modifier.width(16.dp))
                Text(t("creatingPDF"), color = textPrimary, fontSize = 14.sp)
            }
        }
    }
}
