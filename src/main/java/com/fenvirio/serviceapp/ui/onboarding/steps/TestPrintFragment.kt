/*
 * The third onboarding step. Print asks the shared view model for a test page, and Skip moves on
 * at once. A successful print also moves on by itself through the onSuccess callback of
 * showUiState. Errors only show a message and keep the user here to retry or skip.
 */
package com.fenvirio.serviceapp.ui.onboarding.steps

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.fenvirio.serviceapp.R
import com.fenvirio.serviceapp.ui.onboarding.OnboardingViewModel
import dagger.hilt.android.AndroidEntryPoint

/** Step 3: a test page on the chosen printer, or skip. */
@AndroidEntryPoint
class TestPrintFragment : Hilt_TestPrintFragment(R.layout.fragment_test_print) {

    private val viewModel: OnboardingViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnPrint).setOnClickListener { viewModel.sendTestPrint() }
        view.findViewById<View>(R.id.btnSkip).setOnClickListener { next() }
        // The step advances only on Success; Loading and Error leave it on screen.
        showUiState(viewModel, view) { next() }
    }

    /**
     * Both paths share this, so the reset happens before leaving whether the user printed or
     * skipped.
     */
    private fun next() {
        // Clearing Success first keeps the next step from starting with this step's result.
        viewModel.resetState()
        findNavController().navigate(R.id.action_testprint_to_complete)
    }
}
