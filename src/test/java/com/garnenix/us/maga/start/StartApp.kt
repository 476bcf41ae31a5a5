/*
 * Runs one scripted session: it starts its own StandInServer, points the host settings at it,
 * launches a Phone and prints the screen, then runs each step from steps() and prints the screen
 * after each one. The finally block stops the server even when a step throws. PhoneTest and
 * StartTest also use pointHostsAt from the companion, and all of them call it before phone.launch.
 */
package com.garnenix.us.maga.start

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.MagaSharedPreferences
import com.xunzhijishu.ciyuanmao.server.StandInServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): the server stand-in, then the app under Robolectric from its manifest
 * (Application, launcher activity), its host settings pointed at the server. Steps come from
 * -Dsteps="step; step" and/or -DstepsFile=FILE (one a line), where {server} stands for the server's
 * address (http://127.0.0.1:port); after each, the screen is printed.
 * Run only when asked for (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class StartApp {
    @Test
    fun start() {
        val server = StandInServer()
        val port = server.start(0)
        try {
            val phone = Phone(RuntimeEnvironment.getApplication(), server)
            pointHostsAt("127.0.0.1:$port")
            phone.launch()
            print(phone.screen())
            for (step in steps().map { it.replace("{server}", "http://127.0.0.1:$port") }) {
                println("> $step")
                phone.step(step)
                print(phone.screen())
            }
        } finally {
            server.stop()
        }
    }

    private fun steps(): List<String> {
        // An unset property gives [""], which the filter below drops.
        val inline = System.getProperty("steps").orEmpty().split(';')
        val file = System.getProperty("stepsFile")?.let { File(it).readLines() }.orEmpty()
        // File lines come before inline ones; blank lines and lines starting with "#" are dropped,
        // so "a; ;b" gives [a, b].
        return (file + inline).map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
    }

    companion object {
        /** What AppConfigActivity sets by hand, the app's hosts, and the account pages' host: here over plain http. */
        fun pointHostsAt(host: String) {
            // apply saves in the background, but reads of the same preferences see the new values
            // at once.
            ActivityUtils.getPreferences(MagaSharedPreferences.Config).edit()
                .putString("key_maga_api_host", host)
                .putString("key_maga_file_host", host)
                .putString("key_maga_stat_host", host)
                .apply()
            MagaConfig.accountHost = "http://$host"
            MagaConfig.useHttps = false
        }
    }
}
