package com.fenvirio.serviceapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.fenvirio.serviceapp.stubs.StandIns
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command of the README (not a test): launches the app from its launcher entry under
 * Robolectric, as a device would, with the stand-ins of stubs/ running. Carries out the taps in
 * -Dapp.do (separated by |), then prints which screen shows and saves a screenshot of it. The settings stay in
 * target/device from one start to the next; without that folder the app starts as freshly
 * installed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        StandIns.start(app)
        val saved = File("target/device/datastore")
        val store = File(app.filesDir, "datastore")
        if (saved.exists()) saved.copyRecursively(store, overwrite = true)

        var front = Device.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        System.getProperty("app.do", "").split("|").map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            println("> $it")
            act(front, it)
            Device.settle(1500)
            front = Device.follow(front)
        }
        println("Screen: ${screenName(front)}")
        front.findViewById<WebView>(R.id.webView)?.let { println("WebView: ${shadowOf(it).lastLoadedUrl}") }
        println("Screenshot: ${screenshot(front).absolutePath}")
        if (store.exists()) store.copyRecursively(saved, overwrite = true)
        Device.stop()
    }

    /**
     * `name=text` types into the view with that id, `name` taps it, `back` presses back, and
     * `AndroidBridge.method=argument` is the shop's page calling the bridge.
     */
    private fun act(front: Activity, action: String) {
        val name = action.substringBefore('=')
        val value = action.substringAfter('=', "")
        when {
            @Suppress("DEPRECATION")
            name == "back" -> front.onBackPressed()
            name.startsWith("AndroidBridge.") -> {
                val bridge = shadowOf(front.findViewById<WebView>(R.id.webView)).getJavascriptInterface("AndroidBridge")
                bridge.javaClass.getMethod(name.substringAfter('.'), String::class.java).invoke(bridge, value)
            }
            else -> {
                val view = front.findViewById<View>(front.resources.getIdentifier(name, "id", front.packageName))
                    ?: error("no view $name on ${screenName(front)}")
                if (action.contains('=')) (view as EditText).setText(value) else view.performClick()
            }
        }
    }

    private fun screenName(front: Activity): String {
        val step = (front as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment
        return front.javaClass.simpleName + (step?.let { " / ${it.javaClass.simpleName}" } ?: "")
    }

    private fun screenshot(front: Activity): File {
        val view = front.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return File("target/screenshots/${screenName(front).replace(" / ", "-")}.png").apply {
            parentFile!!.mkdirs()
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
