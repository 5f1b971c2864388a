/*
 * Robolectric tests that launch the app through its own launcher intent on the device that
 * Device.install prepares, then check which screen comes up first. A fresh install must open the
 * onboarding's credentials step, and WorkManager must be configured with Hilt's worker factory.
 * Once Device.onboarded has run, the launch must land on KioskActivity.
 */
package com.fenvirio.serviceapp

import androidx.fragment.app.FragmentActivity
import androidx.hilt.work.HiltWorkerFactory
import com.fenvirio.serviceapp.ui.kiosk.KioskActivity
import com.fenvirio.serviceapp.ui.onboarding.steps.CredentialsSetupFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = Device.app

    @Before fun setUp() { Device.install() }
    @After fun tearDown() = Device.stop()

    /**
     * The !! fails the test at once if no launcher activity resolves for the app's package.
     */
    private fun start() = Device.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Test fun freshInstallShowsTheOnboardingsFirstStep() {
        val front = start() as FragmentActivity
        // The visible step is read as the primary navigation fragment of this host's child
        // fragment manager.
        val host = front.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        assertTrue(host.childFragmentManager.primaryNavigationFragment is CredentialsSetupFragment)
        assertTrue((app as KioskApplication).workManagerConfiguration.workerFactory is HiltWorkerFactory)
    }

    @Test fun doneOnboardingShowsTheKiosk() {
        // This has to run before start so the launch already sees onboarding as done.
        Device.onboarded()
        assertTrue(start() is KioskActivity)
    }
}
