/*
 * Exercises the hadith tab and its data layer against the server run by StubServerRule. Covered
 * here are chapter listing, chapter download, reopening a chapter offline, retrying the index
 * load, NetworkClient's URL fallback and recovery from a corrupt chapter file. The UI tests open
 * Sahîh-i Buhârî from the Hadisler tab, while the data tests build NetworkClient or
 * HadisRepository directly inside runBlocking. Downloaded chapters are stored under
 * filesDir/data/hadith/<book>/books/<id>.json.
 */
package com.example

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.data.model.HadithChapterMeta
import com.example.data.network.NetworkClient
import com.example.data.repository.HadisRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HadithTabTest {
    @get:Rule(order = 0)
    val server = StubServerRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun openBukhari() {
        rule.onNodeWithText("Hadisler").performClick()
        rule.onNodeWithText("Sahîh-i Buhârî").performClick()
    }

    @Test
    fun chapterIsDownloadedShownMarkedAndReopenedFromDisk() {
        openBukhari()
        rule.waitForText("Kitâbü'z-Zekât", 5_000)
        rule.onNodeWithText("Kitâbü Bed'i'l-Vahy").assertExists()
        // None of the listed chapters is on disk yet, so all three show İndir.
        assertEquals(3, rule.onAllNodesWithText("İndir").fetchSemanticsNodes().size)

        rule.onNodeWithText("Kitâbü'z-Zekât").performClick()
        rule.waitForText("Hadis No: 1469", 5_000)
        rule.onNodeWithText("Hadis No: 1413").assertExists()
        rule.onNodeWithText("than patience.", substring = true).assertExists()
        rule.onNodeWithText("وَمَنْ يَسْتَعْفِفْ", substring = true).assertExists()
        // The chapter holds two hadiths, 1469 and 1413, and each shows a Darussalam grade.
        assertEquals(2, rule.onAllNodesWithText("Darussalam: Sahih").fetchSemanticsNodes().size)

        rule.onNodeWithContentDescription("Geri").performClick()
        rule.waitForText("İndirildi", 5_000)
        // Opening the chapter saved it, so one İndir turns into İndirildi and chapter 24's file is
        // non-empty.
        assertEquals(2, rule.onAllNodesWithText("İndir").fetchSemanticsNodes().size)
        assertTrue(File(rule.activity.filesDir, "data/hadith/bukhari/books/24.json").length() > 0)

        // With the server stopped, the chapter must still open, which means it is read from the
        // saved file.
        server.stop()
        rule.onNodeWithText("Kitâbü'z-Zekât").performClick()
        rule.waitForText("Hadis No: 1469", 5_000)
    }

    @Test
    fun indexErrorOfferedRetryLoadsOnceServerIsBack() {
        // The server is down before the tab opens, so the index load fails and shows the error
        // message with a retry button.
        server.stop()
        openBukhari()
        rule.waitForText("Yeniden Dene", 20_000)
        rule.onNodeWithText("Sunucuya ulaşılamadı", substring = true).assertExists()

        server.start()
        rule.onNodeWithText("Yeniden Dene").performClick()
        rule.waitForText("Kitâbü'l-Îmân", 5_000)
        rule.onNodeWithText("Yeniden Dene").assertDoesNotExist()
    }

    @Test
    fun networkClientFallsBackToSecondUrlAndFailedDownloadLeavesNoFile() = runBlocking {
        // The first base URL points at port 1 on localhost, where no server answers, so fetches
        // must fall through to the second URL. Zero backoff delays keep the retries instant.
        val client = NetworkClient(
            baseUrls = listOf("http://127.0.0.1:1/", "http://127.0.0.1:${server.port}/"),
            backoffDelaysMs = listOf(0L, 0L, 0L)
        )
        assertTrue(client.fetchText("manifest.json").getOrThrow().contains("\"version\": 4"))

        val dir = File(rule.activity.cacheDir, "dl")
        val target = File(dir, "missing.json")
        // This chapter id does not exist on the server, so the download fails; neither the target
        // nor any partial file may remain in dl.
        assertTrue(client.downloadToFile("data/hadith/bukhari/books/999.json", target).isFailure)
        assertFalse(target.exists())
        assertEquals(0, dir.listFiles()!!.size)
    }

    @Test
    fun corruptChapterFileFailsIsDeletedAndIsFetchedAgain() = runBlocking {
        // Garbage JSON sits at the chapter path. The first read fails and deletes the file, and
        // the second read fetches the chapter again and yields hadiths 1 and 6.
        val file = File(rule.activity.filesDir, "data/hadith/bukhari/books/1.json")
        file.parentFile!!.mkdirs()
        file.writeText("{not json")
        val repository = HadisRepository(rule.activity)
        val chapter = HadithChapterMeta(id = 1, name = "Kitâbü Bed'i'l-Vahy", count = 2, bytes = 1049)

        assertTrue(repository.getChapterHadiths("bukhari", chapter).isFailure)
        assertFalse(file.exists())
        assertEquals(listOf(1, 6), repository.getChapterHadiths("bukhari", chapter).getOrThrow().map { it.n })
    }
}
