package uk.velmeno.companion.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

// ---------- Mods ----------
@Entity(tableName = "modifications")
data class ModificationEntity(
    @PrimaryKey val id: String,
    val tenantId: String,
    val aircraftId: String,
    val title: String = "",
    val referenceNumber: String = "",
    val modCategory: String = "minor",
    val embodimentDate: String = "",
    val signOffDate: String = "",
    val crsReference: String = "",
    val approvedBy: String = "",
    val locked: Boolean = false,
    val notes: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
)
