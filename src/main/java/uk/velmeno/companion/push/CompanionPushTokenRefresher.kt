/*
 * Lets the data layer request a push-token refresh without handling Android types. The class is an
 * injected singleton that passes the application context and a scope it owns to
 * CompanionPushCoordinator.
 */
package uk.velmeno.companion.push

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.data.push.PushTokenRefresher

@Singleton
class CompanionPushTokenRefresher @Inject constructor(
    @ApplicationContext private val context: Context,
    private val coordinator: CompanionPushCoordinator,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher
) : PushTokenRefresher {
    /**
     * The scope is created once per singleton and runs on the IO dispatcher; SupervisorJob keeps
     * one failed refresh from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + io)

    override fun refresh() {
        coordinator.refreshToken(context, scope)
    }
}
