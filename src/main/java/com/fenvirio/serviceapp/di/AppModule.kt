/*
 * Hilt singleton bindings: one shared Room database, a print-job DAO taken from that same
 * instance, and the application context exposed as plain Context.
 */
package com.fenvirio.serviceapp.di

import android.content.Context
import androidx.room.Room
import com.fenvirio.serviceapp.data.local.AppDatabase
import com.fenvirio.serviceapp.data.local.dao.PrintJobDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * If the schema version changes without a matching migration, Room drops and recreates the
     * tables, discarding stored data.
     */
    @Provides @Singleton
    fun provideAppDatabase(@ApplicationContext ctx: Context): AppDatabase =
        Room.databaseBuilder(ctx, AppDatabase::class.java, "liefern_db")
            .fallbackToDestructiveMigration()
            .build()

    @Provides @Singleton
    fun providePrintJobDao(db: AppDatabase): PrintJobDao = db.printJobDao()

    @Provides
    fun provideContext(@ApplicationContext ctx: Context): Context = ctx
}
