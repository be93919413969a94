package uk.velmeno.companion.auth

import android.hardware.biometrics.BiometricPrompt
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.Lifecycle
import androidx.startup.InitializationProvider
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn

/**
 * Unlock with biometrics or the device credential. The only test that starts the process
 * lifecycle: its owner is a JVM-wide singleton that keeps its counts from one start to the next.
 */
@RunWith(RobolectricTestRunner::class)
class BiometricLockJobTest {
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * On a device androidx.startup's provider starts the process lifecycle, which the background
     * lock follows; Robolectric creates no manifest providers, so it is created here before the
     * activity launches.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        Robolectric.setupContentProvider(InitializationProvider::class.java, "uk.velmeno.companion.androidx-startup")
        base
    }.around(app)

    private fun click(text: String) = app.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun unlocksWithBiometricsAfterTheAppWasInTheBackground() {
        setScreenLock()
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        app.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        // The process counts as in the background once its activity has stayed stopped a moment.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        app.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        app.awaitText("Unlock to continue")
        click("Unlock")
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts")
        app.awaitText("Too many attempts")
        click("Unlock")
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        app.awaitUntil { app.onAllNodes(hasText("Unlock to continue")).fetchSemanticsNodes().isEmpty() }
        app.awaitText("G-ABCD", substring = true)
    }
}
