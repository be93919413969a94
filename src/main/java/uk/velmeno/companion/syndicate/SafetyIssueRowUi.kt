/*
 * Holds one issue row's display text, all strings, plus a pending flag.
 */
package uk.velmeno.companion.syndicate

data class SafetyIssueRowUi(val localId: String, val title: String, val stage: String, val priority: String, val reportedAt: String, val pending: Boolean)
