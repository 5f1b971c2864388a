/*
 * Runs a locked full-screen WebView that shows the order service, detects orders through an
 * injected script and fills in saved login data. onCreate turns on kiosk mode, starts reading the
 * credentials asynchronously and sets up the WebView, which loads each non-empty URL the view
 * model emits. On the first page-ready callback from KioskWebViewClient, any active service worker
 * is removed and the page reloads; otherwise, and on every later page-ready, the detection script
 * and credentials are injected. The credentials, the loaded host and the one-time service-worker
 * flag are shared between these callbacks.
 */
package com.fenvirio.serviceapp.ui.kiosk

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.webkit.ServiceWorkerController
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fenvirio.serviceapp.api.OrderApiClient
import com.fenvirio.serviceapp.data.preferences.AppPreferences
import com.fenvirio.serviceapp.databinding.ActivityKioskBinding
import com.fenvirio.serviceapp.kiosk.KioskModeHelper
import com.fenvirio.serviceapp.printer.PrintJobQueue
import com.fenvirio.serviceapp.service.PrinterConnectionService
import com.fenvirio.serviceapp.ui.onboarding.OnboardingActivity
import com.fenvirio.serviceapp.util.CornerTapDetector
import com.fenvirio.serviceapp.webbridge.OrderDetectionScript
import com.fenvirio.serviceapp.webbridge.OrderJavascriptInterface
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject
import javax.inject.Inject

@AndroidEntryPoint
class KioskActivity : Hilt_KioskActivity() {

    private val TAG = "KioskActivity"

    private lateinit var binding: ActivityKioskBinding
    private val viewModel: KioskViewModel by viewModels()

    @Inject lateinit var printJobQueue: PrintJobQueue
    @Inject lateinit var apiClient: OrderApiClient
    @Inject lateinit var appPreferences: AppPreferences

    private lateinit var cornerTapDetector: CornerTapDetector

    // Bereits geladene Credentials (einmal beim Start einladen)
    private var savedUsername = ""
    /**
     * Both start empty, and injectCredentials does nothing while the username is empty, so a page
     * that becomes ready before the loading coroutine finishes gets no autofill.
     */
    private var savedPassword = ""

    // Host des Dienstes; Zugangsdaten werden nur dort eingetragen
    private val serviceHost = "orders.example"
    /**
     * Parsed from the last non-empty URL loaded and null until then; together with serviceHost it
     * decides which pages may receive credentials.
     */
    private var loadedServiceHost: String? = null

    // Service Worker einmalig löschen (verhindert Reload-Loop auf späteren Seitenladungen)
    private var serviceWorkerCleared = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKioskBinding.inflate(layoutInflater)
        setContentView(binding.root)

        KioskModeHelper.setAsHomeApp(this)
        KioskModeHelper.hideSystemUI(this)
        KioskModeHelper.startLockTask(this)

        // Credentials einmalig laden
        lifecycleScope.launch {
            // first() suspends until each flow emits once, so the values are read a single time
            // and later preference changes are not picked up by this activity.
            savedUsername = appPreferences.serviceUsername.first()
            savedPassword = appPreferences.servicePassword.first()
        }

