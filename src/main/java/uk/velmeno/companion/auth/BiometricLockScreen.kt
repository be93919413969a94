/*
 * Shows a lock screen that asks BiometricUnlock for an unlock prompt when the screen appears and
 * again on each tap of Unlock, and calls onUnlocked when the prompt succeeds. Any message from the
 * prompt's error callback is kept in local state and shown under the explanatory text until the
 * next attempt clears it. Two previews draw the same screen in the light and dark themes.
 */
package uk.velmeno.companion.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import uk.velmeno.companion.core.ui.components.AirframeScaffold
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Lock screen shown over the workspace shell: prompts for unlock through
 * [BiometricUnlock] and reports success via [onUnlocked]. Must render inside a
 * FragmentActivity provider.
 */
@Composable
fun BiometricLockScreen(
    email: String?,
    brandName: String,
    appVersion: String,
    workspaceName: String,
    onUnlocked: () -> Unit,
    onSignOut: () -> Unit,
    // When true, the prompt is shown without biometry.
    requireDeviceLock: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // The screen is normally hosted by a FragmentActivity itself. Any other context, such as a
    // preview or a ContextWrapper around one, yields null here and no prompt is shown.
    val activity = LocalContext.current as? FragmentActivity
    // Holds the last message from the prompt's error callback, and null hides the error line. It
    // is only remembered, so it starts empty whenever the screen is composed anew.
    var error by remember { mutableStateOf<String?>(null) }
    // The launch effect and the Unlock button both call this, so the first prompt and every retry
    // take the same path.
    fun unlock() {
        // Cleared before the activity check, so a retry drops the old message even when no
        // activity exists and no prompt opens.
        error = null
        // A requireDeviceLock of true gives allowBiometry false, and the default of false lets
        // biometry be offered.
        BiometricUnlock.prompt(
            activity = activity ?: return,
            onSuccess = onUnlocked,
            onError = { error = it },
            allowBiometry = !requireDeviceLock,
        )
    }
    // Prompt as soon as the screen is shown.
    LaunchedEffect(requireDeviceLock) { unlock() }

    // The scaffold gets online = false, and its sign-out action goes straight to onSignOut.
    AirframeScaffold(
        brandName,
        modifier,
        brandName,
        appVersion,
        workspaceName,
        online = false,
        onSignOutClick = onSignOut,
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                "Unlock to continue",
                style = AirframeTheme.typography.display,
                color = AirframeTheme.colors.ink,
            )
            // Names the account only when email is non-null; otherwise the generic sentence is
            // shown.
            Text(
                if (email != null) {
                    "Cached records for $email stay on this device until you sign out."
                } else {
                    "Cached records stay on this device until you sign out."
                },
                style = AirframeTheme.typography.body,
                color = AirframeTheme.colors.ink2,
            )
            // Appears only while error holds a message, drawn in the critical colour between the
            // explanation and the button.
            error?.let { message ->
                Text(
                    message,
                    style = AirframeTheme.typography.caption,
                    color = AirframeTheme.colors.crit,
                )
            }
            // Lets the user start another prompt after an earlier one ends without success.
            PrimaryButton(text = "Unlock", onClick = { unlock() })
        }
    }
}

@Preview(name = "Lock light", showBackground = true)
@Composable
private fun LockLightPreview() = AirframeTheme(darkTheme = false) {
    // Uses the default requireDeviceLock and a sample email, so the text that names the account is
    // shown.
    BiometricLockScreen(
        email = "user@mail.example",
        brandName = "acme avionics",
        appVersion = "0.0.0",
        workspaceName = "Demo workspace",
        onUnlocked = {},
        onSignOut = {},
    )
}

@Preview(name = "Lock dark", showBackground = true)
@Composable
private fun LockDarkPreview() = AirframeTheme(darkTheme = true) {
    // Same arguments as the light preview, with only the theme changed.
    BiometricLockScreen(
        email = "user@mail.example",
        brandName = "acme avionics",
        appVersion = "0.0.0",
        workspaceName = "Demo workspace",
        onUnlocked = {},
        onSignOut = {},
    )
}
