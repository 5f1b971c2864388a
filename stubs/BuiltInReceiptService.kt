package com.fenvirio.serviceapp.stubs

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Parcel
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Shadows.shadowOf

/**
 * STAND-IN for the device's built-in receipt service: the Binder that BuiltInPrinterManager binds.
 * Answers transaction 1 (interface token, then the ESC/POS bytes) and keeps each receipt's text.
 */
class BuiltInReceiptService : Binder() {

    companion object {
        const val DESCRIPTOR = "recieptservice.com.recieptservice.PrinterInterface"
        private val COMPONENT = ComponentName(
            "recieptservice.com.recieptservice", "recieptservice.com.recieptservice.service.PrinterService")

        /** Registers a new service with Robolectric as the one that binding to its component reaches. */
        fun install(app: Application): BuiltInReceiptService = BuiltInReceiptService().also {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(COMPONENT), COMPONENT, it)
        }
    }

    val receipts = CopyOnWriteArrayList<String>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(DESCRIPTOR)
        receipts += EscPos.receipts(data.createByteArray()!!).first
        reply?.writeNoException()
        return true
    }
}
