/*
 * Guards access to cached records with the device's biometric or screen-lock check. First, prompt
 * asks canAuthenticate whether any allowed authenticator is usable. If none is, prompt either
 * calls onSuccess at once (when fallback is allowed) or passes the fixed device-lock message to
 * onError. Otherwise it shows a BiometricPrompt whose callbacks run on the main executor.
 */
package uk.velmeno.companion.auth

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

object BiometricUnlock {
    const val DEVICE_LOCK_REQUIRED_MESSAGE =
        "Set a screen lock in your device settings to open cached records offline."

    /**
     * Bitmask that accepts strong or weak biometrics or the device PIN, pattern or password.
     */
    private const val AUTHENTICATORS =
        BiometricManager.Authenticators.BIOMETRIC_STRONG or
            BiometricManager.Authenticators.BIOMETRIC_WEAK or
            BiometricManager.Authenticators.DEVICE_CREDENTIAL

    /**
     * Any status other than BIOMETRIC_SUCCESS returns false, for example no enrolled biometrics
     * and no screen lock.
     */
    fun canAuthenticate(activity: FragmentActivity): Boolean =
        BiometricManager.from(activity).let { manager ->
            manager.canAuthenticate(AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS
        }

    fun prompt(
        activity: FragmentActivity,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
        allowFallbackWithoutDeviceLock: Boolean = false,
        /** False limits the prompt to the device credential (PIN, pattern or password). */
        allowBiometry: Boolean = true,
    ) {
        // This check always uses the full authenticator set, even when allowBiometry is false.
        if (!canAuthenticate(activity)) {
            if (allowFallbackWithoutDeviceLock) onSuccess() else onError(DEVICE_LOCK_REQUIRED_MESSAGE)
            return
        }

        BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    onSuccess()
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // Cancellations by the user or system are not reported as errors.
                    if (
                        errorCode == BiometricPrompt.ERROR_CANCELED ||
                        errorCode == BiometricPrompt.ERROR_USER_CANCELED ||
                        errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
                    ) {
                        return
                    }
                    // Errors that are not cancellations pass the system's message text to the
                    // caller.
                    onError(errString.toString())
                }
            },
        ).authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle("Unlock AIRCRAFT DOSSIER")
                .setSubtitle("Confirm it's you to view cached records")
                .setAllowedAuthenticators(
                    if (allowBiometry) AUTHENTICATORS else BiometricManager.Authenticators.DEVICE_CREDENTIAL,
                )
                .build(),
        )
    }
}
