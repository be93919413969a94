package uk.velmeno.companion.data.domain

import uk.velmeno.companion.data.local.entity.ModificationEntity

// ─── Result type ─────────────────────────────────────────────────────────────

data class MaintenanceWorksSummary(
    val minor: List<ModificationEntity>,
    val major: List<ModificationEntity>,
    val minorCount: Int,
    val majorCount: Int,
    val lockedCount: Int,
)
