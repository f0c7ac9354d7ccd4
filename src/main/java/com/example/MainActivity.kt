/*
 * Builds one Compose content tree in which the theme wrapper and the main screen both read from
 * the same view model instance, so the colours and the screen content are driven by one shared
 * state.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.ui.HadisViewModel
import com.example.ui.MainAppScreen
import com.example.ui.theme.HadisVeSunnetTheme
import com.example.ui.theme.isDark

/**
 * The app's start: the theme follows the view model's state, so theme changes apply to every screen.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // viewModel() returns the instance tied to this activity, so it survives configuration
            // changes such as rotation, and this same object is passed on to MainAppScreen instead
            // of a second one being created.
            val viewModel: HadisViewModel = viewModel()
            // collectAsState turns the state flow into Compose state, so each new emission
            // recomposes the theme call below with the current dark mode, preset and custom hex.
            val uiState by viewModel.uiState.collectAsState()
            HadisVeSunnetTheme(
                darkTheme = uiState.themeMode.isDark(),
                presetTheme = uiState.presetTheme,
                customColorHex = uiState.customThemeColorHex
            ) {
                MainAppScreen(viewModel)
            }
        }
    }
}

@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hadis ve Sünnet Atlası 26: $name",
        modifier = modifier
    )
}
