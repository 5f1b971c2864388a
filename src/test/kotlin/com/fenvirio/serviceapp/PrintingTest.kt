package com.fenvirio.serviceapp

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.fenvirio.serviceapp.api.OrderApiClient
import com.fenvirio.serviceapp.di.AppModule
import com.fenvirio.serviceapp.model.PendingOrderEvent
import com.fenvirio.serviceapp.printer.BuiltInPrinterManager
import com.fenvirio.serviceapp.printer.PrintJobQueue
import com.fenvirio.serviceapp.printer.PrinterType
import com.fenvirio.serviceapp.service.PrinterConnectionService
import com.fenvirio.serviceapp.stubs.BuiltInReceiptService
import com.fenvirio.serviceapp.stubs.NetworkReceiptPrinter
import com.fenvirio.serviceapp.stubs.OrderServer
import com.fenvirio.serviceapp.ui.kiosk.KioskActivity
import com.fenvirio.serviceapp.webbridge.OrderJavascriptInterface
import java.time.Duration
import kotlinx.coroutines.test.runTest
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PrintingTest {
    private val app = Device.app
    private lateinit var builtIn: BuiltInReceiptService
    private lateinit var bridge: OrderJavascriptInterface
    private lateinit var queue: PrintJobQueue
    private lateinit var apiClient: OrderApiClient
    /**
     * The network printer's receipt count at test start; its list outlives each test.
     */
    private var before = 0

    /**
     * The entities in this HTML are decoded and each block becomes its own line, as the expected
     * text of the first test shows.
     */
    private val receipt = "<h2>Bestellung #7</h2><p>2x Pizza Salami &nbsp; 17,00 &euro;</p><p>Hauptstra&szlig;e 5, 50667 K&ouml;ln</p>"

    @Before fun setUp() {
        builtIn = Device.install()
        before = NetworkReceiptPrinter.receipts.size
    }

    @After fun tearDown() = Device.stop()

    /** The kiosk as the app starts it, with its bridge, queue and printer service. */
    private fun kiosk(printer: PrinterType = PrinterType.TCP, printerIp: String = NetworkReceiptPrinter.HOST) {
        // The settle below waits for the TCP connection, up to 5 s, but stops at once for the
        // built-in printer.
        Device.onboarded(printer, printerIp)
        val kiosk = Device.launch(Intent(app, KioskActivity::class.java)) as KioskActivity
        // The bridge is taken from the WebView, so tests call the same object the page would.
        bridge = shadowOf(kiosk.findViewById<WebView>(R.id.webView)).getJavascriptInterface("AndroidBridge") as OrderJavascriptInterface
        queue = kiosk.printJobQueue
        apiClient = kiosk.apiClient
        Device.settle(5000) { printerService().tcpPrinterManager.isConnected() || printer == PrinterType.BUILTIN }
    }

    /**
     * Also asserts that exactly one service runs.
     */
    private fun printerService() = Device.services.single().get() as PrinterConnectionService

    /** Waits for [count] new receipts at the network printer and returns them. */
    private fun printed(count: Int, timeoutMs: Long = 10_000): List<String> {
        // The extra 500 ms lets receipts beyond the expected count turn up, so a duplicate would
        // fail the assertion.
        Device.settle(timeoutMs) { NetworkReceiptPrinter.receipts.size >= before + count }
        Device.settle(500)
        // Returns every receipt since the test began, which may be more or fewer than count.
        return NetworkReceiptPrinter.receipts.drop(before)
    }

    /**
     * The app's database as the app module builds it, read directly to see the job rows.
     */
    private val database by lazy { AppModule.provideAppDatabase(app) }

    /** Each job as status/retries, oldest first. */
    private fun jobs() = database.query("SELECT status, retryCount FROM print_jobs ORDER BY id", null).use {
        generateSequence { if (it.moveToNext()) "${it.getString(0)}/${it.getInt(1)}" else null }.toList()
    }

    @Test fun printOrderPrintsThePagesReceiptCopiesTimes() {
        kiosk()
        // Two copies give two identical receipts.
        bridge.onPrintOrder("""{"id":7,"html":"$receipt","copies":2}""")
        val expected = "Bestellung #7\n2x Pizza Salami 17,00 €\nHauptstraße 5, 50667 Köln"
        assertEquals(listOf(expected, expected), printed(2))

        // A job with empty HTML prints nothing: printed waits the whole 2 s for a third receipt
        // that never comes.
        bridge.onPrintOrder("""{"id":8,"html":"","copies":1}""")
        assertEquals(2, printed(3, timeoutMs = 2000).size)
        // It left no job row either; only the first order's job remains.
        assertEquals(listOf("DONE/0"), jobs())
    }

    @Test fun newOrderPrintsTheFetchedOrderAndMarksItPrinted() {
        kiosk()
        bridge.onNewOrder("""{"id":1003,"order_code":"A-1003","_csrf":"tok-1"}""")
        // The order with id 0 yields no receipt and no job.
        bridge.onNewOrder("""{"id":0,"order_code":"A-0","_csrf":"tok-1"}""")
        val receipt = printed(1).single()
        // The receipt is built from the order fetched from the server, not from page HTML.
        assertTrue(receipt.startsWith("Bestellung\nA-1003"))
        assertTrue(receipt.contains("Özlem Yilmaz"))
        // The order is marked as printed with the token that came with the event.
        assertTrue(Device.settle { OrderServer.printedWith[1003] == "tok-1" })
        assertEquals(listOf("DONE/0"), jobs())
        // Every answer was closed, so no call holds a connection any more.
        val pool = ReflectionHelpers.getField<OkHttpClient>(apiClient, "http").connectionPool
        assertTrue(Device.settle { pool.idleConnectionCount() == pool.connectionCount() })
    }

    @Test fun pollTickPrintsEachUnprintedOrderOnce() {
        kiosk()
        bridge.onPollTick("tok-2")
        // The server's two unprinted orders are printed in id order; the second line of each
        // receipt holds the order code.
        assertEquals(listOf("A-1001", "A-1003"), printed(2).map { it.lines()[1] })
        assertEquals(mapOf(1001 to "tok-2", 1003 to "tok-2"), OrderServer.printedWith)
        bridge.onPollTick("tok-3")
        // A second tick prints nothing new, because both orders are already marked.
        assertEquals(2, printed(3, timeoutMs = 2000).size)
    }

    @Test fun theBuiltInPrinterGetsTheSameJobs() {
        kiosk(PrinterType.BUILTIN)
        bridge.onNewOrder("""{"id":1001,"order_code":"A-1001","_csrf":"tok-4"}""")
        Device.settle(10_000) { builtIn.receipts.size == 1 }
        bridge.onPrintOrder("""{"id":7,"html":"$receipt","copies":1}""")
        Device.settle(10_000) { builtIn.receipts.size == 2 }
        assertTrue(builtIn.receipts[0].contains("A-1001"))
        assertTrue(builtIn.receipts[1].startsWith("Bestellung #7"))
        // The network printer is checked without waiting for a receipt to arrive, and it got none.
        assertEquals(0, printed(1, timeoutMs = 0).size)
    }

    @Test fun aBuiltInPrinterThatNeverBindsFailsAndStopsWaitingForIt() = runTest {
        // The built-in receipt service can never be bound, so printing through it must fail.
        shadowOf(app).declareComponentUnbindable(
            ComponentName("recieptservice.com.recieptservice", "recieptservice.com.recieptservice.service.PrinterService"))
        assertFalse(BuiltInPrinterManager(app).print(byteArrayOf(0x1b, 0x40)))
        val mainLooper = shadowOf(Looper.getMainLooper())
        mainLooper.idleFor(Duration.ofSeconds(1))
        // After a second of idling no task is left on the main looper, so nothing still waits for
        // the binding.
        assertEquals(Duration.ZERO, mainLooper.nextScheduledTaskTime)
    }

    @Test fun aJobForAPrinterThatIsDownIsRetriedThenFailedAfterThreeRetries() = runTest {
        kiosk(printerIp = "127.0.0.2")
        queue.enqueueManual(7, "#7", receipt, 1)
        // Each failed attempt keeps the job pending and raises the retry count, from 0 up to 3.
        repeat(3) { assertFalse(queue.processNext()) }
        assertEquals(listOf("PENDING/3"), jobs())
        // The fourth failure marks the job FAILED, and the count stays at 3.
        assertFalse(queue.processNext())
        assertEquals(listOf("FAILED/3"), jobs())
    }

    @Test fun anOrderFetchThatFailsKeepsTheJobQueued_andTooLittleHtmlFallsBackToTheOrder() = runTest {
        kiosk()
        // Stopping the printer service leaves the queue to this test alone; stopping the server
        // makes the order fetch fail.
        Device.stop()
        OrderServer.stop()
        queue.enqueue(PendingOrderEvent(1001, "A-1001", "tok-5"))
        assertFalse(queue.processNext())
        // The failed fetch keeps the job pending with one retry.
        assertEquals(listOf("PENDING/1"), jobs())

        OrderServer.start()
        assertTrue(queue.processNext())
        // This HTML holds no text, so the job falls back to printing order 1003 from the server.
        queue.enqueueManual(1003, "#1003", "<div><br></div>", 1)
        assertTrue(queue.processNext())
        assertEquals(listOf("A-1001", "A-1003"), printed(2).map { it.lines()[1] })
        // Only the event-based order is marked as printed; the manual job for 1003 is not.
        assertEquals(mapOf(1001 to "tok-5"), OrderServer.printedWith)
    }

    @Test fun theServiceConnectsShowsItAndPrintsJobsQueuedWhileItRuns() = runTest {
        kiosk()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001)
        // Notification 1001 shows the connected IP from the onboarded settings.
        assertEquals("Drucker: verbunden (127.0.0.1)", notification.extras.getString(Notification.EXTRA_TEXT))
        queue.enqueueManual(7, "#7", receipt, 1)
        // A job queued while the service runs prints without a processNext call from the test.
        assertTrue(printed(1).single().startsWith("Bestellung #7"))
    }
}
