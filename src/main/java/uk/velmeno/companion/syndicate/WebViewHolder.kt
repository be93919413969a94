package uk.velmeno.companion.syndicate

import android.webkit.WebView

internal class WebViewHolder {
    var webView: WebView? = null

    fun destroy() {
        webView?.let { view ->
            // Stop any pending load and release the WebView before dropping it.
            view.stopLoading()
            view.destroy()
        }
        // Cleared so a repeated destroy() call does nothing and the destroyed view is not reused.
        webView = null
    }
}
