/*
 * Application class that sets up process-wide services in onCreate once Hilt has injected its
 * fields. These include a Coil image loader that fetches over the shared OkHttp client, a crash
 * logger, push and notification-channel setup, session restore and sync scheduling. WorkManager
 * gets its configuration from this class, so workers are built by the Hilt factory.
 */
package uk.velmeno.companion

import android.app.Application
import android.util.Log
import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import okhttp3.OkHttpClient
import uk.velmeno.companion.core.common.BrandDefaults
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.data.brand.BrandStore
import uk.velmeno.companion.data.sync.SyncScheduler
import uk.velmeno.companion.push.CompanionFirebase
import uk.velmeno.companion.push.CompanionNotifications
import uk.velmeno.companion.sync.SyncForegroundObserver

@HiltAndroidApp
class AirframeApp : Hilt_AirframeApp(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var syncScheduler: SyncScheduler

    @Inject
    lateinit var okHttpClient: okhttp3.OkHttpClient

    @Inject
    lateinit var brandStore: BrandStore

    /**
     * WorkManager builds workers through the injected Hilt factory, which lets workers receive
     * injected dependencies.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        super.onCreate()
        // The factory lambda runs lazily when the singleton loader is first needed, so it reads
        // okHttpClient only after injection has finished.
        SingletonImageLoader.setSafe { context ->
            ImageLoader.Builder(context)
                .components {
                    // Image requests share the app's OkHttp client, including its configuration,
                    // rather than using a separate client.
                    add(OkHttpNetworkFetcherFactory({ okHttpClient }))
                }
                .build()
        }
        // The existing handler is captured before replacement so that, after logging, the crash is
        // still passed on to whatever handler was installed before.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e("AirframeCrash", "Uncaught on ${thread.name}", throwable)
            previousHandler?.uncaughtException(thread, throwable)
        }
        CompanionFirebase.initIfConfigured(this)
        CompanionNotifications.ensureChannels(this)
        brandStore.seedInstallVersion(BrandDefaults.companionDisplayVersion("1.0.1"))
        authRepository.restore()
        syncScheduler.enqueueOutboxDrain(false)
        syncScheduler.enqueuePeriodicPulls()
        // ProcessLifecycleOwner reports foreground and background for the whole process, so the
        // observer reacts to the app as a whole rather than to a single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            SyncForegroundObserver(syncScheduler),
        )
    }
}
