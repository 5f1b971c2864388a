/*
 * The last onboarding step. Its one button marks onboarding as done through the view model it
 * shares with the other steps, then starts the kiosk activity and finishes the onboarding
 * activity. Like every step, it shows the shared UI state.
 */
package com.fenvirio.serviceapp.ui.onboarding.steps

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.fenvirio.serviceapp.R
import com.fenvirio.serviceapp.ui.kiosk.KioskActivity
import com.fenvirio.serviceapp.ui.onboarding.OnboardingViewModel
import dagger.hilt.android.AndroidEntryPoint

/** Step 4: marks the onboarding done, so the next start opens the kiosk, and opens it now. */
@AndroidEntryPoint
class OnboardingCompleteFragment : Hilt_OnboardingCompleteFragment(R.layout.fragment_onboarding_complete) {

    /**
     * activityViewModels scopes this to the host activity, so all onboarding steps see the same
     * instance and state.
     */
    private val viewModel: OnboardingViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnStart).setOnClickListener {
            viewModel.completeOnboarding()
            startActivity(Intent(requireContext(), KioskActivity::class.java))
            // Finishing the onboarding activity leaves the kiosk with nothing of the onboarding
            // behind it to return to.
            requireActivity().finish()
        }
        showUiState(viewModel, view)
    }
}
