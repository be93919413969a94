/*
 * Builds fixed sample entities and runs them through SupportPresentation to produce ready-made
 * list, thread and sync states for previews. The ticket and both messages share the localId "t-1",
 * so toSupportState groups the messages onto that one row. The two outbox rows differ in
 * lastError, so toSyncState puts one in pending and the other in failed. Every property is
 * computed once, when the object is first accessed.
 */
package uk.velmeno.companion.support

import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.TicketEntity
import uk.velmeno.companion.data.local.entity.TicketMessageEntity

/**
 * Sample data for the support / sync surfaces, mapped through
 * [SupportPresentation].
 */
object SupportPreviewData {
    /**
     * Status awaiting_originator makes replyWaiting true with a Warn tone. Severity technical is
     * labelled "Technical", also with a Warn tone.
     */
    val ticket: TicketEntity = TicketEntity(
        localId = "t-1",
        id = "srv-t-1",
        tenantId = "tenant-1",
        subject = "Cannot sync a flight",
        body = "Logged EGKB–EGLL offline. It is still waiting to sync.",
        severity = "technical",
        status = "awaiting_originator",
        syncState = SyncState.SYNCED,
        lastActivityAt = 1_726_660_800_000L,
    )

    /**
     * The host message sorts after the tenant one, so it becomes the row's preview with a
     * "Platform team" caption. Both messages are tied to the ticket only through ticketLocalId,
     * not the server id.
     */
    private val messages: List<TicketMessageEntity> = listOf(
        TicketMessageEntity(
            id = "m-1",
            tenantId = "tenant-1",
            ticketLocalId = "t-1",
            authorType = "tenant",
            authorName = "Ada Lovelace",
            body = "Logged EGKB–EGLL offline. It is still waiting to sync.",
            createdAt = "2026-09-18T10:00:00.000Z",
        ),
        TicketMessageEntity(
            id = "m-2",
            tenantId = "tenant-1",
            ticketLocalId = "t-1",
            authorType = "host",
            authorName = "Sam",
            body = "Please send the aircraft mark and a screenshot of the failed sync row.",
            createdAt = "2026-09-18T12:00:00.000Z",
        ),
    )

    /**
     * The cast holds only because the ticket list is non-empty; an empty list would return Empty
     * and the cast would throw ClassCastException.
     */
    val supportReady: SupportUiState.Ready = SupportPresentation.toSupportState(
        tickets = listOf(ticket),
        messages = messages,
    ) as SupportUiState.Ready

    /**
     * A non-null ticket always yields Ready, whatever the refreshing flag.
     */
    val threadReady: TicketThreadUiState.Ready =
        SupportPresentation.toThreadState(ticket, messages) as TicketThreadUiState.Ready

    private val pendingRow: OutboxEntity = OutboxEntity(
        idempotencyKey = "key-pending",
        tenantId = "tenant-1",
        opType = OutboxOp.CREATE_FLIGHT,
        payloadJson = "{}",
        targetLocalId = "f-1",
        attempts = 0,
        createdAt = 1_726_660_800_000L,
        lastError = null,
    )

    /**
     * The non-blank lastError is what marks this row failed; its attempts count plays no part.
     */
    private val failedRow: OutboxEntity = OutboxEntity(
        idempotencyKey = "key-failed",
        tenantId = "tenant-1",
        opType = OutboxOp.PATCH_PILOT,
        payloadJson = "{}",
        targetLocalId = "p-1",
        attempts = 2,
        createdAt = 1_726_660_000_000L,
        lastError = "HTTP 409 stale version",
    )

    val syncReady: SyncStatusUiState.Ready = SupportPresentation.toSyncState(
        rows = listOf(pendingRow, failedRow),
    ) as SyncStatusUiState.Ready
}
