package uk.velmeno.companion.data.repo

/**
 * Sync states are plain string values rather than enum members.
 */
const val SYNDICATE_SYNC_FAILED = "failed"
const val SYNDICATE_SYNC_PENDING = "pending"
