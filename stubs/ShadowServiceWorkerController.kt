/*
 * Gives Robolectric one shared controller whose settings only store what they are set to. The
 * client passed to setServiceWorkerClient is dropped here, unlike Android, which sends service
 * worker requests to it.
 */
package com.fenvirio.serviceapp.stubs

import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.ServiceWorkerWebSettings
import android.webkit.WebSettings
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * STAND-IN for the system WebView's service worker controller, which Robolectric (the app's host
 * here) does not have: it keeps the settings the kiosk gives it. Registered in
 * src/test/resources/robolectric.properties.
 */
@Implements(ServiceWorkerController::class)
class ShadowServiceWorkerController {

    class Settings : ServiceWorkerWebSettings() {
        private var cacheMode = WebSettings.LOAD_DEFAULT
        private var contentAccess = true
        private var fileAccess = false
        private var blockNetworkLoads = false

        override fun setCacheMode(mode: Int) { cacheMode = mode }
        override fun getCacheMode() = cacheMode
        override fun setAllowContentAccess(allow: Boolean) { contentAccess = allow }
        override fun getAllowContentAccess() = contentAccess
        override fun setAllowFileAccess(allow: Boolean) { fileAccess = allow }
        override fun getAllowFileAccess() = fileAccess
        override fun setBlockNetworkLoads(flag: Boolean) { blockNetworkLoads = flag }
        override fun getBlockNetworkLoads() = blockNetworkLoads
    }

    companion object {
        private val controller = object : ServiceWorkerController() {
            private val settings = Settings()
            override fun getServiceWorkerWebSettings(): ServiceWorkerWebSettings = settings
            override fun setServiceWorkerClient(client: ServiceWorkerClient?) {}
        }

        @JvmStatic
        @Implementation
        fun getInstance(): ServiceWorkerController = controller
    }
}
