/*
 * The screen states the onboarding view model reports: idle, loading, or a result message.
 */
package com.fenvirio.serviceapp.ui.onboarding

sealed class UiState {
    object Idle : UiState()
    object Loading : UiState()
    data class Success(val message: String = "") : UiState()
    data class Error(val message: String) : UiState()
}
