package com.fenvirio.serviceapp.util

import android.content.Context
import android.view.MotionEvent
import android.view.View

/**
 * Calls [onSecretTap] after [TAPS] quick taps in one corner of the view. A tap elsewhere, in
 * another corner or more than [MAX_GAP_MS] after the previous one starts the count anew.
 */
class CornerTapDetector(context: Context, private val onSecretTap: () -> Unit) {

    companion object {
        const val TAPS = 5
        const val MAX_GAP_MS = 800L
        private const val CORNER_DP = 80
    }

    private val cornerPx = CORNER_DP * context.resources.displayMetrics.density
    private var corner = -1
    private var count = 0
    private var lastTapAt = 0L

    /** Takes the ACTION_UP events of taps on [view]. */
    fun onTouch(view: View, event: MotionEvent) {
        val left = event.x <= cornerPx
        val right = event.x >= view.width - cornerPx
        val top = event.y <= cornerPx
        val bottom = event.y >= view.height - cornerPx
        val tapped = when {
            top && left -> 0
            top && right -> 1
            bottom && left -> 2
            bottom && right -> 3
            else -> -1
        }
        if (tapped != corner || event.eventTime - lastTapAt > MAX_GAP_MS) count = 0
        corner = tapped
        lastTapAt = event.eventTime
        if (tapped >= 0 && ++count >= TAPS) {
            count = 0
            onSecretTap()
        }
    }
}
