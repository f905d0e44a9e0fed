/*
 * Renders the loaded main screen for a person to inspect, without asserting anything. The decor
 * view is drawn into a bitmap of its own size and written as a PNG. The path comes from the
 * pdede.screenshot system property, with target/pdede-screen.png as the default.
 */
package com.cyrenex.pdede

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): runs the main screen in Robolectric against the server stand-ins on sample
 * data, prints its visible texts once the bulletin has loaded and saves a screenshot of the window.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
class PdedeStart : AppHarness() {
    @Test
    fun start() {
        launch()
        val window = activity.window.decorView
        println(texts(window))
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        val file = File(System.getProperty("pdede.screenshot", "target/pdede-screen.png")).absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Ekran görüntüsü: $file")
    }
}
