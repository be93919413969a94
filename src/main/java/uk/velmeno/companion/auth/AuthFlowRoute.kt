package uk.velmeno.companion.auth

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Entry of the signed-out flow: a thin host that swaps between [SignInRoute] and the
 * create-account [AccountWebFlowRoute].
 *
 * - SignIn → [SignInRoute] with `onCreateAccount` → CreateAccount, and `onExit` → finish
 *   the Activity.
 * - CreateAccount → [AccountWebFlowRoute] with `onSignIn` → SignIn, and `onDone` → finish
 *   the Activity.
 */
@Composable
fun AuthFlowRoute(model: AuthFlowViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, so pane changes show once the screen
    // is visible again.
    val pane by model.pane.collectAsStateWithLifecycle()
    // If this context is a wrapper rather than the Activity, the safe casts below yield null and
    // finishing is skipped instead of crashing.
    val context = LocalContext.current

    when (pane) {
        AuthPane.SignIn -> SignInRoute(
            onCreateAccount = model::openCreateAccount,
            onExit = { (context as? Activity)?.finish() },
        )
        AuthPane.CreateAccount -> AccountWebFlowRoute(
            onSignIn = model::openSignIn,
            onDone = { (context as? Activity)?.finish() },
        )
    }
}
