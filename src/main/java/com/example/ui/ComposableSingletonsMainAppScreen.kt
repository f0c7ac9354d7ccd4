/*
 * Provides the main screen's footer as one stored composable lambda: a centered, full-width small
 * label in a slightly faded surface-variant color.
 */
package com.example.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * As an object property, the lambda is built once and shared by every caller rather than recreated
 * on each recomposition.
 */
internal object ComposableSingletonsMainAppScreen {

	// Ana ekranın alt kısmındaki telif satırı
	val copyrightFooter: @Composable () -> Unit = {
		Text(
			"© 2026 ExampleSoft ",
			color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.85f),
			style = MaterialTheme.typography.labelSmall,
			fontWeight = FontWeight.Medium,
			textAlign = TextAlign.Center,
			modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
		)
	}
}
