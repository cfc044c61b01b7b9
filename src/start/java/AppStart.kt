/*
 * A Robolectric test that renders the app's first screen and reports what it shows, as text on
 * standard output and as a PNG.
 */
package com.ralvitec.enterprise.qxs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric as Android would, from the manifest's launcher activity, with the
 * API stand-in running (Screens), prints the texts the screen shows and writes target/screen.png.
 * README: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val activity = Screens.main()
        val screen = activity.window.decorView
        println("== ${activity.javaClass.simpleName} shows:")
        print(screen)
        // createBitmap throws IllegalArgumentException if the decor view has zero width or height,
        // so the screen must be laid out by now.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: target/screen.png")
    }

    private fun print(view: View) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree prints
        // nothing.
        if (!view.isShown) return
        // The walk goes depth first and prints each non-blank text in child order.
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
