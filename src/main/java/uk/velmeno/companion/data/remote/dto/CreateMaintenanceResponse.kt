package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Reply to the maintenance create endpoint, which nothing calls: maintenance is posted as a
 * record instead, so no field is read.
 */
@Serializable
class CreateMaintenanceResponse
