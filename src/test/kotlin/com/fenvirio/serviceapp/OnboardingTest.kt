package com.fenvirio.serviceapp

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.fenvirio.serviceapp.data.preferences.AppPreferences
import com.fenvirio.serviceapp.printer.PrinterType
import com.fenvirio.serviceapp.stubs.BuiltInReceiptService
import com.fenvirio.serviceapp.stubs.NetworkReceiptPrinter
import com.fenvirio.serviceapp.ui.kiosk.KioskActivity
import com.fenvirio.serviceapp.ui.onboarding.OnboardingActivity
import com.fenvirio.serviceapp.ui.onboarding.steps.OnboardingCompleteFragment
import com.fenvirio.serviceapp.ui.onboarding.steps.PrinterSetupFragment
import com.fenvirio.serviceapp.ui.onboarding.steps.TestPrintFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * Reads the same DataStore the app writes, so a test sees exactly what the steps saved.
     */
    private val prefs = AppPreferences(Device.app)
    private lateinit var builtIn: BuiltInReceiptService
    private lateinit var screen: FragmentActivity

    @Before fun setUp() {
        builtIn = Device.install()
        // The onboarding activity is launched directly, after install has cleared the settings.
        screen = Device.launch(Intent(Device.app, OnboardingActivity::class.java)) as FragmentActivity
    }

    @After fun tearDown() = Device.stop()

    /**
     * The step shown is the nav host's primary navigation fragment.
     */
    private fun step() = screen.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment

    private fun type(id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    /**
     * With the default condition, settle never succeeds and runs the looper the full 6 s, which
     * suits clicks whose result is not awaited.
     */
    private fun tap(id: Int, wait: () -> Boolean = { false }) {
        screen.findViewById<View>(id).performClick()
        // The 6 s limit leaves room for a printer test or a print to finish in the background.
        Device.settle(6000, wait)
    }

    private fun status() = screen.findViewById<TextView>(R.id.tvStatus).text.toString()

    /**
     * Fills step 1 and waits until the printer step is showing.
     */
    private fun credentials() {
        type(R.id.etUsername, "anna")
        type(R.id.etPassword, "geheim")
        type(R.id.etShorttag, "pizzeria")
        tap(R.id.btnSave) { step() is PrinterSetupFragment }
    }

    /**
     * Loading clears the status line, so a non-empty status means the connection test has ended,
     * whatever its result.
     */
    private fun networkPrinter(ip: String) {
        tap(R.id.rbNetwork)
        type(R.id.etPrinterIp, ip)
        tap(R.id.btnTest) { status().isNotEmpty() }
    }

    @Test fun step1SavesCredentialsAndShorttagOrRefusesAnEmptyField() {
        type(R.id.etUsername, "anna")
        type(R.id.etPassword, "geheim")
        tap(R.id.btnSave)
        // With the short tag left empty the step refuses, and the refusal is shown.
        assertEquals("Bitte alle Felder ausfüllen", status())
        // Nothing was saved; an unset username reads as empty.
        assertEquals("", runBlocking { prefs.serviceUsername.first() })

        credentials()
        assertTrue(step() is PrinterSetupFragment)
        runBlocking {
            assertEquals("anna", prefs.serviceUsername.first())
            assertEquals("geheim", prefs.servicePassword.first())
            assertEquals("pizzeria", prefs.shorttag.first())
        }
    }

    @Test fun step2TestsTheNetworkPrinterBeforeMovingOn() {
        credentials()
        tap(R.id.rbNetwork)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layoutTcp).visibility)
        tap(R.id.btnTest)
        // The empty IP is caught on screen before any test runs.
        assertEquals("Bitte die IP-Adresse eingeben", status())

        networkPrinter("127.0.0.2")
        assertEquals("Drucker nicht erreichbar unter 127.0.0.2:9100", status())
        tap(R.id.btnConfirm)
        // After a failed test, confirm keeps the user on the printer step.
        assertTrue(step() is PrinterSetupFragment)

        networkPrinter(NetworkReceiptPrinter.HOST)
        assertEquals("Drucker erreichbar", status())
        tap(R.id.btnConfirm) { step() is TestPrintFragment }
        // The IP that passed the test is the one saved.
        assertEquals(NetworkReceiptPrinter.HOST, runBlocking { prefs.printerIp.first() })
    }

    @Test fun step2SelectsTheBuiltInPrinter() {
        credentials()
        tap(R.id.rbBuiltIn) { status().isNotEmpty() }
        assertEquals("Eingebauter Drucker bereit", status())
        // The built-in type is saved on selection already, before confirm.
        assertEquals(PrinterType.BUILTIN, runBlocking { prefs.printerType.first() })
        tap(R.id.btnConfirm) { step() is TestPrintFragment }
    }

    @Test fun step3PrintsTheTestPageOnTheChosenPrinter() {
        credentials()
        networkPrinter(NetworkReceiptPrinter.HOST)
        tap(R.id.btnConfirm) { step() is TestPrintFragment }
        // The network printer's receipt list outlives each test, so only receipts after this count
        // belong to this test.
        val printed = NetworkReceiptPrinter.receipts.size
        // A successful print moves on to the final step by itself.
        tap(R.id.btnPrint) { step() is OnboardingCompleteFragment }
        // Exactly one new receipt arrived, and it is the test page.
        assertTrue(NetworkReceiptPrinter.receipts.drop(printed).single().startsWith("TESTDRUCK"))

        // Going back twice returns to the printer step, so the printer can be changed.
        screen.onBackPressedDispatcher.onBackPressed()
        Device.settle { step() is TestPrintFragment }
        screen.onBackPressedDispatcher.onBackPressed()
        Device.settle { step() is PrinterSetupFragment }
        // Switching to built-in resets the state and selects the built-in printer.
        tap(R.id.rbBuiltIn) { status().isNotEmpty() }
        tap(R.id.btnConfirm) { step() is TestPrintFragment }
        tap(R.id.btnPrint) { step() is OnboardingCompleteFragment }
        assertTrue(builtIn.receipts.single().startsWith("TESTDRUCK"))
    }

    @Test fun step3SkipsAndStep4CompletesAndOpensTheKiosk() {
        credentials()
        tap(R.id.rbBuiltIn) { status().isNotEmpty() }
        tap(R.id.btnConfirm) { step() is TestPrintFragment }
        tap(R.id.btnSkip) { step() is OnboardingCompleteFragment }
        // Skipping prints nothing.
        assertTrue(builtIn.receipts.isEmpty())
        tap(R.id.btnStart)
        // The start button finished the onboarding activity.
        assertTrue(screen.isFinishing)
        // follow starts the kiosk that the finished screen asked for.
        assertTrue(Device.follow(screen) is KioskActivity)
        // The completion flag was saved, so the next start opens the kiosk.
        assertTrue(runBlocking { prefs.onboardingDone.first() })
    }
}
