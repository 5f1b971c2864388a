/*
 * Names four printer connection states: disconnected, connecting, connected and error.
 */
package com.fenvirio.serviceapp.printer

enum class PrinterState { DISCONNECTED, CONNECTING, CONNECTED, ERROR }
