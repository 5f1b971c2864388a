package com.fenvirio.serviceapp.stubs

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

/**
 * Reads ESC/POS bytes the way the receipt printers that the stand-ins replace do: text in code
 * page PC858, commands left out, a receipt ends at each paper cut (GS V).
 */
object EscPos {
    private val PC858: Charset = Charset.forName("IBM00858")

    /** The receipts that [bytes] completes, and how many bytes they take; the rest waits for more. */
    fun receipts(bytes: ByteArray): Pair<List<String>, Int> {
        val receipts = mutableListOf<String>()
        val text = ByteArrayOutputStream()
        var used = 0
        var i = 0
        fun arg(k: Int) = if (i + k < bytes.size) bytes[i + k].toInt() and 0xFF else -1
        while (i < bytes.size) {
            when (arg(0)) {
                0x1B -> {
                    val command = arg(1).toChar()
                    if (command == '@') { i += 2; continue }
                    if (arg(2) < 0) break
                    if (command == 'd') repeat(arg(2)) { text.write('\n'.code) }
                    i += 3
                }
                0x1D -> {
                    val cut = arg(1) == 'V'.code
                    val size = if (cut && arg(2) >= 65) 4 else 3
                    if (arg(size - 1) < 0) break
                    i += size
                    if (cut) {
                        receipts += text.toString(PC858).trimEnd()
                        text.reset()
                        used = i
                    }
                }
                else -> text.write(arg(0)).also { i++ }
            }
        }
        return receipts to used
    }
}
