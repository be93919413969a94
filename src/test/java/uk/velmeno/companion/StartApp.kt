package uk.velmeno.companion

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of the test run): launches the app under Robolectric
 * against the API stand-in, signs in when `start.email` and `start.password` are given, and saves
 * a screenshot of what the app shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        goOnline()
        val email = System.getProperty("start.email")
        val password = System.getProperty("start.password")
        if (email != null && password != null) {
            app.signIn(email, password)
            app.awaitText("Fleet")
        } else {
            app.awaitText("Organisation code")
        }
        val out = File(System.getProperty("start.screenshot", "target/start/screen.png")).absoluteFile
        out.parentFile.mkdirs()
        val view = app.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        app.runOnUiThread { view.draw(Canvas(bitmap)) }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot saved to $out")
    }
}
