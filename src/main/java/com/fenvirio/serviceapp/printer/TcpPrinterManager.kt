/*
 * Sends raw byte payloads to a network printer over one long-lived TCP socket on
 * PrinterConstants.PORT, and runs all blocking socket work on the IO dispatcher. connect opens the
 * socket and remembers the address. print writes through that socket and reconnects to the
 * remembered address when the socket is missing or closed. disconnect tears the socket down.
 * connect, failed prints and disconnect publish progress through a StateFlow of PrinterState,
 * while testConnection probes an address with a throwaway socket and leaves the shared socket and
 * state alone.
 */
package com.fenvirio.serviceapp.printer

import android.util.Log
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

@Singleton
class TcpPrinterManager @Inject constructor() : IPrinterManager {

    private val TAG = "TcpPrinterManager"
    private var socket: Socket? = null
    /**
     * Last non-blank address given to connect, which print reuses to reconnect; before any connect
     * it is empty, so a reconnect attempt just returns false.
     */
    private var printerIp: String = ""

    private val _state = MutableStateFlow(PrinterState.DISCONNECTED)
    val state: StateFlow<PrinterState> = _state

    suspend fun connect(ip: String): Boolean = withContext(Dispatchers.IO) {
        if (ip.isBlank()) {
            Log.w(TAG, "No printer IP configured")
            return@withContext false
        }
        printerIp = ip
        _state.value = PrinterState.CONNECTING
        try {
            // Closes any previous socket first, which also sets the state to DISCONNECTED, so
            // observers see CONNECTING, then DISCONNECTED, then CONNECTED or ERROR.
            disconnect()
            socket = Socket().apply {
                connect(InetSocketAddress(ip, PrinterConstants.PORT), PrinterConstants.CONNECT_TIMEOUT_MS)
                soTimeout = PrinterConstants.READ_TIMEOUT_MS
            }
            _state.value = PrinterState.CONNECTED
            Log.i(TAG, "Connected to printer at $ip:${PrinterConstants.PORT}")
            true
        } catch (e: IOException) {
            Log.e(TAG, "Connection failed: ${e.message}")
            _state.value = PrinterState.ERROR
            false
        }
    }

    override suspend fun print(data: ByteArray): Boolean = withContext(Dispatchers.IO) {
        if (socket == null || socket!!.isClosed || !socket!!.isConnected) {
            Log.w(TAG, "Printer not connected, attempting reconnect")
            if (!connect(printerIp)) return@withContext false
        }
        return@withContext try {
            socket!!.getOutputStream().apply {
                write(data)
                flush()
            }
            Log.i(TAG, "Printed ${data.size} bytes")
            true
        } catch (e: IOException) {
            Log.e(TAG, "Print failed: ${e.message}")
            _state.value = PrinterState.ERROR
            // Dropping the socket after a failed write makes the next print take the reconnect
            // path.
            socket?.close()
            socket = null
            false
        }
    }

    suspend fun testConnection(ip: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val s = Socket()
            s.connect(InetSocketAddress(ip, PrinterConstants.PORT), PrinterConstants.CONNECT_TIMEOUT_MS)
            s.close()
            true
        } catch (e: IOException) {
            Log.w(TAG, "Test connection failed: ${e.message}")
            false
        }
    }

    fun disconnect() {
        try { socket?.close() } catch (_: IOException) {}
        socket = null
        _state.value = PrinterState.DISCONNECTED
    }

    /**
     * Both checks are needed, because isConnected stays true after close and isClosed stays false
     * before any connect.
     */
    fun isConnected(): Boolean =
        socket?.isConnected == true && socket?.isClosed == false

    // IPrinterManager interface
    override fun isReady(): Boolean = isConnected()

}
