package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Wire shape for a part. [partNo] / [serial] are free strings (not
 * integers); [fittedDate] is optional.
 */
@Serializable
data class PartDto(
    val id: String,
    val aircraftId: String,
    val name: String,
    val partNo: String = "",
    val serial: String = "",
    val fittedDate: String? = null,
    val lifeBasis: String = "hours",
    val notes: String = "",
)
