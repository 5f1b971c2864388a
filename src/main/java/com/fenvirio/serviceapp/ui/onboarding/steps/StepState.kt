/*
 * Helpers shared by the onboarding steps. showUiState collects the view model's uiState for the
 * lifetime of the step's view and maps each state onto the progress bar and the status line.
 * Success and error messages go through showStatus, which sets the text and resolves the colour
 * resource.
 */
package com.fenvirio.serviceapp.ui.onboarding.steps

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.fenvirio.serviceapp.R
import com.fenvirio.serviceapp.ui.onboarding.OnboardingViewModel
import com.fenvirio.serviceapp.ui.onboarding.UiState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Shows the shared [UiState] on a step: `progressBar` while loading, the message in `tvStatus`
 * on success or error. [onSuccess] runs after a success is shown.
 */
internal fun Fragment.showUiState(viewModel: OnboardingViewModel, view: View, onSuccess: () -> Unit = {}) {
    val progressBar = view.findViewById<View>(R.id.progressBar)
    val status = view.findViewById<TextView>(R.id.tvStatus)
    // Collecting in the view lifecycle scope stops when the view is destroyed, and a recreated
    // view starts a new collection.
    viewModel.uiState.onEach { state ->
        progressBar.isVisible = state is UiState.Loading
        // The else branch also covers Loading, so the status line is blank while the progress bar
        // shows.
        when (state) {
            is UiState.Success -> showStatus(status, state.message, R.color.success)
            is UiState.Error -> showStatus(status, state.message, R.color.error)
            else -> status.text = ""
        }
        // The callback runs after the message is set, so a step that navigates on success has
        // already shown it.
        if (state is UiState.Success) onSuccess()
    }.launchIn(viewLifecycleOwner.lifecycleScope)
}

/**
 * color is a colour resource id, not a colour value, and it is resolved against the TextView's own
 * context.
 */
internal fun showStatus(status: TextView, message: String, color: Int) {
    status.text = message
    status.setTextColor(ContextCompat.getColor(status.context, color))
}
