package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Restore screen. */
@Serializable data object RestoreRoute
