package com.fenvirio.serviceapp

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Looper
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
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (settle { app.peekNextStartedActivity() != null || app.peekNextStartedService() != null }) {
            // Binding to another app's service is recorded too; the stand-ins answer those.
            app.nextStartedService?.takeIf { it.component!!.packageName == RuntimeEnvironment.getApplication().packageName }?.let { intent ->
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Service>
                services += Robolectric.buildService(type, intent).create().startCommand(0, services.size + 1)
            }
            app.nextStartedActivity?.let { top = start(it) }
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
