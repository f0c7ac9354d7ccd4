/*
 * Robolectric UI tests for MainActivity that drive it through Compose semantics: Turkish button
 * labels and icon content descriptions. They cover the dark/light toggle, the theme picker, the
 * rating dialog and backup restore and export. Each test checks both the live HadisViewModel state
 * and the values written to the hadis_prefs shared preferences. Each test starts its own activity
 * with ActivityScenario and closes it through use, so a test can launch again to check that state
 * survives. Started share and mail intents are read back from the Robolectric shadow of the
 * application through nextChooserInner.
 */
package com.example

import android.app.Application
import android.content.Intent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.data.backup.BackupManager
import com.example.ui.HadisViewModel
import com.example.ui.components.UiUtils
import com.example.ui.theme.AppThemeMode
import com.example.ui.theme.PresetTheme
import com.example.ui.theme.buildCustomColorScheme
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemeRatingBackupTest {
    /**
     * Order 0 makes this the outer rule: the stub server is up and the cached view model factory
     * is cleared before the compose rule or any activity starts, and the server is stopped only
     * after them.
     */
    @get:Rule(order = 0)
    val server = StubServerRule()

    /**
     * An empty compose rule launches nothing itself; tests launch MainActivity through launch(),
     * which lets one test close an activity and start another.
     */
    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * The 0 is Context.MODE_PRIVATE; the getter fetches the prefs on each use, so every assertion
     * reads the latest stored value.
     */
    private val prefs get() = app.getSharedPreferences("hadis_prefs", 0)
    private fun launch() = ActivityScenario.launch(MainActivity::class.java)
    /**
     * ViewModelProvider on the activity returns the instance already held in its ViewModelStore
     * for this class, so the state read here is the live state the screen uses, not a fresh view
     * model.
     */
    private fun ActivityScenario<MainActivity>.vm(): HadisViewModel {
        lateinit var vm: HadisViewModel
        onActivity { vm = ViewModelProvider(it)[HadisViewModel::class.java] }
        return vm
    }
    /**
     * onNodeWithContentDescription fails when no node or more than one node carries the
     * description.
     */
    private fun icon(desc: String) = rule.onNodeWithContentDescription(desc)
    /** The primary colour of the scheme that MainActivity builds from the view model's state. */
    private fun ActivityScenario<MainActivity>.primary(): Color = vm().uiState.value.let {
        // Rebuilds the scheme from the three state fields instead of reading a drawn colour; with
        // themeMode SYSTEM the dark flag passes false, so the untouched start gives
        // GREEN.bannerColor as primary.
        buildCustomColorScheme(it.presetTheme, it.customThemeColorHex, it.themeMode == AppThemeMode.DARK).primary
    }
    private fun applyHex() = rule.onNodeWithText("Uygula").performScrollTo().performClick() // below the fold

    @Test
    fun headerToggleSwitchesDarkAndLightAndSurvivesNewActivity() {
        // Three clicks go DARK, LIGHT, DARK, so the activity closes with DARK as the last choice.
        launch().use {
            icon("Gece Modu").performClick() // SYSTEM (light here) -> DARK
            icon("Gündüz Modu").assertIsDisplayed()
            // Each toggle is stored under theme_mode as the enum name.
            assertEquals("DARK", prefs.getString("theme_mode", null))
            icon("Gündüz Modu").performClick()
            icon("Gece Modu").assertIsDisplayed()
            assertEquals("LIGHT", prefs.getString("theme_mode", null))
            icon("Gece Modu").performClick()
        }
        launch().use {
            // The relaunched activity has a new view model, so DARK here has to come back from
            // storage, not from memory.
            assertEquals(AppThemeMode.DARK, it.vm().uiState.value.themeMode)
            icon("Gündüz Modu").assertIsDisplayed()
        }
    }

    @Test
    fun themePickerAppliesPresetAndValidCustomHexAndRejectsBadHex() = launch().use { scenario ->
        assertEquals(PresetTheme.GREEN.bannerColor, scenario.primary())
        icon("Tema Paleti").performClick()
        rule.onNodeWithText("Tema Seçimi").assertIsDisplayed()
        rule.onNodeWithText(PresetTheme.BLUE.titleTr).performClick()
        assertEquals(PresetTheme.BLUE.bannerColor, scenario.primary())
        assertEquals("blue", prefs.getString("preset_theme", null))
        // Choosing a preset stores its lowercase key, here "blue".
        icon("Seçili").assertIsDisplayed() // next to the blue row, the only one marked

        // Lowercase input is stored upper-cased with its '#': "#00897b" becomes "#00897B", and
        // primary becomes Color(0xFF00897B) with full alpha.
        rule.onNodeWithText("Hex Renk Kodu").performTextInput("#00897b")
        applyHex()
        assertEquals(Color(0xFF00897B), scenario.primary())
        assertEquals("#00897B", prefs.getString("custom_theme_color_hex", null))
        // A custom hex takes over from the preset, so no preset row keeps the Seçili mark.
        assertTrue(rule.onAllNodesWithContentDescription("Seçili").fetchSemanticsNodes().isEmpty())

        for (bad in listOf("12345G", "xyz")) { // bad digit, bad length
            // performTextReplacement swaps the whole field; performTextInput would append to the
            // previous text.
            rule.onNodeWithText("Hex Renk Kodu").performTextReplacement(bad)
            applyHex()
            rule.onNodeWithText("Geçersiz renk kodu").performScrollTo().assertIsDisplayed()
            // A rejected code leaves both the stored hex and the scheme at the last valid value.
            assertEquals("#00897B", prefs.getString("custom_theme_color_hex", null))
            assertEquals(Color(0xFF00897B), scenario.primary())
        }
        // The dialog counts as closed once its title no longer appears in the tree.
        rule.onNodeWithText("Kapat").performClick()
        assertTrue(rule.onAllNodesWithText("Tema Seçimi").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun ratingIsSavedAndShownAgainAndCanBeMailed() = launch().use {
        val review = "Çok faydalı bir uygulama"
        icon("Değerlendir").performClick()
        icon("4 Yıldız").performClick()
        rule.onNodeWithText("Görüşünüz").performTextInput(review)
        rule.onNodeWithText("Tasarım").performClick()
        // Saving closes the dialog, so no Kaydet node remains, and stores the star count as an
        // int.
        rule.onNodeWithText("Kaydet").performClick()
        assertTrue(rule.onAllNodesWithText("Kaydet").fetchSemanticsNodes().isEmpty())
        assertEquals(4, prefs.getInt("user_rating_stars", 0))

        // Reopening must prefill from the saved rating: stars 1 to 4 selected and 5 not, the
        // review text, and the Tasarım tag.
        icon("Değerlendir").performClick()
        for (i in 1..4) icon("$i Yıldız").assertIsSelected()
        icon("5 Yıldız").assertIsNotSelected()
        rule.onNodeWithText("Görüşünüz").assertTextContains(review)
        rule.onNodeWithText("Tasarım").assertIsSelected()
        rule.onNodeWithText("Kaydet").assertIsEnabled()

        rule.onNodeWithText("E-posta ile Gönder").performClick()
        // nextChooserInner asserts that a chooser was started and unwraps it; the inner intent
        // must be a SENDTO with a mailto: URI whose text carries the review.
        val mail = nextChooserInner(app)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(review))
    }

    @Test
    fun pastedBackupJsonIsAppliedAndBadJsonIsRejected() = launch().use { scenario ->
        val json = """{"settings":{"themeMode":"DARK","presetTheme":"purple"},
            "rating":{"stars":3,"review":"Güzel","tags":"Arama"}}"""
        icon("Yedekleme").performClick()
        rule.onNodeWithText("Yedek JSON metnini yapıştırın").performTextInput(json)
        rule.onNodeWithText("JSON'dan Geri Yükle").performClick()
        // The success message comes later, so the test polls for it for up to the default 10
        // seconds; substring allows extra text around it.
        rule.waitForText("Yedek başarıyla geri yüklendi", substring = true)
        // themeMode DARK from the JSON shows the Gündüz Modu icon, the one offered in dark mode.
        icon("Gündüz Modu").assertIsDisplayed()
        assertEquals(PresetTheme.PURPLE.bannerColor, scenario.primary())
        scenario.vm().uiState.value.run {
            assertEquals(PresetTheme.PURPLE, presetTheme)
            assertEquals(3, userRatingStars)
            assertEquals("Güzel", userRatingReview)
            assertEquals("Arama", userRatingTags)
        }

        // "{bozuk" is not valid JSON, so the error appears and the restored values stay in prefs:
        // theme_mode DARK and 3 stars.
        rule.onNodeWithText("Yedek JSON metnini yapıştırın").performTextReplacement("{bozuk")
        rule.onNodeWithText("JSON'dan Geri Yükle").performClick()
        rule.waitForText("Geçersiz yedek dosyası", substring = true)
        assertEquals("DARK", prefs.getString("theme_mode", null))
        assertEquals(3, prefs.getInt("user_rating_stars", 0))
    }

    @Test
    fun dailySnapshotRestoresAndExportSharesTheJson() = launch().use { scenario ->
        icon("Gece Modu").performClick() // DARK, differs from the start snapshot
        icon("Yedekleme").performClick()
        rule.onNodeWithText("Otomatik Günlük Yedek").assertIsDisplayed()

        // EXTRA_TEXT must parse as a JSONObject whose settings.themeMode reflects the DARK just
        // chosen.
        rule.onNodeWithText("Yedeği Dışa Aktar").performClick()
        val send = nextChooserInner(app)
        assertEquals(Intent.ACTION_SEND, send.action)
        val exported = JSONObject(send.getStringExtra(Intent.EXTRA_TEXT)!!)
        assertEquals("DARK", exported.getJSONObject("settings").getString("themeMode"))

        // single() requires exactly one recovery snapshot, the one from the start, when the mode
        // was still SYSTEM.
        val snapshot = scenario.vm().uiState.value.recoverySnapshots.single()
        rule.onNodeWithText("Geri Yükle").performClick()
        rule.waitForText("${snapshot.dateFormatted} tarihli yedek başarıyla yüklendi!")
        icon("Gece Modu").assertIsDisplayed()
        // Restoring brings back SYSTEM, which in this light setup shows Gece Modu again.
        assertEquals("SYSTEM", prefs.getString("theme_mode", null))

        // The shares must also start from a plain application context (needs FLAG_ACTIVITY_NEW_TASK).
        for (share in listOf({ BackupManager.exportBackupFile(app) }, { UiUtils.shareText(app, "s", "t") })) {
            share()
            // peekNextStartedActivity looks without consuming, so nextChooserInner can still take
            // the same chooser and check its inner action.
            val chooser = shadowOf(app).peekNextStartedActivity()
            assertTrue(chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
            assertEquals(Intent.ACTION_SEND, nextChooserInner(app).action)
        }
    }
}
