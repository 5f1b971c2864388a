/*
 * Sends raw print bytes over Binder to a printer service on the same device. Construction starts
 * the binding, and the ServiceConnection callbacks store or clear the binder in binderRef, which
 * print and isReady read. print waits up to five seconds for a binder, then sends one transaction
 * with the interface token and the bytes. It succeeds only if transact returns true and the reply
 * holds no exception. Without a binder it requests a new binding and returns false.
 */
package com.fenvirio.serviceapp.printer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Eingebauter Drucker via PrinterService (läuft auf demselben Gerät).
 *
 * Kommuniziert direkt über Binder mit dem PrinterInterface im Package
 * recieptservice.com.recieptservice.
 * Transaction: code=1 mit den Druckdaten als ByteArray.
 */
@Singleton
class BuiltInPrinterManager @Inject constructor(
    @ApplicationContext private val context: Context,
) : IPrinterManager {

    companion object {
        // Interface-Token des PrinterService
        private const val DESCRIPTOR   = "recieptservice.com.recieptservice.PrinterInterface"
        private const val TAG          = "BuiltInPrinter"

        private const val PRINTER_PKG  = "recieptservice.com.recieptservice"
        private const val PRINTER_SVC  = "recieptservice.com.recieptservice.service.PrinterService"

        /**
         * After 5000 ms awaitBinder gives up and returns null.
         */
        private const val BIND_TIMEOUT_MS = 5_000L
    }

    /**
     * Written by the connection callbacks on the main thread and read from print and isReady, so
     * it is atomic; null means not connected.
     */
    internal val binderRef = AtomicReference<IBinder?>(null)

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            binderRef.set(binder)
            Log.i(TAG, "PrinterService gebunden")
        }
        override fun onServiceDisconnected(name: ComponentName) {
            binderRef.set(null)
            Log.w(TAG, "PrinterService getrennt")
        }
    }

    init {
        bindPrinterService()
    }

    /**
     * Logs whether bindService accepted the request; an exception here is only logged, so
     * construction does not throw.
     */
    private fun bindPrinterService() {
        val intent = Intent().apply {
            component = ComponentName(PRINTER_PKG, PRINTER_SVC)
        }
        try {
            Log.i(TAG, "bindService=${context.bindService(intent, connection, Context.BIND_AUTO_CREATE)}")
        } catch (e: Exception) {
            Log.e(TAG, "bindService failed: ${e.message}")
        }
    }

    private suspend fun awaitBinder(): IBinder? {
        // Returns at once when already connected, with no Handler or timeout.
        if (binderRef.get() != null) return binderRef.get()
        return withTimeoutOrNull(BIND_TIMEOUT_MS) {
            suspendCancellableCoroutine { cont ->
                // Pollt auf dem Main-Looper, bis der Service verbunden ist
                val handler = Handler(Looper.getMainLooper())
                val check = object : Runnable {
                    override fun run() {
                        val b = binderRef.get()
                        // Once resumed, no further check is posted.
                        if (b != null) cont.resume(b)
                        else handler.postDelayed(this, 200)
                    }
                }
                // Checks once now, then every 200 ms, so about 25 polls fit in the 5 s limit.
                handler.post(check)
                // A timeout cancels the coroutine; removing the pending check stops the polling.
                cont.invokeOnCancellation {
                    handler.removeCallbacks(check)
                }
            }
        }
    }

    override suspend fun print(data: ByteArray): Boolean {
        val binder = awaitBinder()
        if (binder == null) {
            Log.e(TAG, "Kein Binder — PrinterService nicht gebunden")
            // Only a later call can use the new binding; this one still fails.
            bindPrinterService()
            return false
        }
        val dataParcel = Parcel.obtain()
        val replyParcel = Parcel.obtain()
        return try {
            dataParcel.writeInterfaceToken(DESCRIPTOR)
            dataParcel.writeByteArray(data)
            // Flag 0 makes a blocking two-way call, so replyParcel is filled when transact
            // returns.
            val ok = binder.transact(IBinder.FIRST_CALL_TRANSACTION, dataParcel, replyParcel, 0)
            // readException throws if the service reported an error. Its message marks the print
            // as failed.
            val exc = try { replyParcel.readException(); null } catch (e: Exception) { e.message }
            Log.i(TAG, "print bytes=${data.size} ok=$ok exc=$exc")
            ok && exc == null
        } catch (e: Exception) {
            Log.e(TAG, "print Exception: ${e.message}")
            false
        } finally {
            // Both parcels go back to the pool on every path, including exceptions.
            dataParcel.recycle()
            replyParcel.recycle()
        }
    }

    override fun isReady(): Boolean {
        val binder = binderRef.get()
        // isBinderAlive catches a dead service process while binderRef still holds its binder.
        return binder != null && binder.isBinderAlive
    }
}
