/*
 * Tests the storage tab and the repository's bulk download, deletion, manifest update and app
 * sharing against the server run by StubServerRule. The expected chapters are read once from each
 * book's index.json in the stubs tree, so chapter counts and names follow those files. The UI test
 * launches MainActivity itself; the other tests call HadisRepository directly and inspect the
 * files under filesDir/data/hadith.
 */
package com.example

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.KUTUB_I_SITTE_BOOKS
import com.example.data.repository.HadisRepository
import com.example.ui.MainTab
import com.example.ui.components.UiUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    @get:Rule(order = 0)
    val server = StubServerRule()

    // Only the UI test starts MainActivity, whose start-up manifest check would race the others
    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Root of all downloaded hadith data, with chapter files kept in a books folder for each book.
     */
    private val hadithDir get() = File(app.filesDir, "data/hadith")

    /** (book title, chapter id, chapter name) of every chapter in the stub server's six indexes */
    private val chapters = KUTUB_I_SITTE_BOOKS.flatMap { book ->
        val books = JSONObject(File("stubs/data/data/hadith/${book.id}/index.json").readText()).getJSONArray("books")
        (0 until books.length()).map { Triple(book.titleTr, books.getJSONObject(it).getInt("id"), books.getJSONObject(it).getString("name")) }
    }
    /**
     * A chapter file is any file whose parent folder is named books. Other files in the tree are
     * left out here, but diskTotal counts them.
     */
    private fun chapterFiles() = hadithDir.walkTopDown().filter { it.isFile && it.parentFile!!.name == "books" }.toList()
    private fun diskTotal() = hadithDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }

    private fun list() = rule.onNode(hasScrollToIndexAction())
    private fun scrollTo(text: String) = list().performScrollToNode(hasText(text))

    @Test
    fun storageTabDownloadsListsDeletesChecksAndShares() = ActivityScenario.launch(MainActivity::class.java).use {
        rule.onNodeWithText(MainTab.STORAGE.title).performClick()
        rule.waitForText("Veri Sürümü: v4", 20_000) // the view model's start-up check applied the stub's version 4
        // and, having waited for the first daily load to write the daily files, replaced the changed one
        assertEquals(File("stubs/data/data/daily/sunnetler.json").readText(), File(app.filesDir, "data/daily/sunnetler.json").readText())
        // An explicit check after the start-up update must find nothing newer than version 4.
        rule.onNodeWithText("Güncellemeleri Denetle").performClick()
        rule.waitForText("Tüm verileriniz güncel (Sürüm 4).", 20_000)
        rule.onNodeWithText("Son Güncelleme: 2026-12-01").assertExists()

        // Downloads every chapter listed in the indexes. The message and the "N / " progress text
        // must both carry the expected chapter count.
        rule.onNodeWithText("Tüm Külliyatı İndir").performClick()
        rule.waitForText("Tüm Külliyat indirildi (${chapters.size} bölüm)!", 20_000)
        rule.onNodeWithText("${chapters.size} / ", substring = true).assertExists()
        assertEquals(chapters.size, chapterFiles().size)
        // Keys take the form "<book folder>/<id>.json", for example bukhari/24.json, which is how
        // the rows are looked up below.
        val sizes = chapterFiles().associate { "${it.parentFile!!.parentFile!!.name}/${it.name}" to it.length() }
        KUTUB_I_SITTE_BOOKS.forEach { book ->
            chapters.filter { it.first == book.titleTr }.forEach { (title, id, name) ->
                val sil = "Sil: $title $name"
                list().performScrollToNode(hasContentDescription(sil))
                val size = UiUtils.formatBytes(sizes.getValue("${book.id}/$id.json"))
                rule.onNode(hasAnyChild(hasContentDescription(sil)) and hasAnyChild(hasText(size))).assertExists()
            }
        }
        // The total on screen is the size of every file under data/hadith, not only the chapter
        // files.
        val total = diskTotal()
        scrollTo("Toplam: ${UiUtils.formatBytes(total)}")

        val first = "Sil: ${chapters[0].first} ${chapters[0].third}"
        list().performScrollToNode(hasContentDescription(first))
        rule.onNodeWithContentDescription(first).performClick()
        // Waits until the deleted chapter's button is gone. Exactly one file must be removed, the
        // total must shrink, and the next chapter's row must remain.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription(first).fetchSemanticsNodes().isEmpty() }
        assertEquals(chapters.size - 1, chapterFiles().size)
        assertTrue(diskTotal() < total)
        list().performScrollToIndex(2) // the "Depolama" card
        // The total, recomputed after the deletion, must show the new sum on disk.
        rule.waitForText("Toplam: ${UiUtils.formatBytes(diskTotal())}", 20_000)
        rule.onNodeWithContentDescription("Sil: ${chapters[1].first} ${chapters[1].third}").assertExists()

        scrollTo("Tümünü Sil")
        rule.onNodeWithText("Tümünü Sil").performClick()
        // Tümünü Sil removes every chapter file and every delete button, leaving the empty-list
        // message.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Henüz indirilmiş bölüm yok.").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(chapterFiles().isEmpty())
        assertTrue(rule.onAllNodesWithContentDescription("Sil: ", substring = true).fetchSemanticsNodes().isEmpty())

        // the "… temizlendi." snackbar covers the bottom of the list until it times out
        rule.waitUntil(10_000) { rule.onAllNodesWithText("temizlendi", substring = true).fetchSemanticsNodes().isEmpty() }
        scrollTo("Uygulamayı Paylaş")
        rule.onNodeWithText("Uygulamayı Paylaş").performClick()
        // The text shared through the chooser must include the app title.
        val send = nextChooserInner(app)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Hadis ve Sünnet Atlası 26"))
    }

    @Test
    fun downloadAllStopsWhenCancelledAndResumesToTheTotal() = runBlocking {
        val repo = HadisRepository(app)
        val counts = mutableListOf<Int>()
        // The progress callback requires the total to equal the expected chapter count every time
        // and records each done value.
        val progress = { done: Int, total: Int, _: String -> assertEquals(chapters.size, total); counts += done }

        // Cancelled once the first chapter is saved: the loop stops at the next chapter
        val stopped = repo.downloadAllChapters(isCancelled = { 1 in counts }, onProgress = progress)
        assertTrue(stopped.isFailure)
        // Exactly one chapter was saved before the stop.
        assertEquals(1, chapterFiles().size)

        counts.clear()
        // The second run resumes: the chapter already saved counts as done first, the counts never
        // go down, and they end at the total.
        val result = repo.downloadAllChapters(isCancelled = { false }, onProgress = progress)
        assertEquals(chapters.size, result.getOrThrow())
        assertEquals(1, counts.first()) // the chapter already on disk counts
        assertEquals(chapters.size, counts.last())
        assertEquals(counts.sorted(), counts)
        assertEquals(chapters.size, chapterFiles().size)
    }

    @Test
    fun manifestUpdateReplacesChangedFilesAndOfflineCheckKeepsVersion() = runBlocking {
        // Copies the asset's sunnetler.json into local storage, so it differs from the server's
        // copy; the local manifest version starts at 3.
        val local = File(app.filesDir, "data/daily/sunnetler.json").apply { parentFile!!.mkdirs() }
        local.writeText(app.assets.open("data/daily/sunnetler.json").bufferedReader().use { it.readText() })
        val repo = HadisRepository(app)
        assertEquals(3, repo.getLocalManifestVersion())

        // The update to version 4 replaces exactly one file, the changed sunnetler.json, and
        // records the new version and the update date.
        val updated = repo.checkAndUpdateManifest()
        assertTrue(updated.isSuccess && updated.isUpdated)
        assertEquals(4, updated.version)
        assertTrue(updated.message, updated.message.contains("1 dosya"))
        assertEquals(File("stubs/data/data/daily/sunnetler.json").readText(), local.readText())
        assertEquals(4, repo.getLocalManifestVersion())
        assertEquals("2026-12-01", repo.getLastUpdateDate())

        // With the server stopped, the check reports neither success nor an update, mentions
        // Çevrimdışı, and keeps version 4.
        server.stop()
        val offline = repo.checkAndUpdateManifest()
        assertFalse(offline.isSuccess || offline.isUpdated)
        assertTrue(offline.message, offline.message.contains("Çevrimdışı"))
        assertEquals(4, repo.getLocalManifestVersion())
    }
}
