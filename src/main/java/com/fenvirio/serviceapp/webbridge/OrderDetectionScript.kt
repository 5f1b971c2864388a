/*
 * Holds a self-invoking JavaScript snippet for a WebView page that forwards page CustomEvents to a
 * JavaScript object named AndroidBridge. "printOrder" details pass through unchanged, while
 * "newOrder" details get a shallow copy with the page's CSRF token added. A 30-second interval
 * also hands the token to the bridge for polling, and a window flag keeps repeated injection from
 * adding the listeners and timer twice.
 */
package com.fenvirio.serviceapp.webbridge

/**
 * JavaScript-Snippet für die WebView.
 *
 * Reagiert auf zwei CustomEvents:
 *   - "printOrder"  → detail wird an AndroidBridge.onPrintOrder weitergereicht
 *   - "newOrder"    → detail plus _csrf wird an AndroidBridge.onNewOrder weitergereicht
 *
 * Startet außerdem einen JS-seitigen Poll-Timer, der alle 30s
 * AndroidBridge.onPollTick aufruft.
 */
object OrderDetectionScript {

    /**
     * A bridge call made while AndroidBridge is absent is skipped, not retried, and a missing
     * SERVICE_CONFIG.csrf falls back to an empty token.
     */
    val SCRIPT = """
(function() {
    if (window.__liefernBridgeInstalled) return;
    window.__liefernBridgeInstalled = true;

    function getCsrf() {
        return (window.SERVICE_CONFIG && window.SERVICE_CONFIG.csrf)
            ? window.SERVICE_CONFIG.csrf : '';
    }

    // Manueller Druck-Button
    window.addEventListener('printOrder', function(e) {
        try {
            if (window.AndroidBridge) {
                AndroidBridge.onPrintOrder(JSON.stringify(e.detail));
            }
        } catch(err) {
            console.error('[liefern bridge] printOrder error:', err);
        }
    });

    // Automatischer Eingang: CustomEvent
    window.addEventListener('newOrder', function(e) {
        try {
            var payload = {};
            var d = e.detail;
            for (var k in d) { if (d.hasOwnProperty(k)) payload[k] = d[k]; }
            payload._csrf = getCsrf();
            if (window.AndroidBridge) {
                AndroidBridge.onNewOrder(JSON.stringify(payload));
            }
        } catch(err) {
            console.error('[liefern bridge] newOrder error:', err);
        }
    });

    // Fallback: Bridge-Poll alle 30s (App holt die Liste selbst via HTTP)
    setInterval(function() {
        if (window.AndroidBridge) {
            AndroidBridge.onPollTick(getCsrf());
        }
    }, 30000);

    console.log('[liefern] AndroidBridge installed, csrf=' + (getCsrf() ? 'ok' : 'missing'));
})();
""".trimIndent()
}
