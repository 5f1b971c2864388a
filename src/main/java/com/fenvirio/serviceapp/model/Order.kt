/*
 * One order with customer details and its line items; subtotal, delivery fee and total are held as
 * strings, not numbers.
 */
package com.fenvirio.serviceapp.model

data class Order(
    val id: Int,
    val orderCode: String,
    val name: String,
    val strasse: String,
    val ort: String,
    val telefon: String,
    val timestamp: Long,
    val paypal: Int,
    val anmerkung: String,
    val items: List<OrderItem>,
    val subtotal: String,
    val deliveryFee: String,
    val total: String
)