        setupWebView()
        setupCornerTap()
        observeViewModel()
        startPrinterService()
    }

    private fun setupWebView() {
        val webView = binding.webView

        // Alle Caches leeren
        webView.clearCache(true)
        // Storage for every origin is wiped before the first load, so the page starts without
        // leftover local data.
        WebStorage.getInstance().deleteAllData()

        // Service Worker ohne Cache betreiben
        val swController = ServiceWorkerController.getInstance()
        swController.serviceWorkerWebSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = true
            // Lets page media play without a tap, because the kiosk may have no user interaction
            // before a sound is needed.
            mediaPlaybackRequiresUserGesture = false
        }

        // JavaScript Interface für Bestellerkennung
        webView.addJavascriptInterface(
            OrderJavascriptInterface(printJobQueue, apiClient) { orderCode ->
                runOnUiThread {
                    Toast.makeText(this, "Neue Bestellung $orderCode", Toast.LENGTH_SHORT).show()
                }
            },
            "AndroidBridge"
        )

        webView.webViewClient = KioskWebViewClient(
            serviceHost = serviceHost,
            onPageReady = {
                if (!serviceWorkerCleared) {
                    // The flag is set before the asynchronous check, so the page-ready after the
                    // reload takes the else branch, which limits this path to one reload.
                    serviceWorkerCleared = true
                    // Aktiven Service Worker beim ersten Laden entfernen und Seite neu laden
                    webView.evaluateJavascript("""
                        (function() {
                            var ctrl = (navigator.serviceWorker && navigator.serviceWorker.controller)
                                ? navigator.serviceWorker.controller.scriptURL : null;
                            if (ctrl) {
                                navigator.serviceWorker.getRegistrations().then(function(regs) {
                                    regs.forEach(function(r) { r.unregister(); });
                                });
                                if (window.caches) caches.keys().then(function(keys) {
                                    keys.forEach(function(k) { caches.delete(k); });
                                });
                            }
                            return ctrl;
                        })();
                    """.trimIndent()) { result ->
                        if (result != "null") {
                            Log.i(TAG, "SW active ($result) — reloading in 800ms")
                            // The script does not await its unregister and cache-delete promises,
                            // so the reload runs after a fixed 800 ms rather than after they
                            // finish.
                            Handler(Looper.getMainLooper()).postDelayed({
                                webView.clearCache(true)
                                webView.reload()
                            }, 800)
                        } else {
                            Log.i(TAG, "No SW — injecting bridge directly")
                            webView.evaluateJavascript(OrderDetectionScript.SCRIPT, null)
                            injectCredentials(webView)
                        }
                    }
                } else {
                    // Runs on every later page load, so each navigation gets the detection script
                    // again; injectCredentials applies its own host and empty-field checks.
                    webView.evaluateJavascript(OrderDetectionScript.SCRIPT, null)
                    injectCredentials(webView)
                    Log.i(TAG, "JS bridge injected")
                }
            },
            onOffline = { showOfflineFallback() }
        )

        // Erst laden, wenn eine URL verfügbar ist
        lifecycleScope.launch {
            // Empty emissions are ignored; each new URL first updates loadedServiceHost so that
            // isServicePage accepts its host when the page becomes ready.
            viewModel.serviceUrl.collectLatest { url ->
                if (url.isNotEmpty()) {
                    loadedServiceHost = Uri.parse(url).host
                    Log.i(TAG, "Loading: $url")
                    webView.loadUrl(url)
                }
            }
        }
    }

    private fun injectCredentials(webView: WebView) {
        if (savedUsername.isEmpty()) return
        // Credentials go only to pages whose host matches the fixed service host or the loaded
        // URL's host.
        if (!isServicePage(webView.url)) return
        // JSONObject.quote() erzeugt korrekt escapte JS-String-Literale ("...")
        val jsUsername = JSONObject.quote(savedUsername)
        val jsPassword = JSONObject.quote(savedPassword)
        // Fields are filled only when both are found and the username is still empty, so text the
        // user typed is never overwritten. The input and change events let page scripts notice the
        // new values.
        webView.evaluateJavascript("""
            (function(u,p){
                var uf=document.querySelector('input[name="username"],input[type="email"],input[name="email"]');
                var pf=document.querySelector('input[name="password"],input[type="password"]');
                if(uf&&pf&&!uf.value){
                    uf.value=u; pf.value=p;
                    [uf,pf].forEach(function(el){
                        el.dispatchEvent(new Event('input',{bubbles:true}));
                        el.dispatchEvent(new Event('change',{bubbles:true}));
                    });
                }
            })($jsUsername,$jsPassword);
        """.trimIndent(), null)
    }

    private fun isServicePage(pageUrl: String?): Boolean {
        val pageHost = pageUrl?.let { Uri.parse(it).host } ?: return false
        return pageHost.equals(serviceHost, ignoreCase = true) ||
            pageHost.equals(loadedServiceHost, ignoreCase = true)
    }

    private fun showOfflineFallback() {
        // Replaces the current content with a built-in offline page; a null base URL gives it no
        // origin of the service.
        binding.webView.loadDataWithBaseURL(
            null, """<html><body style="background:#1a1a2e;color:#eee;font-family:sans-serif;
display:flex;flex-direction:column;align-items:center;justify-content:center;
height:100vh;margin:0;text-align:center;">
<h1 style="font-size:64px;">&#128268;</h1>
<h2>Keine Verbindung</h2>
<p>Bitte WLAN prüfen</p>
<button onclick="location.reload()" style="padding:16px 32px;font-size:20px;
background:#e94560;color:#fff;border:none;border-radius:8px;margin-top:24px;">
Neu laden</button></body></html>""",
            "text/html", "UTF-8", null
        )
    }

    private fun setupCornerTap() {
        // Lock task is stopped before onboarding starts, so the next screen is not held in the
        // pinned task.
        cornerTapDetector = CornerTapDetector(this) {
            Log.i(TAG, "Secret tap → Onboarding")
            KioskModeHelper.stopLockTask(this)
            startActivity(Intent(this, OnboardingActivity::class.java))
        }
        // Only ACTION_UP events reach the detector, and returning false passes every event on to
        // the WebView, so normal page taps keep working.
        binding.webView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) cornerTapDetector.onTouch(v, event)
            false
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Each event is collected and discarded, which keeps the flow collected for as long as
            // the activity's lifecycle scope is active.
            viewModel.newOrderEvent.collectLatest { }
        }
    }

    private fun startPrinterService() {
        // Asks the system to start the printer service as a foreground service on every onCreate.
        startForegroundService(Intent(this, PrinterConnectionService::class.java))
    }

    override fun onResume() {
        super.onResume()
        KioskModeHelper.hideSystemUI(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the system bars again whenever the window regains focus, since dialogs or system
        // gestures can bring them back.
        if (hasFocus) KioskModeHelper.hideSystemUI(this)
    }

    // Zurück-Button im Kiosk-Modus: nur in WebView navigieren, nie beenden
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // super is not called, so the back button never finishes the activity; on the first page
        // it does nothing.
        if (binding.webView.canGoBack()) binding.webView.goBack()
    }

    override fun onDestroy() {
        // The bridge is removed before super.onDestroy, so page scripts can no longer call it
        // while the activity is torn down.
        binding.webView.removeJavascriptInterface("AndroidBridge")
        super.onDestroy()
    }
}
