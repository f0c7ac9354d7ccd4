/*
 * Covers hadith and sunnet search, both through the Search tab and by calling
 * HadisRepository.searchHadiths and HadisViewModel directly. Filters are passed as strings, and
 * "Tümü" means no filter on that axis. Some tests place chapter files under filesDir first, to
 * show that downloaded chapters join the searched set and that a scan stops at 150 results. UI
 * tests type into the screen's single text field and press Ara.
 */
package com.example

import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.HadithSearchResult
import com.example.data.repository.HadisRepository
import com.example.ui.HadisViewModel
import com.example.ui.MainTab
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule(order = 0)
    val server = StubServerRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Builds a new repository on each access, over the application context; both search and the
     * translation cache are read through it.
     */
    private val repo get() = HadisRepository(rule.activity.applicationContext)

    private fun search(q: String, book: String = "Tümü", topic: String = "Tümü", narrator: String = "Tümü") =
        runBlocking { repo.searchHadiths(q, book, topic, narrator) }

    private fun chapterFile(book: String, id: Int) =
        File(rule.activity.filesDir, "data/hadith/$book/books/$id.json").apply { parentFile!!.mkdirs() }

    /**
     * Assumes the screen has exactly one node that accepts text input.
     */
    private fun searchInUi(q: String) {
        rule.onNode(hasSetTextAction()).performTextInput(q)
        rule.onNodeWithText("Ara").performClick()
    }

    @Test
    fun searchTabShowsResultsClearsAndOffersDownloadsWhenNothingIsFound() {
        rule.onNodeWithText(MainTab.SEARCH.title).performClick()
        searchInUi("kolaylaştırınız")
        // The result can sit below the visible area, so the list is scrolled to it before the
        // display check.
        rule.waitForText("No: 67")
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("No: 67"))
        rule.onNodeWithText("No: 67").assertIsDisplayed()
        rule.onNodeWithText("Kolaylaştırınız", substring = true).assertIsDisplayed()

        // Temizle must clear both the results and the typed query.
        rule.onNodeWithContentDescription("Temizle").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("No: 67").assertDoesNotExist()
        rule.onNodeWithText("kolaylaştırınız").assertDoesNotExist()

        // A query with no match shows the empty message plus a button that leads to the book list
        // with Sahîh-i Buhârî.
        searchInUi("qqxyzzy")
        rule.waitForText("Sonuç bulunamadı.")
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Hadis Bölümlerini İndir"))
        rule.onNodeWithText("Hadis Bölümlerini İndir").performClick()
        rule.onNodeWithText("Sahîh-i Buhârî").assertIsDisplayed()
    }

    @Test
    fun sunnetResultShowsEachOfItsTextsOnce() {
        rule.onNodeWithText(MainTab.SEARCH.title).performClick()
        searchInUi("sabır")
        val practice = "Başınıza gelen sıkıntılara sabırla göğüs gerin, nimetlere şükredin."
        rule.waitForText(practice, substring = true)
        // Each of these texts must appear in exactly one node: the practice, a phrase from its
        // hadith, and its chapter and number reference.
        for (text in listOf(practice, "Allah ona sabır verir", "Kitâbü'z-Zekât 1469")) {
            assertEquals(text, 1, rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size)
        }
    }

    @Test
    fun translationUnderTurkishStandsWhereTheTurkishTextIs() {
        // Places one English-only hadith in nasai chapter 900. A search with Türkçe selected must
        // still find it, and its "Türkçe Çeviri" toggle must show the cached translation on
        // screen.
        chapterFile("nasai", 900).writeText("""[{"n": 7, "text": "Patience is light, zqv.", "grades": [], "book": 900}]""")
        rule.onNodeWithText(MainTab.SEARCH.title).performClick()
        rule.onNodeWithText("Türkçe").performClick()
        searchInUi("zqv")
        rule.waitForText("Türkçe Çeviri")
        rule.onNodeWithText("Türkçe Çeviri").performClick()
        rule.waitForText("Orijinal Metin")
        rule.onNodeWithText(repo.getCachedHadithTranslation("nasai", 900, 7)!!).assertIsDisplayed()
    }

    @Test
    fun numberQueryRanksThatHadithFirstAndEnglishWordsFindTurkishText() {
        // A number in the query ranks hadith 482 first, while other matches still follow it.
        val byNumber = search("namaz 482")
        assertTrue(byNumber.size > 1)
        assertEquals(482, byNumber.first().hadith.n)

        // The English word must reach a sunnet whose Turkish text holds sabır, sabir or sabr.
        val patience = search("patience")
        assertTrue(patience.any { it.bookId == "sunnet" && Regex("sab[ıi]?r", RegexOption.IGNORE_CASE).containsMatchIn(it.turkishText) })
    }

    @Test
    fun bookTopicNarratorAndSunnetFiltersNarrowResults() {
        // Unfiltered baseline: each filtered search must be non-empty, strictly smaller than this,
        // and match its filter in every result.
        val all = search("allah")
        fun check(filtered: List<HadithSearchResult>, matches: (HadithSearchResult) -> Boolean) {
            assertTrue(filtered.isNotEmpty() && filtered.size < all.size)
            assertTrue(filtered.all(matches))
        }
        check(search("allah", book = "muslim")) { it.bookId == "muslim" }
        check(search("allah", topic = "Dua & Zikir")) { it.topic.contains("Dua & Zikir") }
        // Sunnets skip the narrator filter (see SearchHadiths.kt), so only hadiths are checked here.
        check(search("allah", narrator = "Hz. Ebû Hureyre (r.a.)").filter { it.bookId != "sunnet" }) {
            it.narrator == "Hz. Ebû Hureyre (r.a.)"
        }
        // An empty query with the book filter set to sunnet still returns results, and all of them
        // are sunnets.
        val sunnets = search("", book = "sunnet")
        assertTrue(sunnets.isNotEmpty())
        assertTrue(sunnets.all { it.bookId == "sunnet" })
    }

    @Test
    fun downloadedChapterIsSearchedAndScanStopsAt150Results() {
        // Copies a chapter file from the stubs tree into the download location. Hadith 4251 must
        // then be found and tagged with book ibnmajah and chapter 37.
        File("stubs/data/data/hadith/ibnmajah/books/37.json").copyTo(chapterFile("ibnmajah", 37))
        val hit = search("repent").single { it.hadith.n == 4251 }
        assertEquals("ibnmajah" to 37, hit.bookId to hit.chapterId)

        // Writes 210 filler hadiths into one chapter; a blank query limited to nasai must stop at
        // 150.
        chapterFile("nasai", 900).writeText((1..210).joinToString(",", "[", "]") {
            """{"n": ${10000 + it}, "text": "Filler hadith $it", "grades": [], "book": 900}"""
        })
        assertEquals(150, search("", book = "nasai").size)
    }

    @Test
    fun blankQueryWithAllFiltersClearsResultsWithoutSearching() {
        val vm = HadisViewModel(ApplicationProvider.getApplicationContext())
        vm.onSearchQueryChanged("allah")
        vm.performSearch()
        val deadline = System.currentTimeMillis() + 10_000
        // Runs the main looper for up to 10 s until the first search reports completion.
        while (!vm.uiState.value.searchCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(vm.uiState.value.searchResults.isNotEmpty())

        // A whitespace-only query with every filter at Tümü must reset the state at once: not
        // completed, no results and not searching.
        vm.onSearchQueryChanged("  ")
        vm.performSearch()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.uiState.value.searchCompleted)
        assertTrue(vm.uiState.value.searchResults.isEmpty())
        assertFalse(vm.uiState.value.isSearching)
    }
}
