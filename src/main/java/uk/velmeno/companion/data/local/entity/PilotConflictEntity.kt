package uk.velmeno.companion.data.local.entity

/**
 * A sync conflict on a pilot record, kept so the user can resolve it manually.
 */
data class PilotConflictEntity(
    val localId: String,
    /** The tenant this conflict row belongs to. */
    val tenantId: String,
    val serverId: String,
    val name: String,
    val email: String,
    val role: String,
    val licence: String,
    val medicalExpiry: String?,
    /** Record version at the time the conflict was surfaced. */
    val version: Int,
    /** Idempotency key used when sending the resolution. */
    val idempotencyKey: String,
)
