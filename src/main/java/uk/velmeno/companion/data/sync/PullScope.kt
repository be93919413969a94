/*
 * Chooses which slice a pull covers: ALL, REFERENCE or MOVEMENT.
 */
package uk.velmeno.companion.data.sync

enum class PullScope { ALL, REFERENCE, MOVEMENT }
