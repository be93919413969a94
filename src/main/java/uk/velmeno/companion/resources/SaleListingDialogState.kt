/*
 * Immutable snapshot of the sale listing dialog, changed through copy; message, draftHint and
 * editingListingId may be null.
 */
package uk.velmeno.companion.resources

data class SaleListingDialogState(
    val busy: Boolean,
    val message: String?,
    val showDialog: Boolean,
    val form: SaleListingForm,
    val draftHint: String?,
    val editingListingId: String?,
    val defaultFeatureFileId: String,
    val defaultFeaturePhotoUri: String,
    val extraPhotoUris: List<String>,
)
