/*
 * Shows a workspace page in an Android WebView embedded in Compose, under a bar with a Close
 * button and the page title, and a progress bar while loading. The view model's state supplies
 * startUrl, title and loading. The WebViewClient reports each finished page back through
 * viewModel.onPageFinished. The created WebView is held in remembered state so the back handler
 * can query its history, and Compose clears and destroys it when it releases the view.
 */
package uk.velmeno.companion.workspace

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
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
 * A workspace web page ([uk.velmeno.companion.navigation.WorkspaceWebRoute]) in a WebView that
 * carries the session cookie the view model primes. Back walks the web history first, then
 * leaves through [onBack].
 */
@Composable
fun WorkspaceWebRouteScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: WorkspaceWebFlowViewModel = hiltViewModel(),
) {
    // With collectAsStateWithLifecycle, title and loading follow the view model only while the
    // screen's lifecycle is at least STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    var webView by remember { mutableStateOf<WebView?>(null) }
    // This handler takes system back for as long as the screen is composed. The local copy lets
    // the null check and the history calls use one value.
    BackHandler {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else onBack()
    }
    Column(modifier = modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Close ignores the web history and leaves at once, unlike system back.
            TextButton(onClick = onBack) { Text("Close") }
            Text(
                text = state.title,
                style = AirframeTheme.typography.bodyStrong,
                color = AirframeTheme.colors.ink,
            )
        }
        // The bar is a sibling in the column, so showing it pushes the page down instead of
        // overlaying it.
        if (state.loading) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        // The factory runs once per AndroidView and there is no update block, so a later change to
        // state.startUrl does not reload the page.
        AndroidView(
            modifier = Modifier.fillMaxWidth().weight(1f),
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = object : WebViewClient() {
                        // This fires for every page the WebView finishes, not just the first one,
                        // so the view model hears of each navigation.
                        override fun onPageFinished(view: WebView, url: String) {
                            viewModel.onPageFinished()
                        }
                    }
                    loadUrl(state.startUrl)
                    // The view is stored after loadUrl is called. Until then webView is null and
                    // back goes straight to onBack.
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
