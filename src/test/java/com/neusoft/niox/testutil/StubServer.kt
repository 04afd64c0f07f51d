package com.neusoft.niox.testutil

import java.io.File
import java.io.IOException
import java.net.Socket

/**
 * Starts the hospital-server stand-in (stubs/server) on the port R.string.base_url names, once per test run (each
 * Robolectric sandbox loads this object anew, so the run's server process is kept among the system properties), reads
 * the SMS codes it prints and types on its console.
 */
object StubServer {
    const val PORT = 8090
    private const val PROCESS = "niox.stubServer.process"
    private val log = File("target/stub-server.log")

    @Synchronized
    fun ensureRunning() {
        if (System.getProperties()[PROCESS] != null && answers()) return
        // The server of the test class before (a JVM of its own) stops as that JVM exits.
        val free = System.currentTimeMillis() + 10_000
        while (answers() && System.currentTimeMillis() < free) Thread.sleep(100)
        check(!answers()) { "port $PORT is taken by another process: stop it before running the tests" }
        val process = ProcessBuilder("python3", "stubs/server/server.py", "--port", "$PORT")
            .redirectErrorStream(true).redirectOutput(log).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val until = System.currentTimeMillis() + 15_000
        while (!answers()) {
            check(System.currentTimeMillis() < until) { "the stand-in server did not start: ${log.readText()}" }
            Thread.sleep(100)
        }
        System.getProperties()[PROCESS] = process
    }

    /** The newest code the stand-in sent to [phone]. */
    fun lastCode(phone: String): String =
        Regex("""\[SMS] $phone \S+ code: (\d{6})""").findAll(log.readText()).last().groupValues[1]

    /** Types [line] on the stand-in's console, the doctor's side (`end <consultId>`). */
    fun console(line: String) = (System.getProperties()[PROCESS] as Process).outputStream.run {
        write("$line\n".toByteArray()); flush()
    }

    private fun answers() = try {
        Socket("127.0.0.1", PORT).close(); true
    } catch (e: IOException) {
        false
    }
}
