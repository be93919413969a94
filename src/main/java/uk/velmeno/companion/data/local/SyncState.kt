/*
 * Three-way sync status: synced, pending, or failed.
 */
package uk.velmeno.companion.data.local

enum class SyncState { SYNCED, PENDING, FAILED }
