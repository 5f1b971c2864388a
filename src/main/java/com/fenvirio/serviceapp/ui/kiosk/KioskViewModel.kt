/*
 * Gives the kiosk screen the printer's connection state, a service address and a stream of
 * incoming orders, and passes each order handed to onNewOrderReceived on as a one-shot event.
 */
package com.fenvirio.serviceapp.ui.kiosk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvirio.serviceapp.model.Order
import com.fenvirio.serviceapp.printer.PrinterState
import com.fenvirio.serviceapp.printer.TcpPrinterManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class KioskViewModel @Inject constructor(
    private val printerManager: TcpPrinterManager
) : ViewModel() {

    val printerState: StateFlow<PrinterState> = printerManager.state

    private val _serviceUrl = MutableStateFlow("")
    val serviceUrl: StateFlow<String> = _serviceUrl

    /**
     * With no replay or buffer, emit waits for current collectors, and an order emitted while
     * nothing collects is lost.
     */
    private val _newOrderEvent = MutableSharedFlow<Order>()
    val newOrderEvent: SharedFlow<Order> = _newOrderEvent

    init {
        _serviceUrl.value = "https://service.example"
    }

    fun onNewOrderReceived(order: Order) {
        // Launching in viewModelScope lets callers hand over an order without suspending while
        // emit waits.
        viewModelScope.launch {
            _newOrderEvent.emit(order)
        }
    }
}
