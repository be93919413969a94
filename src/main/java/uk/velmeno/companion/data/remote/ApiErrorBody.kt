/*
 * Shape of a JSON error response; a missing error field decodes as empty.
 */
package uk.velmeno.companion.data.remote

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiErrorBody(val error: String = "")
