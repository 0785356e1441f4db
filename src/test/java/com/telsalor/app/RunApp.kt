package com.telsalor.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its host does (MyApplication, then the launcher activity) against the API
 * server's stand-in, optionally taps views by their text (-Dapp.tap=我的,...), prints the view tree
 * and writes a PNG of each screen (-Dapp.shot=target/app.png). The stand-in starts as a plain start does, its /test/ paths
 * off. Surefire's plain run skips it:
 *   mvn -q test -Dtest=RunApp [-Dapp.tap=...] [-Dapp.shot=target/app.png]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RunApp : AppTest() {
    companion object {
        /** Runs after AppTest's start: a plain stand-in in place of the tests' one. */
        @BeforeClass
        @JvmStatic
        fun plainServer() = TestServer.restart(testPaths = false)
    }

    @Test
    fun launch() {
        val root = launchApp().window.decorView
        settle(root)
        val shot = System.getProperty("app.shot", "target/app.png")
        show(root, shot)
        System.getProperty("app.tap", "").split(',').filter { it.isNotBlank() }.forEachIndexed { i, text ->
            var target: View = findText(root, text) ?: error("no view with text '$text'")
            // The matched text is often not clickable itself. Climb to the nearest clickable
            // ancestor; the loop stops at the root, whose parent is not a View.
            while (!target.isClickable && target.parent is View) target = target.parent as View
            target.performClick()
            settle(root)
            // Each tap gets its own shot: with target/app.png, the first tap writes
            // target/app-1.png.
            show(root, shot.replace(".png", "-${i + 1}.png"))
        }
    }

    private fun settle(root: View) {
        // Runs the looper for three real seconds so answers from request threads arrive and their
        // callbacks run.
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) { idleUntil { true }; Thread.sleep(50) }
        // Forces a fresh layout pass and waits for it, so the drawing below uses current sizes.
        root.requestLayout(); idleUntil { !root.isLayoutRequested }
    }

    private fun show(root: View, path: String) {
        dump(root, 0)
        // Needs a laid-out root, because createBitmap rejects a zero width or height.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // Creates missing parent folders, so the path may point into a folder that does not exist
        // yet.
        File(path).also { it.absoluteFile.parentFile.mkdirs() }.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${File(path).absolutePath}")
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        // Ids made at runtime have no resource entry, and the lookup throws for them; such views
        // print without an id.
        val id = if (v.id != View.NO_ID) runCatching { " #" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
