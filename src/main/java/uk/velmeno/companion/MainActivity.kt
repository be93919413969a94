/*
 * Single activity that hosts the Compose navigation graph inside the theme chosen by the stored
 * theme mode. It keeps the system splash on screen until the first composition runs. On Android 13
 * and later it asks for notification permission before refreshing the push token, while earlier
 * versions refresh straight away. Each new intent replaces the activity intent and increments an
 * epoch counter so composables can re-read it. Push refreshes run in an activity-owned scope that
 * is cancelled in onDestroy.
 */
package uk.velmeno.companion

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.preferences.ThemeMode
import uk.velmeno.companion.data.preferences.ThemePreferences
import uk.velmeno.companion.navigation.AppNavHost
import uk.velmeno.companion.push.CompanionPushCoordinator
import uk.velmeno.companion.shell.SessionViewModel

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var pushCoordinator: CompanionPushCoordinator

    @Inject
    lateinit var themePreferences: ThemePreferences

    /** Incremented on every new intent so observers can re-read [getIntent]. */
    val launchIntentEpoch = mutableIntStateOf(0)

    /**
     * SupervisorJob stops one failed child from cancelling the others, and Main.immediate runs
     * work at once when the caller is already on the main thread.
     */
    private val activityScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * This is polled by the splash keep-on-screen condition and cleared once composition has
     * started.
     */
    private var keepSystemSplash = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate so the splash API can take over from
        // the launch theme.
        val splashScreen = installSplashScreen()
        // The splash view is removed immediately, with no custom exit animation.
        splashScreen.setOnExitAnimationListener { animated ->
            animated.remove()
        }
        splashScreen.setKeepOnScreenCondition { keepSystemSplash }

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        maybeRequestNotifications()
        setContent {
            val sessionViewModel: SessionViewModel = hiltViewModel()
            // A Unit key makes this run once after the first composition, which releases the
            // system splash.
            LaunchedEffect(Unit) {
                keepSystemSplash = false
            }
            // ThemeMode.System is used until the preference flow emits its first value.
            val themeMode by themePreferences.mode.collectAsStateWithLifecycle(ThemeMode.System)
            val darkTheme = when (themeMode) {
                ThemeMode.Light -> false
                ThemeMode.Dark -> true
                ThemeMode.System -> isSystemInDarkTheme()
            }
            AirframeTheme(darkTheme = darkTheme) {
                AppNavHost(
                    modifier = Modifier.fillMaxSize(),
                    sessionViewModel = sessionViewModel,
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent, and bumping the epoch then triggers
        // recomposition in anything that reads it.
        setIntent(intent)
        launchIntentEpoch.intValue++
    }

    override fun onDestroy() {
        activityScope.cancel()
        super.onDestroy()
    }

    /**
     * The launcher is created in a property initializer so registration happens before the
     * activity starts. If the user denies permission, the token is not refreshed.
     */
    private val requestNotifications =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) pushCoordinator.refreshToken(this, activityScope)
        }

    private fun maybeRequestNotifications() {
        // Before API 33 there is no runtime notification permission, so the token is refreshed
        // without prompting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            pushCoordinator.refreshToken(this, activityScope)
            return
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            pushCoordinator.refreshToken(this, activityScope)
        } else {
            requestNotifications.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
