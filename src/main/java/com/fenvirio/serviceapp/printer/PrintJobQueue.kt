package com.fenvirio.serviceapp.printer

import android.util.Log
import com.fenvirio.serviceapp.api.OrderApiClient
import com.fenvirio.serviceapp.data.local.dao.PrintJobDao
import com.fenvirio.serviceapp.data.local.entity.PrintJobEntity
import com.fenvirio.serviceapp.data.local.entity.PrintJobStatus
import com.fenvirio.serviceapp.data.local.entity.PrintJobType
import com.fenvirio.serviceapp.data.preferences.AppPreferences
import com.fenvirio.serviceapp.model.PendingOrderEvent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Manages the print job queue.
 * Each call to [enqueue] adds a job; [processNext] pulls the next pending job
 * and prints it, with automatic retry on failure (max 3 retries).
 */
@Singleton
class PrintJobQueue @Inject constructor(
    private val dao: PrintJobDao,
    private val tcpPrinterManager: TcpPrinterManager,
    private val builtInPrinterManager: BuiltInPrinterManager,
    private val appPreferences: AppPreferences,
    private val apiClient: OrderApiClient
) {
    private val TAG = "PrintJobQueue"
    private val mutex = Mutex()

    /** Pending print job count. */
    val pendingCount: Flow<Int> = dao.pendingCount()

    /** Enqueue an auto-print order. */
    suspend fun enqueue(event: PendingOrderEvent) {
        // Skip if already in queue (same order)
        if (dao.countByOrderId(event.id) > 0) {
            Log.d(TAG, "Order ${event.id} already in queue, skipping")
            return
        }
        dao.insert(
            PrintJobEntity(
                orderId       = event.id,
                orderCode     = event.orderCode,
                csrfToken     = event.csrfToken,
                jobType       = PrintJobType.AUTO
            )
        )
        Log.i(TAG, "Enqueued AUTO order ${event.orderCode} (id=${event.id})")
    }

    /** Enqueue a manual print with HTML content. */
    suspend fun enqueueManual(orderId: Int, orderCode: String, html: String, copies: Int) {
        dao.insert(
            PrintJobEntity(
                orderId      = orderId,
                orderCode    = orderCode,
                jobType      = PrintJobType.MANUAL,
                htmlContent  = html,
                copies       = copies.coerceAtLeast(1)
            )
        )
        Log.i(TAG, "Enqueued MANUAL order $orderCode (id=$orderId, copies=$copies)")
    }

    /**
     * Try to fetch and print the next pending job.
     * Returns true if a job was printed, false if the queue is empty or the job failed.
     * The bridge and the printer service both process the queue: one job runs at a time, and a
     * job once taken is finished even when its caller is cancelled, so none stays PRINTING.
     */
    suspend fun processNext(): Boolean = mutex.withLock { withContext(NonCancellable) { processNextJob() } }

    private suspend fun processNextJob(): Boolean {
        val job = dao.nextPending() ?: return false

        // Retries are counted on later attempts, so a job that fails its third attempt is only
        // marked FAILED the next time it is picked up. Returning false here also stops processAll
        // for this pass.
        if (job.retryCount >= PrinterConstants.MAX_RETRY_COUNT) {
            dao.updateStatus(job.id, PrintJobStatus.FAILED)
            Log.w(TAG, "Job ${job.id} (${job.orderCode}) exceeded retries → FAILED")
            return false
        }

        dao.updateStatus(job.id, PrintJobStatus.PRINTING)
        Log.i(TAG, "Processing ${job.jobType} job ${job.id} order=${job.orderCode} retry=${job.retryCount}")

        // Build ESC/POS bytes — two distinct paths for MANUAL vs AUTO
        val escPosBytes: ByteArray = when (job.jobType) {
            PrintJobType.MANUAL -> {
                // PRIMARY: encode from the stored HTML content (no API needed)
                val htmlBytes = EscPosEncoder.encodeHtml(
                    html   = job.htmlContent ?: "",
                    copies = job.copies
                )
                // Encoder output of 50 bytes or fewer is treated as an empty HTML body or a failed
                // parse. It falls back to rebuilding the receipt from the order details.
                if (htmlBytes.size > 50) {
                    htmlBytes
                } else {
                    // FALLBACK: HTML was empty or parse failed — fetch from API
                    Log.w(TAG, "encodeHtml produced ${htmlBytes.size} bytes, falling back to API for order ${job.orderId}")
                    val order = apiClient.fetchOrderDetails(job.orderId)
                    if (order != null) {
                        EscPosEncoder.encodeOrder(order)
                    } else {
                        Log.w(TAG, "Fallback API fetch failed for ${job.orderId}")
                        dao.setError(job.id, "HTML parse + API fetch failed")
                        dao.incrementRetry(job.id)
                        // The pause runs before returning false, so whoever calls this next waits
                        // 5 seconds before retrying, even though processAll itself stops.
                        delay(PrinterConstants.RETRY_DELAY_MS)
                        return false
                    }
                }
            }

            PrintJobType.AUTO -> {
                // AUTO jobs have no htmlContent — must fetch from API
                val order = apiClient.fetchOrderDetails(job.orderId)
                if (order == null) {
                    Log.w(TAG, "Could not fetch order details for ${job.orderId}")
                    dao.setError(job.id, "API fetch failed")
                    dao.incrementRetry(job.id)
                    delay(PrinterConstants.RETRY_DELAY_MS)
                    return false
                }
                EscPosEncoder.encodeOrder(order)
            }
        }

        // Send to printer using the user-selected printer type
        val printerType = appPreferences.printerType.first()
        // This `when` must cover every PrinterType, so adding a type requires a branch here.
        val printerManager: IPrinterManager = when (printerType) {
            PrinterType.BUILTIN -> builtInPrinterManager
            PrinterType.TCP     -> tcpPrinterManager
        }
        val success = printerManager.print(escPosBytes)

        if (success) {
            dao.updateStatus(job.id, PrintJobStatus.DONE)
            // Notify backend only for AUTO jobs
            if (job.jobType == PrintJobType.AUTO) {
                // This runs only after the job is stored as DONE. MANUAL jobs carry no csrfToken,
                // so only AUTO jobs report back.
                apiClient.markAsPrinted(job.orderId, job.csrfToken)
            }
            Log.i(TAG, "Order ${job.orderCode} printed ✓ (${job.jobType})")
        } else {
            Log.w(TAG, "Print failed for order ${job.orderCode}")
            dao.setError(job.id, "Printer error")
            dao.incrementRetry(job.id)
            delay(PrinterConstants.RETRY_DELAY_MS)
        }
        return success
    }

    /** Process all pending jobs sequentially, stopping at the first unsuccessful job. */
    suspend fun processAll() {
        while (dao.nextPending() != null) {
            // The loop stops on any false result: an empty queue, a job being marked FAILED, or a
            // failed attempt.
            if (!processNext()) return
        }
    }
}
