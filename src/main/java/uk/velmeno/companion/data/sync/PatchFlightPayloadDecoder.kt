/*
 * Turns a payload JSON string into a PatchFlightOutboxPayload by delegating to the SyncEngine's
 * patch-flight decoder.
 */
package uk.velmeno.companion.data.sync

import uk.velmeno.companion.data.remote.dto.PatchFlightOutboxPayload

private class PatchFlightPayloadDecoder(private val engine: SyncEngine) : (String) -> PatchFlightOutboxPayload {
    override fun invoke(payloadJson: String): PatchFlightOutboxPayload = engine.decodePatchFlightPayload(payloadJson)
}
