package uk.velmeno.companion.data.local.entity

import uk.velmeno.companion.data.local.SyncState

// ----  Parts ----

data class PartEntity(
    val localId: String,
    val id: String?,
    val tenantId: String,
    val aircraftId: String,
    val name: String,
    val partNo: String,
    val serial: String,
    val fittedDate: String?,
    val lifeBasis: String,
    val notes: String = "",
    val syncState: SyncState,
)
