package uk.velmeno.companion.auth

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import uk.velmeno.companion.data.auth.CompanionAccountWebViewPolicy
import uk.velmeno.companion.data.auth.CompanionAccountWebViewPolicy.MainFrameAction

/**
 * Main-frame navigations follow [CompanionAccountWebViewPolicy] on the start URL's host: portal
 * pages stay in the companion shell, Stripe checkout opens outside, and marketing pages go back to
 * the start.
 */
internal fun accountWebViewClient(
    startUrl: String,
    onPageFinished: (String) -> Unit,
    openExternally: (String) -> Unit,
): WebViewClient = object : WebViewClient() {
    private val apiHost = Uri.parse(startUrl).host.orEmpty()

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (!request.isForMainFrame) return false
        val (action, target) =
            CompanionAccountWebViewPolicy.resolveMainFrameNavigation(request.url, apiHost, startUrl)
        return when (action) {
            MainFrameAction.Allow -> false
            MainFrameAction.LoadInPlace -> {
                view.loadUrl(target ?: startUrl)
                true
            }
            MainFrameAction.OpenExternally -> {
                openExternally(target ?: request.url.toString())
                true
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        onPageFinished.invoke(url)
    }
}
