/*
 * Reads, sets and clears the user's opt-in to offline access.
 */
package uk.velmeno.companion.data.auth

interface OfflineAccess {
    fun isEnabled(): Boolean
    fun setEnabled(enabled: Boolean)
    fun clear()
}
