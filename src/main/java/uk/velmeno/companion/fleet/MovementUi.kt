/*
 * Immutable value for one movement: text fields, a landing count, and separate pending and failed
 * flags.
 */
package uk.velmeno.companion.fleet

data class MovementUi(
    val localId: String,
    val date: String,
    val route: String,
    val pilotName: String,
    val duration: String,
    val landings: Int,
    val pending: Boolean,
    val failed: Boolean,
)
