package uk.velmeno.companion.resources

/** Upload any picked extra photos to the workspace and collect their IDs. */
internal suspend fun SaleListingsViewModel.uploadExtraPhotos(): List<String> =
    extraPhotoUris.value.map { uri -> workspaceFileUploader.uploadUri(uri, "sale-listing") }
