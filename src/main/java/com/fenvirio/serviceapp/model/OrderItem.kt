/*
 * One order line; size and extras may be null, and price is a string.
 */
package com.fenvirio.serviceapp.model

data class OrderItem(
    val qty: Int,
    val name: String,
    val size: String?,
    val extras: String?,
    val price: String
)
