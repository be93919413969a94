/*
 * Describes a pilot merge event with local and server ids and versions, a key and a message.
 */
package uk.velmeno.companion.data.sync

data class PilotMergeNeeded(
    val localId: String,
    val serverId: String?,
    val localVersion: Int,
    val serverVersion: Int? = null,
    val idempotencyKey: String,
    val message: String,
)
