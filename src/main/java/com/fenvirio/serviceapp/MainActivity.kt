package com.fenvirio.serviceapp

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.fenvirio.serviceapp.data.preferences.AppPreferences
import com.fenvirio.serviceapp.ui.kiosk.KioskActivity
import com.fenvirio.serviceapp.ui.onboarding.OnboardingActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Launcher behind the splash theme: opens the onboarding until it is done, then the kiosk.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var appPreferences: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            val next = if (appPreferences.onboardingDone.first()) KioskActivity::class.java
                       else OnboardingActivity::class.java
            startActivity(Intent(this@MainActivity, next))
            finish()
        }
    }
}
