/*
 * Lays out a header with the brand name and a Sign in button, a progress bar while loading, a
 * dismissible error row, and a WebView that takes the remaining height, all read from the view
 * model's state flow. The WebView is built once in the AndroidView factory. Its client comes from
 * accountWebViewClient, which sends finished-page URLs to the view model and passes links meant
 * for other apps to an ACTION_VIEW intent. A remembered reference to the view lets the back
 * handler reach its history, and onRelease drops that reference and destroys the view.
 */
package uk.velmeno.companion.auth

import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Create-account web flow: the owner portal's get-started pages in a WebView. Every finished page
 * goes to [AccountWebFlowViewModel.onPageFinished], which adopts the web session once the portal
 * reaches the workspace home; the signed-in session then takes the app past the auth flow.
 *
 * Back walks the web history first; with none left it leaves through [onDone].
 */
@Composable
fun AccountWebFlowRoute(
    onSignIn: () -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: AccountWebFlowViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Kept in Compose state so the back handler sees the WebView once the factory has made it, and
    // sees null again after release.
    var webView by remember { mutableStateOf<WebView?>(null) }
    BackHandler {
        val view = webView
        // A null view, before the factory runs or after release, sends back straight to onDone.
        if (view != null && view.canGoBack()) view.goBack() else onDone()
    }
    Column(modifier = modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = state.brandName,
                style = AirframeTheme.typography.bodyStrong,
                color = AirframeTheme.colors.ink,
            )
            TextButton(onClick = onSignIn) { Text("Sign in") }
        }
        if (state.loading) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        // The row shows only while state.error is non-null; Dismiss hands the decision to
        // viewModel.clearError.
        state.error?.let { message ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = message,
                    modifier = Modifier.weight(1f),
                    style = AirframeTheme.typography.caption,
                    color = AirframeTheme.colors.crit,
                )
                TextButton(onClick = viewModel::clearError) { Text("Dismiss") }
            }
        }
        // The factory runs once per view, so state.startUrl is read only when the WebView is
        // created; a later change to it does not reload the page.
        AndroidView(
            modifier = Modifier.fillMaxWidth().weight(1f),
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // The finished flow is read from the portal's session cookie.
                    CookieManager.getInstance().setAcceptCookie(true)
                    webViewClient = accountWebViewClient(
                        startUrl = state.startUrl,
                        onPageFinished = viewModel::onPageFinished,
                        openExternally = { url ->
                            runCatching {
                                // runCatching swallows a failed start, such as no installed app
                                // handling the URL, so a bad link leaves the web flow open rather
                                // than crashing. NEW_TASK lets the start work from a context that
                                // is not an activity.
                                context.startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                )
                            }
                        },
                    )
                    loadUrl(state.startUrl)
                    webView = this
                }
            },
            onRelease = { view ->
                webView = null
                view.destroy()
            },
        )
    }
}
