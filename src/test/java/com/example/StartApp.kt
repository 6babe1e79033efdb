/*
 * The app's start under its host: launches the real MainActivity (with MyMedicineApplication)
 * through Robolectric, lets the seed finish, saves target/start.png and prints the texts on screen.
 * The README's start command runs this class alone.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Launches MainActivity once on the seeded data and records what it shows. The decor view is drawn
 * into a bitmap and saved as a PNG, and every text in the unmerged semantics tree is printed in
 * tree order. Native graphics mode lets the view draw real pixels into the bitmap. The wait for
 * Amoxicillin holds the capture until the seeded list has been composed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule(order = 0)
    val reset = ResetDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        awaitStart()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Amoxicillin").fetchSemanticsNodes().isNotEmpty() }
        val png = File("target/start.png")
        compose.activityRule.scenario.onActivity { activity ->
            val view = activity.window.decorView
            // The bitmap matches the window's laid-out size. PNG is lossless, so the quality value
            // 100 does not change the output.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Saved ${png.absolutePath}")
        // Lists a node's own text values before those of its children, recursing depth-first, so
        // the printout follows the tree from top to bottom.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("screen: $it") }
    }
}
