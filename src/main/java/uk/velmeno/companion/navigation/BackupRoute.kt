/*
 * Serializable object with no arguments that stands for the backup navigation route.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
object BackupRoute
