package com.fenvirio.serviceapp

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Looper
import androidx.datastore.preferences.core.edit
import com.fenvirio.serviceapp.data.preferences.AppPreferences
import com.fenvirio.serviceapp.data.preferences.dataStore
import com.fenvirio.serviceapp.printer.PrinterType
import com.fenvirio.serviceapp.stubs.BuiltInReceiptService
import com.fenvirio.serviceapp.stubs.StandIns
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Runs the app under Robolectric as a device would: starts each activity and service that the app
 * starts, and runs the main thread while background work finishes.
 */
object Device {
    val services = mutableListOf<ServiceController<out Service>>()
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * A fresh install with the stand-ins running: no settings (DataStore outlives a test in this
     * JVM) and the order server's own orders. Returns the built-in receipt service.
     */
    fun install(): BuiltInReceiptService {
        runBlocking { app.dataStore.edit { it.clear() } }
        return StandIns.start(app)
    }

    /** Settings as the onboarding leaves them. */
    fun onboarded(printer: PrinterType = PrinterType.TCP, printerIp: String = "127.0.0.1") = runBlocking {
        AppPreferences(app).apply {
            setServiceUsername("anna")
            setServicePassword("geheim")
            setShorttag("pizzeria")
            setPrinterType(printer)
            setPrinterIp(printerIp)
            setOnboardingDone(true)
        }
    }

    /** Runs the main looper until [done] holds or [timeoutMs] passed; tells whether it holds. */
    fun settle(timeoutMs: Long = 1000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return true
    }

    /** Starts [intent]'s activity, then follows what it starts; returns the activity in front. */
    fun launch(intent: Intent): Activity = follow(start(intent))

    /** Starts what the app asked to start since [front] came up; returns the activity in front then. */
    fun follow(front: Activity): Activity {
        var top = front
        val shadowApp = shadowOf(app)
        while (settle { shadowApp.peekNextStartedActivity() != null || shadowApp.peekNextStartedService() != null }) {
            // Binding to another app's service is recorded too; the stand-ins answer those.
            shadowApp.nextStartedService?.takeIf { it.component!!.packageName == app.packageName }?.let { intent ->
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Service>
                services += Robolectric.buildService(type, intent).create().startCommand(0, services.size + 1)
            }
            shadowApp.nextStartedActivity?.let { top = start(it) }
        }
        return top
    }

    /** Stops the services started so far. */
    fun stop() {
        services.forEach { it.destroy() }
        services.clear()
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
