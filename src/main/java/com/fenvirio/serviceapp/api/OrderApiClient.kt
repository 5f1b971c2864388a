/*
 * Talks to the order service over HTTP for a print workflow: it lists unprinted orders, fetches
 * one order's full details, and reports an order as printed. Each public call switches to the IO
 * dispatcher, builds the host from the stored shorttag preference, attaches the WebView cookies
 * for that host, and sends a blocking OkHttp request. Responses are parsed with org.json into
 * Order, OrderItem and PendingOrderEvent values. No public call throws to its caller: failures are
 * logged and become null, false or an empty list.
 */
package com.fenvirio.serviceapp.api

import android.util.Log
import android.webkit.CookieManager
import com.fenvirio.serviceapp.data.preferences.AppPreferences
import com.fenvirio.serviceapp.model.Order
import com.fenvirio.serviceapp.model.OrderItem
import com.fenvirio.serviceapp.model.PendingOrderEvent
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Low-level HTTP client for the /service/api/orders.php endpoints.
 *
 * Auth is handled via the session cookies held by the WebView [CookieManager].
 */
@Singleton
class OrderApiClient @Inject constructor(
    private val appPreferences: AppPreferences,
) {
    private val TAG = "OrderApiClient"
    /**
     * This one client is shared by every call on the singleton. A connect taking over 10 s, or a
     * read taking over 15 s, throws an exception that the callers below catch.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    private suspend fun baseUrl(): String {
        val shorttag = appPreferences.shorttag.first()
        return "https://$shorttag.orderhost.example/service"
    }

    /**
     * Cookies are looked up for the bare host rather than the API path. When no cookie is stored
     * this returns an empty string, so the Cookie header is still added, just blank.
     */
    private fun cookies(url: String): String = CookieManager.getInstance().getCookie(url) ?: ""

    // ── fetchOrderDetails ─────────────────────────────────────────────────────
    suspend fun fetchOrderDetails(id: Int): Order? = withContext(Dispatchers.IO) {
        val url = "${baseUrl()}/api/orders.php?action=print_json&id=$id"
        // shorttag is read again here, separately from baseUrl(), so the request URL and the
        // cookie host come from two reads of the flow.
        val shorttag = appPreferences.shorttag.first()
        val cookie = cookies("https://$shorttag.orderhost.example")

        try {
            val req = Request.Builder()
                .url(url)
                .addHeader("Cookie", cookie)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .build()

            // execute() blocks the thread, which is why this runs inside
            // withContext(Dispatchers.IO); use closes the response even on the early return below.
            http.newCall(req).execute().use { resp ->
                val body = resp.body?.string()
                // The HTTP status is not checked. A non-empty error body still reaches
                // parseOrderDetail, which returns null if the body is not a JSON object.
                if (body.isNullOrEmpty()) { Log.w(TAG, "Empty response for order $id"); return@withContext null }
                parseOrderDetail(id, body)
            }
        } catch (e: Exception) {
            Log.e(TAG, "fetchOrderDetails failed: ${e.message}")
            null
        }
    }

    // ── markAsPrinted ─────────────────────────────────────────────────────────
    suspend fun markAsPrinted(id: Int, csrfToken: String): Boolean = withContext(Dispatchers.IO) {
        val url = "${baseUrl()}/api/orders.php?action=print"
        val shorttag = appPreferences.shorttag.first()
        val cookie = cookies("https://$shorttag.orderhost.example")

        try {
            // Produces a body such as {"id":42,"csrf_token":"<token>"}.
            val body = JSONObject().apply { put("id", id); put("csrf_token", csrfToken) }.toString()
            val req = Request.Builder()
                .url(url)
                .addHeader("Cookie", cookie)
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .post(body.toRequestBody("application/json".toMediaType()))
                .build()

            http.newCall(req).execute().use { resp ->
                val ok = resp.isSuccessful
                Log.i(TAG, "markAsPrinted id=$id → ${resp.code}")
                ok
            }
        } catch (e: Exception) {
            Log.e(TAG, "markAsPrinted failed: ${e.message}")
            false
        }
    }

    // ── fetchPendingOrders ────────────────────────────────────────────────────
    /**
     * Polls the orders API for orders that have not yet been printed:
     *   GET /service/api/orders.php?action=list
     *
     * Returns a list of lightweight [PendingOrderEvent] summaries.
     */
    suspend fun fetchPendingOrders(): List<PendingOrderEvent> = withContext(Dispatchers.IO) {
        val url = "${baseUrl()}/api/orders.php?action=list"
        val shorttag = appPreferences.shorttag.first()
        val cookie = cookies("https://$shorttag.orderhost.example")

        try {
            val req = Request.Builder()
                .url(url)
                .addHeader("Cookie", cookie)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .build()

            http.newCall(req).execute().use { resp ->
                val body = resp.body?.string() ?: return@withContext emptyList()
                // An empty body gives the same empty list as a failure, so callers cannot tell
                // "nothing pending" from an error.
                if (body.isEmpty()) return@withContext emptyList()
                parsePendingList(body)
            }
        } catch (e: Exception) {
            Log.w(TAG, "fetchPendingOrders failed: ${e.message}")
            emptyList()
        }
    }

    // ── Parsers ───────────────────────────────────────────────────────────────

    private fun parseOrderDetail(id: Int, json: String): Order? {
        return try {
            val o         = JSONObject(json)
            // A missing items array yields an order with no items. Each item's qty defaults to 1,
            // and an empty or missing size or extras becomes null.
            val itemsArr  = o.optJSONArray("items") ?: JSONArray()
            val items     = (0 until itemsArr.length()).map { i ->
                val it = itemsArr.getJSONObject(i)
                OrderItem(
                    qty         = it.optInt("qty", 1),
                    name        = it.optString("name", ""),
                    size        = it.optString("size").takeIf { s -> s.isNotEmpty() },
                    extras      = it.optString("extras").takeIf { s -> s.isNotEmpty() },
                    price       = it.optString("price", ""),
                )
            }
            // Missing fields default to empty strings. Only timestamp and paypal default to 0.
            Order(
                id            = id,
                orderCode     = o.optString("order_code", ""),
                name          = o.optString("name", ""),
                strasse       = o.optString("strasse", ""),
                ort           = o.optString("ort", ""),
                telefon       = o.optString("telefon", ""),
                timestamp     = o.optLong("timestamp", 0L),
                paypal        = o.optInt("paypal", 0),
                anmerkung     = o.optString("anmerkung", ""),
                items         = items,
                subtotal      = o.optString("subtotal", ""),
                deliveryFee   = o.optString("delivery_fee", ""),
                total         = o.optString("total", ""),
            )
        } catch (e: Exception) {
            // Logs the full raw body to help diagnose parse failures.
            Log.e(TAG, "parseOrderDetail failed: ${e.message}\n$json")
            null
        }
    }

    private fun parsePendingList(json: String): List<PendingOrderEvent> {
        return try {
            // The list response is a JSON array or wrapped in an object
            val arr = when {
                // Leading whitespace is skipped before checking the first character. Anything not
                // starting with "[" must parse as an object, or JSONObject throws into the catch.
                json.trimStart().startsWith("[") -> JSONArray(json)
                else -> {
                    val wrapper = JSONObject(json)
                    // An object without an "orders" array makes the whole function return an empty
                    // list at once.
                    wrapper.optJSONArray("orders") ?: return emptyList()
                }
            }
            // Filter: not yet printed (gedruckt == 0 or missing/empty)
            (0 until arr.length()).mapNotNull { i ->
                val o = arr.getJSONObject(i)
                // Reading gedruckt as a string lets both a numeric 0 and the text "0" match; a
                // value of 1 or "1" is skipped.
                val printedRaw = o.optString("gedruckt", "")
                val notYetPrinted = printedRaw.isEmpty() || printedRaw == "0"
                if (!notYetPrinted) return@mapNotNull null
                // The -1 default makes a missing id fail the > 0 check, so entries with a missing,
                // zero or negative id are dropped rather than emitted.
                val id = o.optInt("id", -1).takeIf { it > 0 } ?: return@mapNotNull null
                PendingOrderEvent(id = id, orderCode = o.optString("order_code", ""))
            }
        } catch (e: Exception) {
            Log.w(TAG, "parsePendingList failed: ${e.message}")
            emptyList()
        }
    }
}
