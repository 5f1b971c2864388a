/*
 * Checks the ESC/POS bytes from EscPosEncoder by reading them back through the EscPos stub, which
 * turns each paper cut into one receipt string. The tests cover the test page, the fields and
 * column layout of an order receipt, HTML reduced to text lines once per copy, and HTML with no
 * text. Every test goes through read, which also asserts that no bytes follow the last cut.
 */
package com.fenvirio.serviceapp.printer

import com.fenvirio.serviceapp.model.Order
import com.fenvirio.serviceapp.model.OrderItem
import com.fenvirio.serviceapp.stubs.EscPos
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EscPosEncoderTest {

    /** The receipts in [bytes], read as the printer does; every byte belongs to a cut receipt. */
    private fun read(bytes: ByteArray) = EscPos.receipts(bytes).let { (receipts, used) ->
        assertEquals(bytes.size, used)
        receipts
    }

    @Test fun testPageSelectsTheGermanCodePageAndIsCut() {
        val bytes = EscPosEncoder.encodeTestPage()
        // Before any text, the output must start with ESC @ (printer reset) followed by ESC t 19
        // (select code page).
        assertArrayEquals(byteArrayOf(0x1B, 0x40, 0x1B, 0x74, 19), bytes.copyOf(5))
        val page = read(bytes).single()
        assertTrue(page.startsWith("TESTDRUCK"))
        assertTrue(page.contains("Umlaute: äöü ÄÖÜ ß €"))
    }

    @Test fun orderReceiptHasEveryFieldWithinThePaperWidth() {
        // The item's extra field mixes entities and tags. The receipt must show it decoded and
        // split at <br> into separate "  + " lines.
        val order = Order(
            42, "B-42", "Jürgen Müller", "Hauptstraße 5", "50667 Köln", "0221 123456", 1765962000, 1,
            "Bitte bei Müller klingeln, Hinterhaus",
            listOf(OrderItem(2, "Pizza Margherita mit extra viel Käse", "groß", "extra K&auml;se<br>ohne <b>Zwiebeln</b>", "19,80 €")),
            "19,80 €", "2,50 €", "22,30 €")
        val receipt = read(EscPosEncoder.encodeOrder(order)).single()
        // The date is formatted in the system zone, as the receipt is expected to be, so this
        // holds in any time zone.
        val date = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").format(Instant.ofEpochSecond(1765962000).atZone(ZoneId.systemDefault()))
        // Newlines become spaces, so a field that wraps, like the long note, still matches as one
        // string.
        val flat = receipt.replace('\n', ' ')
        listOf("Bestellung B-42", date, "Jürgen Müller", "Hauptstraße 5", "50667 Köln", "Tel: 0221 123456",
            "BEZAHLT mit PayPal", "Anmerkung: Bitte bei Müller klingeln, Hinterhaus",
            "2x Pizza Margherita mit extra viel Käse", "  Größe: groß", "  + extra Käse", "  + ohne Zwiebeln")
            .forEach { assertTrue(it, flat.contains(it)) }
        val lines = receipt.lines()
        assertTrue(lines.all { it.length <= PrinterConstants.PAPER_WIDTH_CHARS })
        // Each row is 32 characters: 9 + 23, 12 + 20 and 6 + 26. The amount is right-aligned, and
        // a wrapped item name carries its price on its last line.
        assertTrue(lines.contains("viel Käse" + "19,80 €".padStart(23)))
        assertTrue(lines.contains("Liefergebühr" + "2,50 €".padStart(20)))
        assertTrue(lines.contains("GESAMT" + "22,30 €".padStart(26)))
        // With paypal = 0, the payment line reads "Zahlung bei Lieferung" instead of the PayPal
        // text.
        assertTrue(read(EscPosEncoder.encodeOrder(order.copy(paypal = 0))).single().contains("Zahlung bei Lieferung"))
    }

    @Test fun htmlPrintsItsTextLinesOncePerCopy() {
        val html = "<html><head><style>p { margin: 0 }</style></head><body><h2>Bestellung #42</h2>" +
            "<div>2x Pizza&nbsp;Salami</div>Summe:<br/>12,50 &euro;\n<table><tr><td>Lieferung</td>" +
            "<td>2,00 &amp; mehr</td></tr></table><script>print()</script></body></html>"
        val copies = read(EscPosEncoder.encodeHtml(html, 2))
        // The style and script content is dropped. &nbsp;, &euro; and &amp; are decoded, and <br>
        // and block tags start new lines. The two table cells join into one line with a space.
        assertEquals(listOf("Bestellung #42", "2x Pizza Salami", "Summe:", "12,50 €", "Lieferung 2,00 & mehr"), copies[0].lines())
        // Each copy is cut separately, so two copies read as two identical receipts.
        assertEquals(listOf(copies[0], copies[0]), copies)
    }

    @Test fun htmlWithoutTextGivesFewEnoughBytesForTheQueueToFallBack() {
        // According to the test name, the print queue falls back when the output is 50 bytes or
        // fewer. Markup with only whitespace must stay within that, even for three copies.
        assertTrue(EscPosEncoder.encodeHtml("", 1).size <= 50)
        assertTrue(EscPosEncoder.encodeHtml("<div><br><p>&nbsp;</p></div>", 3).size <= 50)
    }
}
