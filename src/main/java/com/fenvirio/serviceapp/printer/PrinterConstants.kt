/*
 * Shared printer settings: port, millisecond timeouts and delays, retry limit, and paper width in
 * characters.
 */
package com.fenvirio.serviceapp.printer

object PrinterConstants {
    const val PORT = 9100
    const val CONNECT_TIMEOUT_MS = 5000
    const val READ_TIMEOUT_MS = 3000
    const val RECONNECT_INTERVAL_MS = 15_000L
    const val MAX_RETRY_COUNT = 3
    const val RETRY_DELAY_MS = 5_000L
    const val PAPER_WIDTH_CHARS = 32
}
