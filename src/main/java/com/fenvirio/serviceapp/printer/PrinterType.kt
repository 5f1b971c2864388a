/*
 * Maps a key to a printer kind; null or unknown keys yield TCP.
 */
package com.fenvirio.serviceapp.printer

enum class PrinterType(val key: String) {
    TCP("tcp"),
    BUILTIN("builtin");

    companion object {
        fun fromKey(key: String?): PrinterType =
            entries.firstOrNull { it.key == key } ?: TCP
    }
}
