/*
 * Reads the nullable fileIds list off a CreateFlightRequest, exposed as a plain function object.
 */
package uk.velmeno.companion.data.sync

import uk.velmeno.companion.data.remote.dto.CreateFlightRequest

private object FlightFileIds : (CreateFlightRequest) -> List<String>? {
    override fun invoke(payload: CreateFlightRequest): List<String>? = payload.fileIds
}
