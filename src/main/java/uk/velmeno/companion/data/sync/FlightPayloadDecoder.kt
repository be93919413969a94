/*
 * Exposes the SyncEngine's flight payload decoding as a function from a JSON string to
 * CreateFlightRequest.
 */
package uk.velmeno.companion.data.sync

import uk.velmeno.companion.data.remote.dto.CreateFlightRequest

private class FlightPayloadDecoder(private val engine: SyncEngine) : (String) -> CreateFlightRequest {
    override fun invoke(payloadJson: String): CreateFlightRequest = engine.decodeFlightPayload(payloadJson)
}
