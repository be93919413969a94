/*
 * Delegates to the SyncEngine to decode a payload JSON string into a CreateSnagOutboxPayload,
 * usable where a function is expected.
 */
package uk.velmeno.companion.data.sync

import uk.velmeno.companion.data.remote.dto.CreateSnagOutboxPayload

private class SnagPayloadDecoder(private val engine: SyncEngine) : (String) -> CreateSnagOutboxPayload {
    override fun invoke(payloadJson: String): CreateSnagOutboxPayload = engine.decodeSnagPayload(payloadJson)
}
