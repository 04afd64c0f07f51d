/*
 * Starts the real MainActivity under Robolectric on a 360 by 640 dp xhdpi screen and saves what it
 * shows. The output is a PNG of the drawn window and a text dump of the Compose semantics tree.
 * main starts StubServer first, runs the class through JUnitCore and exits with 0 or 1 depending
 * on the result.
 */
package com.neusoft.niox

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.neusoft.niox.presentation.MainActivity
import com.neusoft.niox.testutil.StubServer
import com.neusoft.niox.testutil.agreeToProtocol
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import kotlin.system.exitProcess

/**
 * The README's start command (not a test): starts the server stand-in and the real app under
 * Robolectric, then writes what the screen shows to target/screen.png and target/screen.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShowScreen {
    /**
     * This block runs before the compose rule property is initialised, so agreeToProtocol takes
     * effect before MainActivity launches.
     */
    init {
        agreeToProtocol()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun show() {
        compose.waitForIdle()
        // Drains the tasks queued on the main looper, so posted work is done before drawing.
        ShadowLooper.idleMainLooper()
        val view = compose.activity.window.decorView
        // xhdpi is 2 pixels per dp, so a 360 by 640 dp screen gives a 720 by 1280 bitmap.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The target directory must already exist in the working directory, and the quality of 100
        // has no effect on lossless PNG.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File("target/screen.txt").writeText(compose.onRoot(useUnmergedTree = true).printToString(Int.MAX_VALUE))
    }
}

fun main() {
    StubServer.ensureRunning()
    val result = JUnitCore.runClasses(ShowScreen::class.java)
    result.failures.forEach { println(it.trace) }
    println(if (result.wasSuccessful()) "wrote target/screen.png and target/screen.txt" else "failed")
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
