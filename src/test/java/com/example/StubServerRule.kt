package com.example

import androidx.lifecycle.ViewModelProvider
import com.sun.net.httpserver.HttpServer
import java.nio.file.Paths
import org.junit.rules.ExternalResource
import stubs.StubServer

/**
 * Starts the stand-in data and translation server from stubs/ on a free port and points the app
 * at it through the system properties that NetworkClient and TranslationService read.
 */
class StubServerRule : ExternalResource() {
    private var server: HttpServer? = null
    var port = 0
        private set

    fun start() {
        server = StubServer.start(port, Paths.get("stubs/data"))
        port = server!!.address.port
        System.setProperty("hadis.dataUrl", "http://127.0.0.1:$port/")
        System.setProperty("hadis.translateUrl", "http://127.0.0.1:$port/translate")
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    override fun before() {
        // AndroidViewModelFactory caches the first Application of the JVM in a static, so a later
        // test's view model would use that test's files and prefs; drop it before each test.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        start()
    }

    override fun after() {
        stop()
        System.clearProperty("hadis.dataUrl")
        System.clearProperty("hadis.translateUrl")
    }
}
