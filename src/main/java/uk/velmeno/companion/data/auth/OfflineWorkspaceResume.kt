/*
 * Supplies a cached-workspace resume offer, or null when none applies.
 */
package uk.velmeno.companion.data.auth

interface OfflineWorkspaceResume {
    suspend fun resumeOffer(): CachedWorkspaceResume?
}
