package uk.velmeno.companion.data.repo

import java.util.UUID
import kotlinx.serialization.json.Json
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.entity.OutboxEntity

/** JSON encoder/decoder shared by repositories. */
val repoJson: Json = Json {
    // Decoding ignores fields the target class doesn't declare instead of throwing.
    ignoreUnknownKeys = true
    // Properties still equal to their defaults are written, so the encoded JSON lists every
    // non-null field.
    encodeDefaults = true
    // Null properties are left out of the encoded JSON rather than written as null.
    explicitNulls = false
}

/** Fresh random UUID string; also the default idempotency key for outbox rows. */
fun newId(): String = UUID.randomUUID().toString()

/** Build an outbox row for a queued, idempotency-keyed write. */
fun outboxRow(
    tenantId: String,
    opType: OutboxOp,
    payloadJson: String,
    targetLocalId: String,
    nowMillis: Long = System.currentTimeMillis(),
    idempotencyKey: String = newId(),
): OutboxEntity = OutboxEntity(
    idempotencyKey,
    tenantId,
    opType,
    payloadJson,
    targetLocalId,
    0,
    nowMillis,
    null,
)
