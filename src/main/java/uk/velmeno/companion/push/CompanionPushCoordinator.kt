/*
 * Sends the device's Firebase messaging token to the backend registrar. refreshToken fetches the
 * current token, but only when Firebase is configured. registerToken handles tokens that the
 * messaging service is given. Both paths log registration failures instead of throwing.
 */
package uk.velmeno.companion.push

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.velmeno.companion.data.push.CompanionDeviceRegistrar

@Singleton
class CompanionPushCoordinator @Inject constructor(
    private val registrar: CompanionDeviceRegistrar,
) {
    fun refreshToken(
        context: Context,
        scope: CoroutineScope,
    ) {
        // FirebaseMessaging.getInstance needs a default FirebaseApp, so without one this returns
        // without doing anything.
        if (!CompanionFirebase.isConfigured(context)) return
        val task = FirebaseMessaging.getInstance().token
        // Task listeners run on the main thread, so the suspending register call is launched into
        // the caller's scope.
        task.addOnSuccessListener { token ->
            scope.launch {
                runCatching { registrar.register(token) }
                    .onFailure { Log.w(TAG, "FCM registration failed: ${it.message}") }
            }
        }
    }

    /**
     * Suspends until registration finishes, and any failure is caught and logged.
     */
    suspend fun registerToken(token: String) {
        runCatching { registrar.register(token) }
            .onFailure { Log.w(TAG, "FCM registration failed: ${it.message}") }
    }

    companion object {
        private const val TAG = "CompanionPush"
    }
}
