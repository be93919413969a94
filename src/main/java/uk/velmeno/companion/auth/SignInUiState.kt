/*
 * Immutable snapshot of the sign-in screen. It holds the typed credentials, flags for submitting
 * and offline resume, connectivity, an optional cached workspace and any error to show.
 */
package uk.velmeno.companion.auth

import uk.velmeno.companion.core.common.BrandDefaults
import uk.velmeno.companion.data.auth.CachedWorkspaceResume

data class SignInUiState(
    val brandName: String = BrandDefaults.NAME,
    val appVersion: String = BrandDefaults.VERSION,
    val organisationCode: String = "",
    val email: String = "",
    val password: String = "",
    val submitting: Boolean = false,
    val resumingOffline: Boolean = false,
    val online: Boolean = true,
    val cachedWorkspace: CachedWorkspaceResume? = null,
    val errorMessage: String? = null,
)
