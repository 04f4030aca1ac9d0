/*
 * Opens one screen of the app under Robolectric, lets its background work settle and saves a PNG
 * of what it draws. The screen, an optional start link and the output file come from system
 * properties. Native graphics mode and the fixed screen qualifiers make the drawing real pixels at
 * a set size.
 */
package il.co.ralvavio.games.cardflip

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command, not part of the suite (the name matches none of Surefire's default includes):
 * mvn -B test -Dtest=LaunchApp [-Dactivity=CardRemove1DActivity] [-Ddata=<challenge link>] [-Dshot=target/game.png]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launchAndScreenshot() {
        // The name must be a class in the activities package; an unknown name fails in
        // Class.forName.
        val name = System.getProperty("activity") ?: "MainActivity"
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName("il.co.ralvavio.games.cardflip.activities.$name") as Class<Activity>
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        System.getProperty("data")?.let { intent.data = Uri.parse(it) }
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Always runs the full three seconds, idling the main looper every 20 ms so that work
        // posted back from other threads gets run.
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) { // let Room and the LiveData settle
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A relative path resolves against the working directory; missing parent folders are
        // created first.
        val out = File(System.getProperty("shot") ?: "target/screenshot.png").absoluteFile
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot of $name (${root.width}x${root.height}) written to $out")
    }
}
