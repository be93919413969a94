/*
 * Serializable route data carrying a session id; studentName falls back to "Student" when not
 * supplied.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data class SoloSupervisionRoute(val sessionId: String, val studentName: String = "Student")
