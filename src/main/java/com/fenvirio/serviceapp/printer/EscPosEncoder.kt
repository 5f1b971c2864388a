package com.fenvirio.serviceapp.printer

import android.text.Html
import com.fenvirio.serviceapp.model.Order
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Turns receipts into ESC/POS bytes for a 58 mm printer, [PrinterConstants.PAPER_WIDTH_CHARS]
 * characters a line. German text prints through code page PC858 (ESC t 19).
 */
object EscPosEncoder {

    private const val WIDTH = PrinterConstants.PAPER_WIDTH_CHARS

    private val INIT = byteArrayOf(0x1B, 0x40)
    private val CODE_PAGE_PC858 = byteArrayOf(0x1B, 0x74, 19)
    private val ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0)
    private val ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 1)
    private val BOLD_ON = byteArrayOf(0x1B, 0x45, 1)
    private val BOLD_OFF = byteArrayOf(0x1B, 0x45, 0)
    private val DOUBLE_SIZE = byteArrayOf(0x1D, 0x21, 0x11)
    private val NORMAL_SIZE = byteArrayOf(0x1D, 0x21, 0)
    /** Feeds 4 lines so the last one clears the cutter, then cuts partially. */
    private val FEED_AND_CUT = byteArrayOf(0x1B, 0x64, 4, 0x1D, 0x56, 1)

    /** PC858 places of the characters beyond ASCII that German receipts use. */
    private val PC858 = mapOf(
        'ä' to 0x84, 'ö' to 0x94, 'ü' to 0x81, 'Ä' to 0x8E, 'Ö' to 0x99, 'Ü' to 0x9A,
        'ß' to 0xE1, '€' to 0xD5, 'é' to 0x82, '°' to 0xF8,
    )

    fun encodeTestPage(): ByteArray = Receipt().apply {
        command(ALIGN_CENTER, DOUBLE_SIZE)
        text("TESTDRUCK", WIDTH / 2)
        command(NORMAL_SIZE)
        text("Der Drucker ist bereit.")
        command(ALIGN_LEFT)
        separator()
        text("Umlaute: äöü ÄÖÜ ß €")
        text("1234567890".repeat(4).take(WIDTH))
        separator()
    }.cut()

    fun encodeOrder(order: Order): ByteArray = Receipt().apply {
        command(ALIGN_CENTER, DOUBLE_SIZE)
        text("Bestellung ${order.orderCode}", WIDTH / 2)
        command(NORMAL_SIZE)
        // The API gives seconds since 1970; 0 means it sent none.
        if (order.timestamp > 0) {
            text(SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY).format(Date(order.timestamp * 1000)))
        }
        command(ALIGN_LEFT)
        separator()
        listOf(order.name, order.strasse, order.ort).forEach { text(it) }
        if (order.telefon.isNotBlank()) text("Tel: ${order.telefon}")
        command(BOLD_ON)
        text(if (order.paypal != 0) "BEZAHLT mit PayPal" else "Zahlung bei Lieferung")
        command(BOLD_OFF)
        if (order.anmerkung.isNotBlank()) text("Anmerkung: ${order.anmerkung}")
        separator()
        order.items.forEach { item ->
            columns("${item.qty}x ${item.name}", item.price)
            item.size?.let { text("  Größe: $it") }
            item.extras?.let { extras -> htmlToLines(extras).forEach { text("  + $it") } }
        }
        separator()
        columns("Zwischensumme", order.subtotal)
        columns("Liefergebühr", order.deliveryFee)
        command(BOLD_ON)
        columns("GESAMT", order.total)
        command(BOLD_OFF)
    }.cut()

    /**
     * Prints the page's receipt HTML as text, [copies] times, each copy cut. HTML without any
     * text gives no bytes.
     */
    fun encodeHtml(html: String, copies: Int): ByteArray {
        val lines = htmlToLines(html)
        if (lines.isEmpty()) return ByteArray(0)
        val copy = Receipt().apply { lines.forEach { text(it) } }.cut()
        return ByteArrayOutputStream().apply { repeat(copies) { write(copy) } }.toByteArray()
    }

    /** Block tags and <br> break lines, other tags are dropped, entities decoded. */
    private fun htmlToLines(html: String): List<String> =
        html.replace(Regex("(?is)<(script|style|head)\\b.*?</\\1\\s*>"), "")
            .replace(Regex("\\s+"), " ")
            .replace(Regex("(?i)<br\\s*/?>|</?(p|div|tr|li|h[1-6]|table|ul|ol|hr)\\b[^>]*>"), "\n")
            .replace(Regex("(?i)</t[dh]\\s*>"), " ")
            .replace(Regex("<[^>]*>"), "")
            .split("\n")
            .map { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString().replace('\u00A0', ' ').trim() }
            .filter { it.isNotEmpty() }

    /** Word-wraps [text] to [width], keeping its indent; a word longer than a line is split. */
    private fun wrap(text: String, width: Int): List<String> {
        val indent = text.takeWhile { it == ' ' }
        val room = width - indent.length
        val lines = mutableListOf<String>()
        var line = ""
        text.split(' ').filter { it.isNotEmpty() }.flatMap { it.chunked(room) }.forEach { word ->
            line = when {
                line.isEmpty() -> word
                line.length + 1 + word.length <= room -> "$line $word"
                else -> { lines += line; word }
            }
        }
        if (line.isNotEmpty()) lines += line
        return lines.map { indent + it }
    }

    private class Receipt {
        private val out = ByteArrayOutputStream().apply { write(INIT); write(CODE_PAGE_PC858) }

        fun command(vararg commands: ByteArray) = commands.forEach { out.write(it) }

        fun text(text: String, width: Int = WIDTH) = wrap(text, width).forEach { line(it) }

        fun separator() = line("-".repeat(WIDTH))

        /** [left] with [right] at the line's right end, on a line of its own when it does not fit. */
        fun columns(left: String, right: String) {
            val lines = wrap(left, WIDTH)
            lines.dropLast(1).forEach { line(it) }
            val last = lines.lastOrNull() ?: ""
            if (last.length + 1 + right.length <= WIDTH) {
                line(last + right.padStart(WIDTH - last.length))
            } else {
                line(last)
                line(right.takeLast(WIDTH).padStart(WIDTH))
            }
        }

        private fun line(text: String) {
            text.forEach { out.write(if (it.code < 0x80) it.code else PC858[it] ?: '?'.code) }
            out.write('\n'.code)
        }

        fun cut(): ByteArray = out.apply { write(FEED_AND_CUT) }.toByteArray()
    }
}
