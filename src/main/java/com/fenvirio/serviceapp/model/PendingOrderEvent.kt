/*
 * Order id and code, plus a CSRF token that can be omitted when constructing.
 */
package com.fenvirio.serviceapp.model

data class PendingOrderEvent(
    val id: Int,
    val orderCode: String,
    val csrfToken: String = ""
)
