/*
 * Lets the user pick one of the PresetTheme entries or enter a custom colour. Tapping a preset row
 * calls onSelectPreset at once. A swatch only fills the hex field, and a custom colour is passed
 * on only when "Uygula" parses the text. hexText and hexError are the only local state.
 * currentPreset and customHex come from the caller and decide where the tick mark appears.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.theme.PresetTheme
import com.example.ui.theme.THEME_COLOR_SWATCHES
import com.example.ui.theme.parseHexColor
import com.example.ui.theme.toHex

/**
 * Hazır tema ya da özel renk seçimi. A preset counts as selected only while no custom colour is
 * set; an invalid hex shows an error and is not passed on.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ThemePickerDialog(
    currentPreset: PresetTheme,
    customHex: String?,
    onSelectPreset: (PresetTheme) -> Unit,
    onSetCustomHex: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Seeded from customHex once. If the caller changes customHex while the dialog is open, the
    // field keeps its own text.
    var hexText by remember { mutableStateOf(customHex ?: "") }
    // Set only by a failed "Uygula". Every edit and every swatch tap clears it, so the error never
    // outlives the text that caused it.
    var hexError by remember { mutableStateOf(false) }

    ScrollingDialog(
        title = "Tema Seçimi",
        onDismiss = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Kapat") }
        }
    ) {
        // One row per PresetTheme entry, in declaration order. The clip comes before clickable, so
        // the whole rounded row is the tap target and the ripple follows its corners.
        PresetTheme.entries.forEach { preset ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { onSelectPreset(preset) }
                    .padding(6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Box(
                    Modifier
                        .size(28.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(preset.bannerColor)
                )
                Column(modifier = Modifier.weight(1f)) {
                    Text(preset.titleTr, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                    Text(preset.descriptionTr, style = MaterialTheme.typography.bodySmall)
                }
                // While customHex is non-null, no row shows the tick, not even the one equal to
                // currentPreset. The tick returns only once the caller passes customHex as null.
                if (customHex == null && preset == currentPreset) {
                    Icon(
                        Icons.Default.CheckCircle,
                        contentDescription = "Seçili",
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
        Text("Özel Renk", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            THEME_COLOR_SWATCHES.forEach { color ->
                val hex = color.toHex()
                // A swatch tap copies color.toHex() into the field and clears the error, but
                // applies nothing. The semantics modifier gives screen readers that same hex
                // string as the swatch's description.
                Box(
                    Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(color)
                        .clickable {
                            hexText = hex
                            hexError = false
                        }
                        .semantics { contentDescription = hex }
                )
            }
        }
        // singleLine keeps the hex text on one line. isError mirrors hexError, so the field turns
        // red only after a rejected "Uygula".
        OutlinedTextField(
            value = hexText,
            onValueChange = {
                hexText = it
                hexError = false
            },
            label = { Text("Hex Renk Kodu") },
            singleLine = true,
            isError = hexError,
            modifier = Modifier.fillMaxWidth()
        )
        if (hexError) {
            Text("Geçersiz renk kodu", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        // Validation runs only on this click. If parseHexColor returns null, the error is set.
        // Otherwise the parsed colour is turned back into hex with toHex, so the caller receives
        // toHex's form rather than the raw typed text.
        Button(onClick = {
            val parsed = parseHexColor(hexText)
            if (parsed == null) {
                hexError = true
            } else {
                onSetCustomHex(parsed.toHex())
            }
        }) {
            Text("Uygula")
        }
    }
}
