package com.fenvirio.serviceapp.webbridge

import android.util.Log
import android.webkit.JavascriptInterface
import com.fenvirio.serviceapp.api.OrderApiClient
import com.fenvirio.serviceapp.model.PendingOrderEvent
import com.fenvirio.serviceapp.printer.PrintJobQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * JavaScript Bridge zwischen der WebView und der nativen Android App.
 *
 * Pfad A — JS-Event `printOrder` (manueller Druck):
 *   → onPrintOrder(json) mit { id, html, copies } → direkte Queue
 *
 * Pfad B — JS-Event `newOrder` (automatischer Eingang):
 *   → onNewOrder(json) mit { id, order_code, _csrf } → Queue
 */
class OrderJavascriptInterface(
    private val printJobQueue: PrintJobQueue,
    private val apiClient: OrderApiClient,
    private val onNewOrderNotification: (String) -> Unit = {}
) {
    private val TAG = "OrderJSInterface"
    // SupervisorJob keeps one failed print job from cancelling the scope, so later bridge calls
    // can still launch.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // ── Pfad B: newOrder Event ─────────────────────────────────────────

    /**
     * Wird aufgerufen wenn ein `newOrder`-Event eintrifft.
     * detail-Objekt des CustomEvents wird als JSON übergeben.
     */
    @JavascriptInterface
    fun onNewOrder(json: String) {
        Log.i(TAG, "onNewOrder: ${json.take(120)}")
        try {
            val obj = JSONObject(json)
            val id = obj.optInt("id", -1)
            // optInt yields -1 for a missing or non-numeric id, and any id of 0 or below is
            // dropped before anything is queued.
            if (id <= 0) { Log.w(TAG, "Invalid order id"); return }

            val orderCode = obj.optString("order_code", "")
            val csrf = obj.optString("_csrf", "")

            val event = PendingOrderEvent(id, orderCode, csrf)

            // Enqueue and processNext share one coroutine, so processing always follows this
            // enqueue. The bridge call returns without waiting.
            scope.launch {
                printJobQueue.enqueue(event)
                printJobQueue.processNext()
            }

            // This runs right after the launch, before the job is necessarily queued or printed.
            onNewOrderNotification(event.orderCode)
        } catch (e: Exception) {
            Log.e(TAG, "onNewOrder parse error: ${e.message}")
        }
    }

    /**
     * Wird vom Poll-Timer des OrderDetectionScript aufgerufen.
     * Holt ungedruckte Aufträge von der API und befüllt damit die Queue.
     */
    @JavascriptInterface
    fun onPollTick(csrfToken: String) {
        scope.launch {
            try {
                val events = apiClient.fetchPendingOrders()
                Log.d(TAG, "Poll tick: ${events.size} unprinted orders")
                events.forEach { event ->
                    // JS-seitiges CSRF ersetzt das Token aus der API-Antwort
                    printJobQueue.enqueue(event.copy(csrfToken = csrfToken))
                }
                // A poll that returns no orders triggers no processing.
                if (events.isNotEmpty()) {
                    printJobQueue.processAll()
                }
            } catch (e: Exception) {
                Log.w(TAG, "Poll tick error: ${e.message}")
            }
        }
    }

    // ── Pfad A: printOrder Event ───────────────────────────────────────

    /**
     * Wird aufgerufen wenn ein `printOrder`-Event eintrifft.
     *
     * detail enthält: { id, html, copies }
     */
    @JavascriptInterface
    fun onPrintOrder(json: String) {
        // This parse exists only for the log. A malformed payload logs -1 here and then throws in
        // the parse below.
        Log.i(TAG, "onPrintOrder id=${runCatching { JSONObject(json).optInt("id") }.getOrDefault(-1)}")
        try {
            val obj = JSONObject(json)
            val id = obj.optInt("id", -1)
            val html = obj.optString("html", "")
            // copies defaults to 1 and is not range-checked here.
            val copies = obj.optInt("copies", 1)

            if (id <= 0 || html.isEmpty()) {
                Log.w(TAG, "onPrintOrder: invalid payload (id=$id, html=${html.length})")
                return
            }

            // This payload carries no order code, so one is built from the id. For example, 42
            // becomes "#42".
            val orderCode = "#$id"
            scope.launch {
                printJobQueue.enqueueManual(id, orderCode, html, copies)
                printJobQueue.processNext()
            }

            onNewOrderNotification(orderCode)
        } catch (e: Exception) {
            Log.e(TAG, "onPrintOrder parse error: ${e.message}")
        }
    }

    // ── Debug ──────────────────────────────────────────────────────────

    @JavascriptInterface
    fun ping(): String = "pong"
}
