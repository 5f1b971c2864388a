package com.fenvirio.serviceapp

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.MotionEvent
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.fenvirio.serviceapp.kiosk.KioskDeviceAdminReceiver
import com.fenvirio.serviceapp.service.PrinterConnectionService
import com.fenvirio.serviceapp.ui.kiosk.KioskActivity
import com.fenvirio.serviceapp.ui.onboarding.OnboardingActivity
import com.fenvirio.serviceapp.webbridge.OrderDetectionScript
import com.fenvirio.serviceapp.webbridge.OrderJavascriptInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class KioskTest {
    private val app = Device.app
    private lateinit var kiosk: KioskActivity
    private lateinit var webView: WebView

    @Before fun setUp() {
        Device.install()
        Device.onboarded()
    }

    /**
     * Destroying the started services keeps one test's printer service from running on into the
     * next.
     */
    @After fun tearDown() = Device.stop()

    private fun launch() {
        // Device.launch returns whatever activity is in front after following starts, so the cast
        // also asserts that the kiosk stayed in front.
        kiosk = Device.launch(Intent(app, KioskActivity::class.java)) as KioskActivity
        webView = kiosk.findViewById(R.id.webView)
    }

    /**
     * A minimal request in which only the URL and the main-frame flag vary; mainFrame false stands
     * for a subresource such as an image.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Collects the home activities this package registered as persistent preferred; an empty list
     * means the kiosk did not make itself the home app.
     */
    private fun homeActivities() = mutableListOf<ComponentName>().also {
        shadowOf(app.packageManager).getPersistentPreferredActivities(mutableListOf<IntentFilter>(), it, app.packageName)
    }

    @Test fun kioskShowsTheServiceWithBridgeCredentialsOfflinePageAndWebViewBack() {
        launch()
        val web = shadowOf(webView)
        assertEquals("https://service.example", web.lastLoadedUrl)
        assertTrue(web.getJavascriptInterface("AndroidBridge") is OrderJavascriptInterface)
        // single() also asserts that exactly one service was started.
        assertTrue(Device.services.single().get() is PrinterConnectionService)
        assertTrue(shadowOf(kiosk).isLockTask)
        // Without device owner rights the kiosk registers no home activity.
        assertTrue(homeActivities().isEmpty())

        // First page: the service worker check; without a worker the bridge and the credentials follow.
        web.webViewClient.onPageFinished(webView, webView.url)
        // The first script evaluated checks for a service worker, and its result decides what
        // comes next.
        assertTrue(web.lastEvaluatedJavascript.contains("serviceWorker"))
        // Answering "null" stands for the page having no service worker.
        web.lastEvaluatedJavascriptCallback.onReceiveValue("null")
        // The credentials from the onboarded settings appear as quoted string arguments.
        assertTrue(web.lastEvaluatedJavascript.contains("(\"anna\",\"geheim\")"))
        // Another host gets the bridge, never the credentials.
        webView.loadUrl("https://elsewhere.example/")
        web.webViewClient.onPageFinished(webView, webView.url)
        // The whole evaluated script equals the detection script, with nothing appended.
        assertEquals(OrderDetectionScript.SCRIPT, web.lastEvaluatedJavascript)

        val client = web.webViewClient
        // false lets the WebView load the URL itself; elsewhere.example and orders.example pass.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://elsewhere.example/orders")))
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://orders.example/login")))
        // true means the client consumed the navigation: an unlisted host and a tel: link are both
        // kept out.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://ads.example/")))
        assertTrue(client.shouldOverrideUrlLoading(webView, request("tel:0221123456")))

        val failed = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // A failed subresource must not replace the page, so no data has been loaded yet.
        client.onReceivedError(webView, request("https://cdn.example/logo.png", mainFrame = false), failed)
        assertNull(web.lastLoadDataWithBaseURL)
        client.onReceivedError(webView, request("https://service.example"), failed)
        // The page goes in whole: as a data: URL, its first '#' (a colour) would end it.
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("Keine Verbindung</h2>\n<p>Bitte WLAN prüfen</p>\n<button"))

        // With history, back goes back in the WebView; without it, back does neither goBack nor
        // finish.
        web.setCanGoBack(true)
        @Suppress("DEPRECATION") kiosk.onBackPressed()
        web.setCanGoBack(false)
        @Suppress("DEPRECATION") kiosk.onBackPressed()
        // Across both presses goBack ran once, so only the press with history used it.
        assertEquals(1, web.goBackInvocations)
        assertFalse(kiosk.isFinishing)
    }

    @Test fun asDeviceOwnerTheKioskIsTheHomeAppAndMayLockItsTask() {
        val admin = ComponentName(app, KioskDeviceAdminReceiver::class.java)
        // Device owner is set before launch, since the kiosk sets up home and lock task when it
        // starts.
        shadowOf(app.getSystemService(DevicePolicyManager::class.java)).setDeviceOwner(admin)
        launch()
        assertTrue(app.getSystemService(DevicePolicyManager::class.java).isLockTaskPermitted(app.packageName))
        // The kiosk is the only persistent preferred home activity.
        assertEquals(listOf(ComponentName(app, KioskActivity::class.java)), homeActivities())
    }

    @Test fun quickTapsInOneCornerOpenTheOnboarding() {
        launch()
        // Robolectric's WebView ignores layout and stays 0 x 0; on a device it fills the screen.
        ReflectionHelpers.setField(webView, "mRight", kiosk.window.decorView.width)
        ReflectionHelpers.setField(webView, "mBottom", kiosk.window.decorView.height)
        // Event times come from this counter, not the clock: each tap advances it by gap, with
        // DOWN at time and UP 50 ms later.
        var time = 0L
        fun taps(x: Float, y: Float, gap: Long = 100, count: Int = 5) = repeat(count) {
            time += gap
            webView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            webView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        }
        // Five pixels in from the right edge, within any corner band.
        val right = webView.width - 5f
        // Five taps in the middle hit no corner and must not open anything.
        taps(webView.width / 2f, webView.height / 2f)
        // Five top-left taps 2 s apart are too slow to count as a series.
        taps(5f, 5f, gap = 2_000)
        // Two top-left taps, then one top-right, three times over: nine corner taps, but never
        // five in a row in one corner.
        repeat(3) { taps(5f, 5f, count = 2); taps(right, 5f, count = 1) }
        // Nothing was started, and the task stays locked.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(shadowOf(kiosk).isLockTask)

        // The last tap was top-right, so five quick bottom-right taps are a fresh series, and that
        // series opens onboarding.
        taps(right, webView.height - 5f)
        assertEquals(OnboardingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Lock task ends so that onboarding can be used.
        assertFalse(shadowOf(kiosk).isLockTask)
    }
}
