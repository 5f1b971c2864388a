/*
 * Exposes a handful of app settings as Flows read from a Preferences DataStore, and writes each
 * one through its own suspend setter. Each Flow maps the whole preferences snapshot to one value,
 * using an empty string or false when the key is absent, so collectors get a new emission whenever
 * any stored preference changes. Each setter runs its own edit transaction.
 */
package com.fenvirio.serviceapp.data.preferences

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.fenvirio.serviceapp.printer.PrinterType
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class AppPreferences @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * These key name strings are what gets persisted, so renaming one leaves previously saved
     * values unreadable under the new name.
     */
    private object Keys {
        val SHORTTAG = stringPreferencesKey("shorttag")
        val PRINTER_IP = stringPreferencesKey("printer_ip")
        val PRINTER_TYPE = stringPreferencesKey("printer_type")
        val ONBOARDING_DONE = booleanPreferencesKey("onboarding_done")
        val SERVICE_USERNAME = stringPreferencesKey("service_username")
        val SERVICE_PASSWORD = stringPreferencesKey("service_password")
    }

    val shorttag: Flow<String> = context.dataStore.data.map { it[Keys.SHORTTAG] ?: "" }
    val printerIp: Flow<String> = context.dataStore.data.map { it[Keys.PRINTER_IP] ?: "" }
    /**
     * The raw string, or null when never saved, goes to PrinterType.fromKey, which decides the
     * default type.
     */
    val printerType: Flow<PrinterType> = context.dataStore.data.map { prefs ->
        PrinterType.fromKey(prefs[Keys.PRINTER_TYPE])
    }
    val onboardingDone: Flow<Boolean> = context.dataStore.data.map { it[Keys.ONBOARDING_DONE] ?: false }
    val serviceUsername: Flow<String> = context.dataStore.data.map { it[Keys.SERVICE_USERNAME] ?: "" }
    val servicePassword: Flow<String> = context.dataStore.data.map { it[Keys.SERVICE_PASSWORD] ?: "" }

    suspend fun setShorttag(value: String) {
        context.dataStore.edit { it[Keys.SHORTTAG] = value }
    }

    suspend fun setPrinterIp(value: String) {
        context.dataStore.edit { it[Keys.PRINTER_IP] = value }
    }

    suspend fun setPrinterType(value: PrinterType) {
        // Stores value.key, the same string printerType later hands to fromKey, so the two must
        // stay in sync.
        context.dataStore.edit { it[Keys.PRINTER_TYPE] = value.key }
    }

    suspend fun setOnboardingDone(value: Boolean) {
        context.dataStore.edit { it[Keys.ONBOARDING_DONE] = value }
    }

    suspend fun setServiceUsername(value: String) {
        context.dataStore.edit { it[Keys.SERVICE_USERNAME] = value }
    }

    suspend fun setServicePassword(value: String) {
        context.dataStore.edit { it[Keys.SERVICE_PASSWORD] = value }
    }
}
