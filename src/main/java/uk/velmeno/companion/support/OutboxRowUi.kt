package uk.velmeno.companion.support

/** Presented support-outbox row. */
data class OutboxRowUi(
    val idempotencyKey: String,
    val title: String,
    val createdAt: String,
    val attempts: Int,
    val lastError: String?,
    val failed: Boolean,
)
