/*
 * The second onboarding step, where the user picks the built-in printer or a network printer. Each
 * radio change resets the shared state. Picking built-in selects it at once, while network needs
 * an IP and a connection test. Confirm reads the shared state and only moves on to the test print
 * step while it is Success, so the latest choice must have passed. Status and progress come from
 * showUiState like the other steps.
 */
package com.fenvirio.serviceapp.ui.onboarding.steps

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.fenvirio.serviceapp.R
import com.fenvirio.serviceapp.ui.onboarding.OnboardingViewModel
import com.fenvirio.serviceapp.ui.onboarding.UiState
import dagger.hilt.android.AndroidEntryPoint

/** Step 2: the built-in printer, or a network printer whose IP answers on port 9100. */
@AndroidEntryPoint
class PrinterSetupFragment : Hilt_PrinterSetupFragment(R.layout.fragment_printer_setup) {

    private val viewModel: OnboardingViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutTcp = view.findViewById<View>(R.id.layoutTcp)
        // The TCP fields show only while the network option is checked; any other id hides them.
        view.findViewById<RadioGroup>(R.id.rgPrinterType).setOnCheckedChangeListener { _, checkedId ->
            layoutTcp.isVisible = checkedId == R.id.rbNetwork
            // A new choice has to answer again before the next step.
            viewModel.resetState()
            // Built-in needs no address, so it is selected straight away; the network option waits
            // for the test button.
            if (checkedId == R.id.rbBuiltIn) viewModel.selectBuiltInPrinter()
        }
        view.findViewById<View>(R.id.btnTest).setOnClickListener {
            // Trimming keeps stray spaces from reaching the test; an input of only spaces counts
            // as empty.
            val ip = view.findViewById<EditText>(R.id.etPrinterIp).text.toString().trim()
            // An empty host name would reach this device itself.
            if (ip.isEmpty()) showStatus(view.findViewById(R.id.tvStatus), "Bitte die IP-Adresse eingeben", R.color.error)
            else viewModel.testPrinterConnection(ip)
        }
        view.findViewById<View>(R.id.btnConfirm).setOnClickListener {
            if (viewModel.uiState.value is UiState.Success) {
                // This reset is needed: TestPrintFragment moves on as soon as it sees Success, so
                // a leftover Success would skip the test print step.
                viewModel.resetState()
                findNavController().navigate(R.id.action_printer_to_testprint)
            } else {
                showStatus(view.findViewById(R.id.tvStatus), "Bitte zuerst einen erreichbaren Drucker wählen", R.color.error)
            }
        }
        showUiState(viewModel, view)
    }
}
