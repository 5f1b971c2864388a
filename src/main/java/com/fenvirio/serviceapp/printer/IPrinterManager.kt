package com.fenvirio.serviceapp.printer

/**
 * BuiltInPrinterManager returns false instead of throwing when printing fails.
 */
interface IPrinterManager {
    /** Druckt rohe Bytes. Gibt true zurück bei Erfolg. */
    suspend fun print(data: ByteArray): Boolean
    /** True wenn der Drucker bereit ist. */
    fun isReady(): Boolean
}
