/*
 * Runs a foreground Android service that keeps a printer reachable and works through the print job
 * queue. Each start command reads the configured printer type once and launches one loop in the
 * service's IO coroutine scope. For the built-in printer, the loop processes the queue whenever
 * the pending count changes and the printer reports ready. For a TCP printer, it connects to the
 * stored IP, watches the pending count, and reacts to connection state by updating the ongoing
 * notification, processing the queue or retrying after a delay. onCreate posts the foreground
 * notification before any loop runs, and onDestroy cancels the scope before disconnecting.
 */
package com.fenvirio.serviceapp.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import com.fenvirio.serviceapp.R
import com.fenvirio.serviceapp.data.preferences.AppPreferences
import com.fenvirio.serviceapp.printer.BuiltInPrinterManager
import com.fenvirio.serviceapp.printer.PrintJobQueue
import com.fenvirio.serviceapp.printer.PrinterConstants
import com.fenvirio.serviceapp.printer.PrinterState
import com.fenvirio.serviceapp.printer.PrinterType
import com.fenvirio.serviceapp.printer.TcpPrinterManager

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PrinterConnectionService : Hilt_PrinterConnectionService() {

    companion object {
        private const val TAG = "PrinterConnService"
        private const val CHANNEL_ID = "printer_service"
        private const val NOTIFICATION_ID = 1001
    }

    @Inject lateinit var tcpPrinterManager: TcpPrinterManager
    @Inject lateinit var builtInPrinterManager: BuiltInPrinterManager
    @Inject lateinit var printJobQueue: PrintJobQueue
    @Inject lateinit var appPreferences: AppPreferences

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings; the whole
     * scope is cancelled only in onDestroy.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Held so a repeated start command cancels the running loop before launching a new one.
     */
    private var reconnectJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
        startForeground(NOTIFICATION_ID, buildNotification("Drucker: verbinde..."))
        Log.i(TAG, "Service created")
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Every start command restarts the loop, so a changed printer type takes effect only on the
     * next start; START_STICKY asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startConnectionLoop()
        return START_STICKY
    }

    private fun startConnectionLoop() {
        reconnectJob?.cancel()
        reconnectJob = serviceScope.launch {
            val printerType = appPreferences.printerType.first()
            when (printerType) {
                PrinterType.BUILTIN -> startBuiltInLoop()
                PrinterType.TCP -> startTcpLoop()
            }
        }
    }

    private suspend fun startBuiltInLoop() {
        updateNotification("Drucker: eingebaut (58mm)")
        // Drains any jobs already queued, since collecting pending counts below may not trigger on
        // work that existed before collection began.
        printJobQueue.processAll()

        // Process the queue whenever pending jobs appear
        printJobQueue.pendingCount.collectLatest { count ->
            if (count > 0 && builtInPrinterManager.isReady()) {
                printJobQueue.processAll()
            }
        }
    }

    private suspend fun startTcpLoop() {
        val ip = appPreferences.printerIp.first()
        // With no IP the coroutine simply ends and nothing retries until the next start command.
        if (ip.isBlank()) {
            Log.w(TAG, "No printer IP configured")
            updateNotification("Drucker: keine IP konfiguriert")
            return
        }

        val connected = tcpPrinterManager.connect(ip)
        if (connected) {
            updateNotification("Drucker: verbunden ($ip)")
            printJobQueue.processAll()
        }

        // Also process queue when new jobs added
        // (launched before the state collector below, which never returns)
        serviceScope.launch {
            printJobQueue.pendingCount.collectLatest { count ->
                if (count > 0 && tcpPrinterManager.isConnected()) {
                    printJobQueue.processAll()
                }
            }
        }

        // collectLatest cancels an unfinished block when a new state arrives, so a state emitted
        // during the reconnect delay aborts that pending attempt; a failed connect that yields
        // ERROR again restarts the wait-then-connect cycle.
        tcpPrinterManager.state.collectLatest { state ->
            when (state) {
                PrinterState.CONNECTED -> {
                    updateNotification("Drucker: verbunden ($ip)")
                    printJobQueue.processAll()
                }
                PrinterState.DISCONNECTED, PrinterState.ERROR -> {
                    updateNotification("Drucker: getrennt — versuche neu...")
                    delay(PrinterConstants.RECONNECT_INTERVAL_MS)
                    Log.i(TAG, "Attempting reconnect to $ip")
                    tcpPrinterManager.connect(ip)
                }
                PrinterState.CONNECTING -> {
                    updateNotification("Drucker: verbinde...")
                }
            }
        }
    }

    /**
     * Reuses NOTIFICATION_ID, so the foreground notification's text is replaced rather than a new
     * one added.
     */
    fun updateNotification(text: String) {
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(NOTIFICATION_ID, buildNotification(text))
    }

    private fun buildNotification(text: String) = NotificationCompat.Builder(this, CHANNEL_ID)
        .setContentTitle("shop.example Service")
        .setContentText(text)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setOngoing(true)
        .build()

    /**
     * The channel must exist before startForeground posts to CHANNEL_ID; IMPORTANCE_LOW keeps the
     * ongoing notification silent.
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID, "Drucker-Verbindung",
            NotificationManager.IMPORTANCE_LOW
        ).apply { description = "Hält die Verbindung zum Thermodrucker aufrecht" }
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.createNotificationChannel(channel)
    }

    override fun onDestroy() {
        // Cancelling first stops the state collector, so a DISCONNECTED emitted by the disconnect
        // below cannot schedule a reconnect.
        serviceScope.cancel()
        tcpPrinterManager.disconnect()
        super.onDestroy()
    }
}
