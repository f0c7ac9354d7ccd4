/*
 * Checks the daily-content path at three levels: day navigation and sharing in the UI, day
 * wrapping in HadisViewModel, and index wrapping, fallback and repair of truncated local files in
 * HadisRepository. Expected values are parsed with JsonParser from the bundled assets under
 * data/daily, so the tests follow whatever those files hold. UI tests launch MainActivity
 * themselves through ActivityScenario, while the other tests build the view model or repository
 * directly on the application context.
 */
package com.example

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.data.parser.JsonParser
import com.example.data.repository.HadisRepository
import com.example.ui.HadisViewModel
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DailyTest {
    @get:Rule(order = 0)
    val server = StubServerRule()

    // Only the UI tests start MainActivity, so its background file writes can't race the others
    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Day of year from the device clock, in the range 1..366, taken when the test instance is
     * built; every expectation keys off it.
     */
    private val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
    private fun asset(name: String) = app.assets.open("data/daily/$name").bufferedReader().use { it.readText() }
    /**
     * Parsed lazily, so only the tests that read a list pay for it; getOrThrow turns a parse
     * failure into a test error.
     */
    private val sunnetler by lazy { runBlocking { JsonParser.parseSunnetler(asset("sunnetler.json")).getOrThrow() } }
    private val dualar by lazy { runBlocking { JsonParser.parseDualar(asset("dualar.json")).getOrThrow() } }
    private val kutub by lazy { runBlocking { JsonParser.parseKutubDailyMap(asset("kutub_sitte_gunluk.json")).getOrThrow() } }

    // sunnet_uygulamasi is the same in the asset and in the stub server's copy
    private fun practice(day: Int) = sunnetler[(day - 1) % sunnetler.size].sunnet_uygulamasi
    private fun launch() = ActivityScenario.launch(MainActivity::class.java)
    /**
     * The day list is found as the one node that offers scroll-to-index.
     */
    private fun list() = rule.onNode(hasScrollToIndexAction())

    /**
     * Waits for the practice text to load, then scrolls to list index 1 before checking the day
     * label and the practice. The reset button must be shown exactly when the day is not today.
     */
    private fun showsDay(day: Int) {
        rule.waitForText(practice(day), 20_000)
        list().performScrollToIndex(1)
        rule.onNodeWithText("Gün $day").assertIsDisplayed()
        rule.onNodeWithText(practice(day)).assertIsDisplayed()
        val resetShown = rule.onAllNodesWithText("Bugüne Dön").fetchSemanticsNodes().isNotEmpty()
        assertEquals(day != today, resetShown)
    }

    @Test
    fun dailyTabShowsTodayAndNavigatesDays() = launch().use {
        // Wraps at both ends: after 366 comes 1, and before 1 comes 366.
        val next = if (today >= 366) 1 else today + 1
        val prev = if (today <= 1) 366 else today - 1
        showsDay(today)
        // A day with no Kütüb bundle shows the first bundle's Bukhari hadith, as the repository
        // test below also asserts.
        val hadith = (kutub[today] ?: kutub.values.first()).bukhari!!.textTr
        list().performScrollToNode(hasText(hadith))
        rule.onNodeWithText(hadith).assertIsDisplayed()

        // Scrolls back up so the previous and next day buttons are on screen before they are
        // clicked.
        list().performScrollToIndex(1)
        rule.onNodeWithContentDescription("Sonraki Gün").performClick()
        showsDay(next)
        rule.onNodeWithContentDescription("Önceki Gün").performClick()
        showsDay(today)
        rule.onNodeWithContentDescription("Önceki Gün").performClick()
        showsDay(prev)
        rule.onNodeWithText("Bugüne Dön").performClick()
        showsDay(today)
    }

    @Test
    fun shareButtonOpensChooserWithCardText() = launch().use {
        showsDay(today)
        // More than one node carries "Paylaş", so the first one is used; the shared text must hold
        // today's sunnet practice and its hadith text.
        rule.onAllNodesWithText("Paylaş").onFirst().performClick()
        // The ACTION_SEND intent inside the chooser is read back for its action and EXTRA_TEXT.
        val send = nextChooserInner(app)
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        val s = sunnetler[(today - 1) % sunnetler.size]
        assertTrue(text, text.contains(s.sunnet_uygulamasi) && text.contains(s.hadis_metni))
    }

    @Test
    fun viewModelDayNavigationWrapsBetween1And366() {
        val vm = HadisViewModel(app)
        // Runs the main looper for up to 10 s until the loaded content reports the day. It then
        // requires both the selected day and the content's day to equal it.
        fun settle(day: Int) {
            val end = System.currentTimeMillis() + 10_000
            while (vm.uiState.value.dailyContent?.dayOfYear != day && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(day, vm.uiState.value.selectedDayOfYear)
            assertEquals(day, vm.uiState.value.dailyContent?.dayOfYear)
        }
        settle(today) // the init load must finish first: an earlier load is not cancelled, only dropped if stale
        vm.loadDailyContent(1)
        settle(1)
        vm.previousDay()
        // previousDay from day 1 wraps to 366, whose sunnet is the entry at index (366 - 1) %
        // size.
        settle(366)
        assertEquals(practice(366), vm.uiState.value.dailyContent!!.sunnet!!.sunnet_uygulamasi)
        vm.nextDay()
        settle(1)
    }

    @Test
    fun repositoryWrapsIndexAndFallsBackToDayOne() = runBlocking {
        val repo = HadisRepository(app)
        val day8 = repo.getDailyContent(8)
        assertEquals(sunnetler[0], day8.sunnet)
        assertEquals(dualar[0], day8.dua)
        assertEquals(kutub.values.first().bukhari, day8.bukhariHadith) // day 8 has no Kütüb bundle
        assertEquals(kutub[2]!!.bukhari, repo.getDailyContent(2).bukhariHadith)
        // Days outside 1..366 are not wrapped but treated as day 1: both 0 and 367 give day 1 and
        // the first sunnet.
        for (day in listOf(0, 367)) {
            val c = repo.getDailyContent(day)
            assertEquals(1, c.dayOfYear)
            assertEquals(sunnetler[0], c.sunnet)
        }
    }

    @Test
    fun truncatedLocalDailyFilesAreRepairedFromAssets() = runBlocking {
        // Writes shortened copies of both daily files into filesDir. The repository must still
        // return the full first entries and overwrite each local file with the asset's exact text.
        val dir = File(app.filesDir, "data/daily").apply { mkdirs() }
        File(dir, "dualar.json").writeText("""[{"gun":1,"arapca":"رَبَّنَا...","turkce_anlam":"Rabbimiz..."}]""")
        File(dir, "sunnetler.json").writeText("""[{"gun":1,"baslik":"Besmele…","sunnet_uygulamasi":"Kısa"}]""")
        val c = HadisRepository(app).getDailyContent(1)
        assertEquals(dualar[0], c.dua)
        assertEquals(sunnetler[0], c.sunnet)
        assertEquals(asset("dualar.json"), File(dir, "dualar.json").readText())
        assertEquals(asset("sunnetler.json"), File(dir, "sunnetler.json").readText())
    }
}
