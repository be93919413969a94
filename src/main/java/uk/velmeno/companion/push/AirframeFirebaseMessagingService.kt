/*
 * Receives Firebase Cloud Messaging callbacks and turns them into app work. A new token is handed
 * to the push coordinator on a background coroutine. Every incoming message posts a notification,
 * and messages that carry a data payload also queue a pull of all synced data first.
 */
package uk.velmeno.companion.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import uk.velmeno.companion.data.sync.PullScope
import uk.velmeno.companion.data.sync.SyncScheduler

@AndroidEntryPoint
class AirframeFirebaseMessagingService : Hilt_AirframeFirebaseMessagingService() {

    @Inject
    lateinit var pushCoordinator: CompanionPushCoordinator

    @Inject
    lateinit var syncScheduler: SyncScheduler

    /**
     * SupervisorJob stops one failed launch from cancelling the scope for later tokens, and the IO
     * dispatcher keeps registration off the main thread.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        serviceScope.launch {
            pushCoordinator.registerToken(token)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // Notification-only messages skip the sync but still show a notification below.
        if (data.isNotEmpty()) {
            syncScheduler.enqueuePull(PullScope.ALL)
        }
        // Without a notification block, the fixed title and body are used, so data-only pushes
        // still produce a visible alert.
        val title = message.notification?.title
            ?: "AIRCRAFT DOSSIER"
        val body = message.notification?.body
            ?: "Your register was updated"
        CompanionNotifications.show(applicationContext, title, body, message.data)
    }
}
