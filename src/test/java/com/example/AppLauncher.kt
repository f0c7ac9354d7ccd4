package com.example

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Start harness, not part of the test run (see README): starts the stand-in server from stubs/,
 * launches MainActivity pointed at it and prints what the Daily and Hadith tabs show.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @get:Rule(order = 0)
    val server = StubServerRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun show(title: String, text: String) {
        rule.waitForText(text, 20_000)
        println("===== $title =====\n" + rule.onRoot().printToString(maxDepth = Int.MAX_VALUE))
    }

    @Test
    fun launch() {
        show("Günün Öğüdü", "Paylaş")
        rule.onNodeWithText("Hadisler").performClick()
        rule.onNodeWithText("Sahîh-i Buhârî").performClick()
        show("Hadisler • Sahîh-i Buhârî (veri sunucusundan)", "İndir")
    }
}
