package com.example

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    // The caller's modifier is passed through, so the parent controls layout and placement.
    Text(
        text = "Hadis ve Sünnet Atlası 26: $name",
        modifier = modifier
    )
}
