/*
 * Shows the onboarding screen by inflating its view binding layout, and Hilt can inject into it.
 */
package com.fenvirio.serviceapp.ui.onboarding

import android.os.Bundle
import com.fenvirio.serviceapp.databinding.ActivityOnboardingBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OnboardingActivity : Hilt_OnboardingActivity() {

    private lateinit var binding: ActivityOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so nothing may read it before this assignment.
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
