package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.ui.MainTab
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Order 0 wraps the order-1 activity rule, so StubServerRule is set up before MainActivity
     * launches and is torn down after it.
     */
    @get:Rule(order = 0)
    val server = StubServerRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsHeaderTabsAndFooterAndTabsSwitch() {
        rule.onNodeWithText("Hadis ve Sünnet Atlası 26").assertIsDisplayed()
        MainTab.entries.forEach { rule.onNodeWithText(it.title).assertIsDisplayed() }
        rule.onNodeWithText("© 2026 ExampleSoft ").assertExists()

        rule.onNodeWithText(MainTab.ZIKIR.title).performClick()
        rule.onNodeWithText("Dokun").assertIsDisplayed()
        rule.onNodeWithText(MainTab.HADITH.title).performClick()
        rule.onNodeWithText("Sahîh-i Buhârî").assertIsDisplayed()
    }

    @Test
    fun zikirmatikCountsToTargetAndStartsAgain() {
        rule.onNodeWithText(MainTab.ZIKIR.title).performClick()
        // Thirty-three taps reach the counter's target; "Yeni Zikir" then starts the count again
        // from zero.
        repeat(33) { rule.onNodeWithText("Dokun").performClick() }
        rule.onNodeWithText("Tebrikler").assertIsDisplayed()
        rule.onNodeWithText("Yeni Zikir").performClick()
        rule.onNodeWithText("0000").assertIsDisplayed()
    }
}
