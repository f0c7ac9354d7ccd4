/*
 * Robolectric tests of hadith translation in MainActivity, run against the glossary translator
 * that StubServerRule starts. A translation replaces the text, can be switched back, and is cached
 * in the hadith_translations prefs, then reused with the server stopped. A failed request keeps
 * the original text and shows a message. An error reply sent with HTTP 200 counts as a failure and
 * is not cached. The server rule (order 0) sets the data and translate URLs before the compose
 * rule (order 1) launches MainActivity.
 */
package com.example

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.data.repository.HadisRepository
import com.example.data.translation.TranslationService
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranslationTest {
    @get:Rule(order = 0)
    val server = StubServerRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val original = "Actions are according to intentions, and everyone will get what was intended. " +
        "Whoever migrates for Allah and His Messenger, his migration is for Allah and His Messenger."
    /**
     * The stub's word-by-word output for the original: known words swapped, unknown ones kept
     * ("get", "migrates"), dropped words such as "to" removed.
     */
    private val turkish = "Ameller dir göre niyetler, ve herkes olacak get ne was niyet ettiği. " +
        "Kim migrates için Allah ve Onun Resul, onun migration dir için Allah ve Onun Resul."

    private fun openFirstChapter() {
        rule.onNodeWithText("Hadisler").performClick()
        rule.onNodeWithText("Sahîh-i Buhârî").performClick()
        // Waits up to 5 seconds, because the chapter list and the hadith text arrive from the stub
        // server.
        rule.waitForText("Kitâbü Bed'i'l-Vahy", 5_000)
        rule.onNodeWithText("Kitâbü Bed'i'l-Vahy").performClick()
        rule.waitForText(original, 5_000)
    }

    /**
     * Several hadiths can show this button, so the first match is taken.
     */
    private fun translateFirst() = rule.onAllNodesWithText("Türkçe Çeviri")[0].performClick()

    @Test
    fun translationReplacesTextTogglesBackAndIsCachedOnDisk() {
        openFirstChapter()
        translateFirst()
        rule.waitForText(turkish, 5_000)
        rule.onNodeWithText(original).assertDoesNotExist()

        rule.onNodeWithText("Orijinal Metin").performClick()
        rule.onNodeWithText(original).assertExists()
        rule.onNodeWithText(turkish).assertDoesNotExist()

        val prefs = rule.activity.getSharedPreferences("hadith_translations", Context.MODE_PRIVATE)
        // The disk cache key checked here is "bukhari_1_1_tr", the entry that
        // getCachedHadithTranslation("bukhari", 1, 1) returns below.
        assertEquals(turkish, prefs.getString("bukhari_1_1_tr", null))

        // No second request: with the service gone the translation still comes back.
        server.stop()
        assertEquals(turkish, HadisRepository(rule.activity).getCachedHadithTranslation("bukhari", 1, 1))
        // With the server down, this second translation can only come from the cache.
        translateFirst()
        rule.waitForText(turkish, 5_000)
    }

    @Test
    fun failedTranslationKeepsOriginalAndShowsMessage() {
        openFirstChapter()
        // Stopping the server before the click makes the request fail to connect.
        server.stop()
        translateFirst()
        rule.waitForText("Çeviri servisine bağlanılamadı", 5_000, substring = true)
        rule.onNodeWithText(original).assertExists()
        // Two Türkçe Çeviri buttons must remain after the failure, so the failing one did not turn
        // into an Orijinal Metin button.
        assertEquals(2, rule.onAllNodesWithText("Türkçe Çeviri").fetchSemanticsNodes().size)
    }

    @Test
    fun errorReplyIsAFailureAndIsNotCached() {
        // The service's error reply: HTTP 200, the message in translatedText, another responseStatus.
        val reply = """{"responseData":{"translatedText":"QUOTA USED UP"},"responseStatus":429}""".toByteArray()
        // A separate loopback server on a free port (0) serves only the error reply.
        val local = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        local.createContext("/get") { ex ->
            ex.sendResponseHeaders(200, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        local.start()
        try {
            // This service instance is pointed at the local /get server through its constructor.
            val service = TranslationService(rule.activity, "http://localhost:${local.address.port}/get")
            assertTrue(runBlocking { service.translateText(original, "bukhari_1_1_tr", "en", "tr") }.isFailure)
            // Null shows that the error text was not stored under the key.
            assertNull(service.getCachedTranslation("bukhari_1_1_tr"))
        } finally {
            // finally stops the server even when an assertion fails.
            local.stop(0)
        }
    }
}
