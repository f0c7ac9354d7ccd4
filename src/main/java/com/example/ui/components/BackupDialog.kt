/*
 * Shows the backup dialog: a cloud-backup switch, an export button, a field for pasting backup
 * JSON, and the list of saved recovery points, each with its own restore button. The only local
 * state is the pasted text. The switch position comes from cloudEnabled, so it moves only when the
 * caller passes a new value after onToggleCloud. Every action is forwarded to a callback, and
 * nothing here closes the dialog except onDismiss.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.example.data.backup.BackupSnapshot

/**
 * Bulut yedekleme ayarı, dışa aktarma, JSON metninden ve kurtarma noktalarından geri yükleme.
 * The dialog stays open after every action; only "Kapat" or an outside tap closes it.
 */
@Composable
fun BackupDialog(
    snapshots: List<BackupSnapshot>,
    cloudEnabled: Boolean,
    onToggleCloud: (Boolean) -> Unit,
    onExportBackup: () -> Unit,
    onRestoreFromJson: (String) -> Unit,
    onRestoreFromSnapshot: (BackupSnapshot) -> Unit,
    onDismiss: () -> Unit
) {
    // Kept in remember, so the pasted text survives recomposition but is lost once the dialog
    // leaves composition. Nothing here clears it after a restore.
    var jsonText by remember { mutableStateOf("") }

    ScrollingDialog(
        title = "Yedekleme & Kurtarma",
        onDismiss = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Kapat") }
        }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Bulut Yedekleme", modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
            // The switch is controlled: onToggleCloud receives the requested value, but checked
            // always reflects cloudEnabled, so the switch stays put until the caller changes that
            // value.
            Switch(checked = cloudEnabled, onCheckedChange = onToggleCloud)
        }
        Button(onClick = onExportBackup, modifier = Modifier.fillMaxWidth()) {
            Text("Yedeği Dışa Aktar")
        }
        OutlinedTextField(
            value = jsonText,
            onValueChange = { jsonText = it },
            label = { Text("Yedek JSON metnini yapıştırın") },
            maxLines = 4,
            modifier = Modifier.fillMaxWidth()
        )
        // The button is disabled while the field is empty or only whitespace. Otherwise the raw,
        // untrimmed text goes to onRestoreFromJson, which does all parsing and validation.
        Button(
            onClick = { onRestoreFromJson(jsonText) },
            enabled = jsonText.isNotBlank(),
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("JSON'dan Geri Yükle")
        }
        HorizontalDivider()
        Text("Kurtarma Noktaları", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        // An empty list shows only this placeholder, and the forEach below then draws nothing.
        if (snapshots.isEmpty()) {
            Text("Kayıtlı yedek yok.", style = MaterialTheme.typography.bodySmall)
        }
        snapshots.forEach { snapshot ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(snapshot.dateFormatted, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                    Text(snapshot.info, style = MaterialTheme.typography.bodySmall)
                }
                // The whole snapshot object is passed on, so the caller gets the chosen recovery
                // point directly, without an index lookup.
                TextButton(onClick = { onRestoreFromSnapshot(snapshot) }) { Text("Geri Yükle") }
            }
        }
    }
}
