package com.fenvirio.serviceapp.stubs

import android.app.Application

/** Starts the stand-ins of this folder for the app [app] under Robolectric. */
object StandIns {
    /** Returns the built-in receipt service that [app] binds. */
    fun start(app: Application): BuiltInReceiptService {
        NetworkReceiptPrinter.start()
        OrderServer.start()
        return BuiltInReceiptService.install(app)
    }
}
