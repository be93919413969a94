/*
 * Classifies each main-frame navigation in the owner-portal WebView. resolveMainFrameNavigation
 * checks the host first: Stripe hosts open externally and other foreign hosts load normally. On
 * the API host, mapped desktop routes are rewritten to their /app/ counterparts, and /app/ pages
 * get the app and companionApp query flags. The root and marketing paths are sent back to the
 * account start URL. The result pairs an action with a URL for LoadInPlace and OpenExternally, or
 * with null for Allow.
 */
package uk.velmeno.companion.data.auth

import android.net.Uri
import java.util.Locale

/**
 * WebView host / path rules for the installed-app owner portal.
 *
 * Keeps API owner routes in-app and treats Stripe checkout as the only expected external escape.
 */
object CompanionAccountWebViewPolicy {
    private val desktopToMobilePath = mapOf(
        "/get-started" to "/app/get-started",
        "/get-started/checkout" to "/app/get-started/checkout",
        "/sign-up" to "/app/sign-up",
        "/sign-in" to "/app/sign-in",
        "/setup" to "/app/setup",
    )

    private val blockedMarketingPathPrefixes = listOf(
        "/pricing",
        "/black-friday",
        "/features",
        "/for-owners",
        "/companion",
        "/pilot",
        "/clubs-schools",
        "/b/",
        "/b",
    )

    /** True when the URI has no host or its host matches [apiHost]. */
    fun isSameApiHost(uri: Uri, apiHost: String): Boolean {
        // A relative URI has no host, so it counts as the API host.
        val host = uri.host?.lowercase(Locale.ROOT).orEmpty()
        val expected = apiHost.lowercase(Locale.ROOT)
        return host.isEmpty() || host == expected
    }

    fun isStripeHostedUrl(uri: Uri): Boolean {
        val host = uri.host?.lowercase(Locale.ROOT).orEmpty()
        // This matches the exact domain or a subdomain; the leading dot keeps a host such as
        // notstripe.com from matching.
        return host == "stripe.com" || host.endsWith(".stripe.com")
    }

    fun ensureCompanionShellQuery(uri: Uri): Uri {
        val builder = uri.buildUpon()
        // A missing or different value triggers an append, but an existing value is not replaced,
        // so ?app=0 becomes ?app=0&app=1.
        if (uri.getQueryParameter("app") != "1") {
            builder.appendQueryParameter("app", "1")
        }
        if (uri.getQueryParameter("companionApp") != "1") {
            builder.appendQueryParameter("companionApp", "1")
        }
        return builder.build()
    }

    fun rewriteToMobileShell(uri: Uri): Uri? {
        val path = uri.path.orEmpty()
        val mobilePath = desktopToMobilePath[path] ?: return null
        return ensureCompanionShellQuery(
            uri.buildUpon().path(mobilePath).build(),
        )
    }

    fun shouldBlockMainFrameEscape(uri: Uri): Boolean {
        val path = uri.path.orEmpty()
        if (path.startsWith("/app/")) return false
        if (path in desktopToMobilePath) return false
        if (path == "/" || path.isBlank()) return true
        for (prefix in blockedMarketingPathPrefixes) {
            // Only whole segments match: /pilot and /pilot/x are blocked, but /pilots is not.
            if (path == prefix || path.startsWith("$prefix/")) return true
        }
        return when (path) {
            "/sign-in", "/sign-up", "/get-started" -> false
            else -> false
        }
    }

    fun resolveMainFrameNavigation(
        uri: Uri,
        apiHost: String,
        accountStartUrl: String,
    ): Pair<MainFrameAction, String?> {
        if (!isSameApiHost(uri, apiHost)) {
            if (isStripeHostedUrl(uri)) {
                return MainFrameAction.OpenExternally to uri.toString()
            }
            return MainFrameAction.Allow to null
        }

        // This runs before the /app/ check, so /sign-in becomes /app/sign-in?app=1&companionApp=1.
        rewriteToMobileShell(uri)?.let { mobile ->
            return MainFrameAction.LoadInPlace to mobile.toString()
        }

        val path = uri.path.orEmpty()
        if (path.startsWith("/app/")) {
            val withQuery = ensureCompanionShellQuery(uri)
            // When both flags are already present, loading the rewritten URL ends here instead of
            // looping.
            if (withQuery == uri) return MainFrameAction.Allow to null
            return MainFrameAction.LoadInPlace to withQuery.toString()
        }

        if (shouldBlockMainFrameEscape(uri)) {
            return MainFrameAction.LoadInPlace to accountStartUrl
        }

        return MainFrameAction.Allow to null
    }

    enum class MainFrameAction {
        Allow,
        LoadInPlace,
        OpenExternally,
    }
}
