/*
 * Defines one row of print_jobs: which order it belongs to, what to print and how many copies, and
 * its queue state with retry count, timestamps and last error.
 */
package com.fenvirio.serviceapp.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "print_jobs")
data class PrintJobEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val orderId: Int,
    val orderCode: String,
    /** CSRF-токен для запроса печати. */
    val csrfToken: String = "",
    val jobType: PrintJobType = PrintJobType.AUTO,
    /** HTML-содержимое для печати */
    val htmlContent: String? = null,
    val copies: Int = 1,
    val status: PrintJobStatus = PrintJobStatus.PENDING,
    val retryCount: Int = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val errorMessage: String? = null
)
