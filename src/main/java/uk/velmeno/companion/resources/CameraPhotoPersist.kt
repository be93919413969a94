/*
 * Persists a camera photo file by converting it to a URI string first.
 */
package uk.velmeno.companion.resources

import java.io.File

internal suspend fun SaleListingsViewModel.persistCameraPhoto(tenantId: String, file: File): String =
    localMediaStore.persistUri(tenantId, localMediaStore.uriString(file))
