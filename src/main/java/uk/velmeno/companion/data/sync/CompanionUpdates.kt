package uk.velmeno.companion.data.sync

/**
 * Persists which companion update has been applied on this device.
 */
interface CompanionUpdates {
    /** Forget all stored update state. */
    fun clear()

    /** The last update id applied on this device, or null if none. */
    fun lastAppliedId(): String?

    /** Record that [id] has been applied; blank ids are ignored. */
    fun rememberApplied(id: String)
}
