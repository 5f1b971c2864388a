/*
 * Declares the Room database, at schema version 1, with the print_jobs table as its only table,
 * and hands out its DAO.
 */
package com.fenvirio.serviceapp.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.fenvirio.serviceapp.data.local.dao.PrintJobDao
import com.fenvirio.serviceapp.data.local.entity.PrintJobEntity

/**
 * Any change to the entity needs a version bump, or Room fails at open.
 */
@Database(entities = [PrintJobEntity::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun printJobDao(): PrintJobDao
}
