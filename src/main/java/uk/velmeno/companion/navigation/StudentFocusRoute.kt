/*
 * Serializable singleton route with no arguments, so every reference is the same object.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable data object StudentFocusRoute
