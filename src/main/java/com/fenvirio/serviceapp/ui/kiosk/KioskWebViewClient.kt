package com.fenvirio.serviceapp.ui.kiosk

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps the kiosk on the shop's service: a link stays in the WebView when it leads to
 * [serviceHost] or to the host of the page already shown (the service URL that was loaded);
 * other hosts and other schemes (tel:, intent:, …) are not opened.
 */
class KioskWebViewClient(
    private val serviceHost: String,
    private val onPageReady: () -> Unit,
    private val onOffline: () -> Unit,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        if (url.scheme != "https" && url.scheme != "http") return true
        val currentHost = view.url?.let { Uri.parse(it).host }
        return !(url.host.equals(serviceHost, ignoreCase = true) ||
            url.host.equals(currentHost, ignoreCase = true))
    }

    override fun onPageFinished(view: WebView, url: String?) {
        onPageReady()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) onOffline()
    }
}
