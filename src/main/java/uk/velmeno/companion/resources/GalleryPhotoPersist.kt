/*
 * Persists a URI for the tenant by passing its string form to the media store.
 */
package uk.velmeno.companion.resources

import android.net.Uri

internal suspend fun SaleListingsViewModel.persistGalleryPhoto(tenantId: String, uri: Uri): String =
    localMediaStore.persistUri(tenantId, uri.toString())
