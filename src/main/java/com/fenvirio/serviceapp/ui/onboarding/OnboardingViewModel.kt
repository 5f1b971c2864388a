/*
 * Runs the onboarding steps and reports each outcome through a single UiState flow: saving
 * credentials, choosing the built-in or a TCP printer, test printing and marking onboarding
 * finished. The printer actions set Loading first, then Success or Error with a German message.
 * sendTestPrint reads back the printer type and IP that the earlier selection stored in
 * appPreferences, so it depends on that selection having happened. resetState returns the state to
 * Idle.
 */
package com.fenvirio.serviceapp.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvirio.serviceapp.data.preferences.AppPreferences
import com.fenvirio.serviceapp.printer.BuiltInPrinterManager
import com.fenvirio.serviceapp.printer.EscPosEncoder
import com.fenvirio.serviceapp.printer.PrinterConstants
import com.fenvirio.serviceapp.printer.PrinterType
import com.fenvirio.serviceapp.printer.TcpPrinterManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class OnboardingViewModel @Inject constructor(
    private val appPreferences: AppPreferences,
    private val tcpPrinterManager: TcpPrinterManager,
    private val builtInPrinterManager: BuiltInPrinterManager
) : ViewModel() {

    /**
     * Starts at Idle. Only this class writes it, and observers read it through the read-only
     * uiState.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    /**
     * Writes all three values, then reports Success with an empty message. There is no Loading
     * step and no Error branch.
     */
    fun saveCredentials(username: String, password: String, shorttag: String) {
        viewModelScope.launch {
            appPreferences.setServiceUsername(username)
            appPreferences.setServicePassword(password)
            appPreferences.setShorttag(shorttag)
            _uiState.value = UiState.Success()
        }
    }

    /**
     * Wähle den eingebauten Drucker als Standard.
     */
    fun selectBuiltInPrinter() {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            // The type is stored before readiness is checked, so BUILTIN stays selected even when
            // Error follows.
            appPreferences.setPrinterType(PrinterType.BUILTIN)
            val ready = builtInPrinterManager.isReady()
            _uiState.value = if (ready) {
                UiState.Success("Eingebauter Drucker bereit")
            } else {
                UiState.Error("Eingebauter Drucker nicht erreichbar — bitte App neu starten")
            }
        }
    }

    fun testPrinterConnection(ip: String) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            val reachable = tcpPrinterManager.testConnection(ip)
            // On failure, neither the IP nor the type is stored, so any earlier printer setting
            // stays in effect.
            if (reachable) {
                appPreferences.setPrinterIp(ip)
                appPreferences.setPrinterType(PrinterType.TCP)
                _uiState.value = UiState.Success("Drucker erreichbar")
            } else {
                _uiState.value = UiState.Error("Drucker nicht erreichbar unter $ip:${PrinterConstants.PORT}")
            }
        }
    }

    fun sendTestPrint() {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            val escPosData = EscPosEncoder.encodeTestPage()
            // Reads the stored type once. The TCP branch reads the stored IP the same way and
            // connects with it.
            when (appPreferences.printerType.first()) {
                PrinterType.BUILTIN -> {
                    val ok = builtInPrinterManager.print(escPosData)
                    _uiState.value = if (ok) UiState.Success("Testdruck gesendet!")
                    else UiState.Error("Drucker nicht erreichbar")
                }
                PrinterType.TCP -> {
                    val ip = appPreferences.printerIp.first()
                    val connected = tcpPrinterManager.connect(ip)
                    // Returns early so that print is never attempted without a connection. The
                    // state is already set to Error.
                    if (!connected) { _uiState.value = UiState.Error("Verbindung zum Drucker fehlgeschlagen"); return@launch }
                    val ok = tcpPrinterManager.print(escPosData)
                    _uiState.value = if (ok) UiState.Success("Testdruck erfolgreich!") 
                                     else UiState.Error("Druck fehlgeschlagen")
                }
            }
        }
    }

    fun completeOnboarding() {
        // Only sets the flag. uiState is left unchanged, so the screen gets no Success from this
        // call.
        viewModelScope.launch { appPreferences.setOnboardingDone(true) }
    }

    fun resetState() { _uiState.value = UiState.Idle }
}
