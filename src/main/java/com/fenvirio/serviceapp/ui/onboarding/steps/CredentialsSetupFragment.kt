package com.fenvirio.serviceapp.ui.onboarding.steps

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.fenvirio.serviceapp.R
import com.fenvirio.serviceapp.ui.onboarding.OnboardingViewModel
import dagger.hilt.android.AndroidEntryPoint

/** Step 1: the service's username and password and the shop's shorttag. */
@AndroidEntryPoint
class CredentialsSetupFragment : Hilt_CredentialsSetupFragment(R.layout.fragment_credentials_setup) {

    private val viewModel: OnboardingViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val username = view.findViewById<EditText>(R.id.etUsername)
        val password = view.findViewById<EditText>(R.id.etPassword)
        val shorttag = view.findViewById<EditText>(R.id.etShorttag)
        view.findViewById<View>(R.id.btnSave).setOnClickListener {
            val values = listOf(username.text.toString().trim(), password.text.toString(), shorttag.text.toString().trim())
            if (values.any { it.isEmpty() }) {
                showStatus(view.findViewById(R.id.tvStatus), "Bitte alle Felder ausfüllen", R.color.error)
            } else {
                viewModel.saveCredentials(values[0], values[1], values[2])
            }
        }
        showUiState(viewModel, view) {
            viewModel.resetState()
            findNavController().navigate(R.id.action_credentials_to_printer)
        }
    }
}
