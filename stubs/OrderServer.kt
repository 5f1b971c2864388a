package com.fenvirio.serviceapp.stubs

import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONArray
import org.json.JSONObject

/**
 * STAND-IN for the shop's order server: the /service/api/orders.php API (action=list,
 * action=print_json&id=N, action=print) over HTTPS on port 443 of this machine, for the
 * <shorttag>.orderhost.example names that stubs/hosts points here. Serves the orders of
 * stubs/orders.json and marks an order printed on action=print. Its certificate is made at start
 * and put in the JVM's trust store.
 */
object OrderServer {
    /** The orders as the API serves them, by id. */
    val orders = java.util.concurrent.ConcurrentHashMap<Int, JSONObject>()
    /** The CSRF token each action=print came with, by order id. */
    val printedWith = java.util.concurrent.ConcurrentHashMap<Int, String>()
    private var server: MockWebServer? = null
    private val certificate by lazy {
        HeldCertificate.Builder().addSubjectAlternativeName("*.orderhost.example").build().also(::trust)
    }

    fun start() {
        reset()
        if (server != null) return
        server = MockWebServer().apply {
            useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = answer(request)
            }
            start(InetAddress.getByName("127.0.0.1"), 443)
        }
    }

    /** Takes the server down; [start] brings it back. */
    fun stop() {
        server?.shutdown()
        server = null
    }

    /** Back to the orders of stubs/orders.json, none printed by the app. */
    fun reset() {
        orders.clear()
        printedWith.clear()
        val seed = JSONArray(File("stubs/orders.json").readText())
        for (i in 0 until seed.length()) seed.getJSONObject(i).let { orders[it.getInt("id")] = it }
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        if (url.encodedPath != "/service/api/orders.php") return MockResponse().setResponseCode(404)
        val order = url.queryParameter("id")?.toIntOrNull()?.let { orders[it] }
        return when (url.queryParameter("action")) {
            "list" -> json(JSONArray(orders.values.sortedBy { it.getInt("id") }.map {
                JSONObject().put("id", it.getInt("id")).put("order_code", it.getString("order_code"))
                    .put("gedruckt", it.getInt("gedruckt"))
            }).toString())
            "print_json" -> order?.let { json(it.toString()) } ?: MockResponse().setResponseCode(404)
            "print" -> {
                val body = JSONObject(request.body.readUtf8())
                val printed = orders[body.optInt("id")] ?: return MockResponse().setResponseCode(404)
                printed.put("gedruckt", 1)
                printedWith[body.getInt("id")] = body.optString("csrf_token")
                json("""{"success":true}""")
            }
            else -> MockResponse().setResponseCode(400)
        }
    }

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    /** Makes this JVM trust [certificate], the way a device trusts the real server's. */
    private fun trust(certificate: HeldCertificate) {
        val file = File.createTempFile("order-server", ".p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("order-server", certificate.certificate)
            file.outputStream().use { out -> store(out, "changeit".toCharArray()) }
        }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
    }
}
