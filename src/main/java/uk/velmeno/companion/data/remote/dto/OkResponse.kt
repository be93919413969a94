package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Acknowledges a delete; callers only need the call to succeed, so no field is read.
 */
@Serializable
class OkResponse
