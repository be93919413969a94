package uk.velmeno.companion.data.local.entity

import uk.velmeno.companion.data.local.SyncState

/** Local copy of a snag. */
data class SnagEntity(
    val localId: String,
    val id: String?,
    val tenantId: String,
    val aircraftId: String,
    val raisedBy: String,
    val date: String,
    val summary: String,
    val description: String,
    val severity: String,
    val status: String,
    val syncState: SyncState,
    /** Ids of the linked files. */
    val fileIds: String = "",
    /** Raw [android.net.Uri] strings of locally attached files. */
    val localFileUris: String = "",
)
