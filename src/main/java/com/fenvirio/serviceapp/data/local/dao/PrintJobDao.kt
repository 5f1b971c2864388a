/*
 * Runs the print jobs as a queue. New rows start as PENDING and are taken oldest first. A job is
 * then marked by status, sent back to PENDING on retry, or failed with a message, and DONE rows
 * are pruned later. The status literals in the queries must match the enum names that the
 * converters store.
 */
package com.fenvirio.serviceapp.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.fenvirio.serviceapp.data.local.entity.PrintJobEntity
import com.fenvirio.serviceapp.data.local.entity.PrintJobStatus
import kotlinx.coroutines.flow.Flow

@Dao
interface PrintJobDao {

    /**
     * REPLACE deletes and reinserts a row whose id already exists; the call returns the new row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(job: PrintJobEntity): Long

    @Update
    suspend fun update(job: PrintJobEntity)

    /**
     * Picks the oldest PENDING job by createdAt; jobs with the same createdAt come back in no
     * defined order.
     */
    @Query("SELECT * FROM print_jobs WHERE status = 'PENDING' ORDER BY createdAt ASC LIMIT 1")
    suspend fun nextPending(): PrintJobEntity?

    @Query("SELECT * FROM print_jobs WHERE status = 'PENDING' ORDER BY createdAt ASC")
    suspend fun allPending(): List<PrintJobEntity>

    @Query("SELECT COUNT(*) FROM print_jobs WHERE status = 'PENDING'")
    fun pendingCount(): Flow<Int>

    @Query("SELECT COUNT(*) FROM print_jobs WHERE orderId = :orderId AND status = 'DONE'")
    suspend fun countByOrderId(orderId: Int): Int

    @Query("UPDATE print_jobs SET status = :status, updatedAt = :now WHERE id = :id")
    suspend fun updateStatus(id: Long, status: PrintJobStatus, now: Long = System.currentTimeMillis())

    @Query("UPDATE print_jobs SET status = 'FAILED', errorMessage = :msg, updatedAt = :now WHERE id = :id")
    suspend fun setError(id: Long, msg: String, now: Long = System.currentTimeMillis())

    /**
     * Counts one more attempt and puts the job back in the queue; for example, retryCount 2
     * becomes 3.
     */
    @Query("UPDATE print_jobs SET retryCount = retryCount + 1, status = 'PENDING', updatedAt = :now WHERE id = :id")
    suspend fun incrementRetry(id: Long, now: Long = System.currentTimeMillis())

    /**
     * Only DONE rows go; FAILED rows stay, however old they are.
     */
    @Query("DELETE FROM print_jobs WHERE status = 'DONE' AND updatedAt < :cutoff")
    suspend fun deleteOldDone(cutoff: Long)
}
