package com.fenvirio.serviceapp.stubs

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * STAND-IN for a network receipt printer: listens on port 9100 of this machine (127.0.0.1), takes
 * the raw ESC/POS bytes the app sends and writes each receipt's text to standard output and to
 * target/receipts.txt.
 */
object NetworkReceiptPrinter {
    const val HOST = "127.0.0.1"

    /** Every receipt printed since the start, as text. */
    val receipts = CopyOnWriteArrayList<String>()
    private var server: ServerSocket? = null

    fun start() {
        if (server != null) return
        val socket = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(HOST, 9100)) }
        server = socket
        thread(isDaemon = true, name = "printer-9100") {
            while (true) {
                val client = try { socket.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { serve(client) }
            }
        }
    }

    private fun serve(client: Socket) = client.use {
        val pending = ByteArrayOutputStream()
        val chunk = ByteArray(4096)
        while (true) {
            val n = try { it.getInputStream().read(chunk) } catch (e: IOException) { -1 }
            if (n < 0) break
            pending.write(chunk, 0, n)
            val bytes = pending.toByteArray()
            val (done, used) = EscPos.receipts(bytes)
            done.forEach(::print)
            pending.reset()
            pending.write(bytes, used, bytes.size - used)
        }
    }

    private fun print(text: String) {
        receipts += text
        val framed = "┌── receipt (printer stand-in, port 9100) ──\n$text\n└────────────────────────────────\n"
        kotlin.io.print(framed)
        File("target").mkdirs()
        File("target/receipts.txt").appendText(framed)
    }
}
