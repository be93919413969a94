package uk.velmeno.companion.data.mapper

import java.time.Instant
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.TicketEntity
import uk.velmeno.companion.data.local.entity.TicketMessageEntity
import uk.velmeno.companion.data.remote.dto.CreateTicketRequest
import uk.velmeno.companion.data.remote.dto.CreateTicketResponse
import uk.velmeno.companion.data.remote.dto.PlatformSupportMessageDto
import uk.velmeno.companion.data.remote.dto.TicketDto

/**
 * Pure DTO ↔ entity ↔ live-request mappers for the support-ticket surface.
 *
 * Translation only: no reconcile decisions are made here.
 */
object TicketMappers {

/** The live create body's `category` vocabulary. */
    private val liveCategories = setOf("billing", "technical", "data", "account", "other")

/**
     * Map a server ticket row onto the local entity, stamping it as fully synced.
     *
     * [localId] is used as given; no new id is minted here.
     */
    fun toEntity(dto: TicketDto, tenantId: String, localId: String): TicketEntity = TicketEntity(
        localId = localId,
        id = dto.id,
        tenantId = tenantId,
        subject = dto.subject,
        body = dto.body,
        severity = dto.severity,
        status = dto.status,
        syncState = SyncState.SYNCED,
        lastActivityAt = 0L,
    )

    /**
     * Map a local entity back to a wire DTO. A missing server id becomes an empty string.
     */
    fun toDto(entity: TicketEntity): TicketDto = TicketDto(
        id = entity.id.orEmpty(),
        subject = entity.subject,
        body = entity.body,
        severity = entity.severity,
        status = entity.status,
    )

    /**
     * Build a create request from a local entity. The category is derived from the
     * entity's severity via [liveCategory]; the severity itself is passed through.
     */
    fun toCreateRequest(
        entity: TicketEntity,
        documentUrls: List<String> = emptyList(),
    ): CreateTicketRequest = CreateTicketRequest(
        subject = entity.subject,
        body = entity.body,
        category = liveCategory(entity.severity),
        severity = entity.severity,
        documentUrls = documentUrls,
    )

    /**
     * Normalise a stored create request into the live body. The stored `category` is used
     * unless it is blank or `other`, in which case a non-blank severity decides it; any
     * token outside the live vocabulary maps through [liveCategory]. A blank body falls
     * back to the subject. Severity and attachments are left at their defaults.
     */
    fun liveBody(stored: CreateTicketRequest): CreateTicketRequest {
        // Both are trimmed, so whitespace-only values count as blank.
        val storedCategory = stored.category.trim()
        val storedSeverity = stored.severity.trim()
        val category = when {
            // An explicit `other` is treated as missing so that severity can refine it: category
            // `other` with severity `warn` gives `technical`. An unknown category such as `urgent`
            // still becomes `other` without consulting severity.
            storedCategory.isNotBlank() && !storedCategory.equals("other", ignoreCase = true) ->
                liveCategory(storedCategory)
            storedSeverity.isNotBlank() -> liveCategory(storedSeverity)
            // Reached only when the category is `other` and the severity is blank, so this always
            // yields `other`.
            storedCategory.isNotBlank() -> liveCategory(storedCategory)
            else -> "other"
        }
        val body = stored.body.trim().ifBlank { stored.subject.trim() }
        return CreateTicketRequest(
            subject = stored.subject.trim(),
            body = body,
            category = category,
        )
    }

    fun liveCategory(raw: String): String {
        val token = raw.trim().lowercase()
        return when {
            token in liveCategories -> token
            // Severity tokens are treated as technical issues.
            token == "warning" || token == "warn" || token == "crit" || token == "critical" -> "technical"
            else -> "other"
        }
    }

    /**
     * The opening message of a ticket: the first tenant-authored message's body, else the
     * first message's body, else the trimmed [fallback].
     */
    fun openingBody(messages: List<PlatformSupportMessageDto>, fallback: String): String {
        // Only the first tenant message is checked; if its body is blank the search falls to the
        // first message overall, not to a later tenant message.
        val opener = messages.firstOrNull { it.authorType.equals("tenant", ignoreCase = true) }
            ?.body?.trim().orEmpty()
        val body = opener.ifBlank { messages.firstOrNull()?.body?.trim().orEmpty() }
        return body.ifBlank { fallback.trim() }
    }

    /**
     * Parse an ISO-8601 instant to epoch millis. A value without a zone is read as UTC;
     * empty or unreadable input yields 0.
     */
    fun epochMillis(raw: String): Long {
        val text = raw.trim()
        if (text.isEmpty()) return 0L
        // `Instant.parse` requires an offset or `Z`; a bare local date-time fails here and is
        // retried below as UTC, and a second failure yields 0.
        return runCatching { Instant.parse(text).toEpochMilli() }
            .getOrElse {
                runCatching { Instant.parse(text + "Z").toEpochMilli() }.getOrDefault(0L)
            }
    }

    /**
     * Derive the local-only last-activity sort key from a ticket response: the ticket's
     * `lastActivityAt`, else its `updatedAt`, else the newest message timestamp, else
     * [fallback].
     */
    fun lastActivityMillis(response: CreateTicketResponse, fallback: Long = 0L): Long {
        val ticket = response.ticket
        // Each source counts only when positive, so a null ticket, unreadable text or an instant
        // at or before the epoch falls through.
        epochMillis(ticket?.lastActivityAt.orEmpty())
            .takeIf { it > 0L }
            ?.let { return it }
        epochMillis(ticket?.updatedAt.orEmpty())
            .takeIf { it > 0L }
            ?.let { return it }
        // An empty or wholly unreadable message list leaves maxOrNull null, giving the fallback.
        response.messages
            .map { epochMillis(it.createdAt) }
            .filter { it > 0L }
            .maxOrNull()
            ?.let { return it }
        return fallback
    }

/**
     * Map the platform's messages onto local message rows. Messages with an empty body are
     * skipped; a blank id becomes `"<ticketLocalId>-<index>"` and a blank author type
     * becomes `tenant`.
     */
    fun toMessages(
        tenantId: String,
        ticketLocalId: String,
        messages: List<PlatformSupportMessageDto>,
    ): List<TicketMessageEntity> = messages.mapIndexedNotNull { index, dto ->
        val body = dto.body.trim()
        // Generated ids use the index in the incoming list, so skipped messages leave gaps: with
        // ticket `L` and messages [empty, a, b] lacking ids, the rows get `L-1` and `L-2`.
        if (body.isEmpty()) return@mapIndexedNotNull null
        TicketMessageEntity(
            id = dto.id.trim().ifBlank { "$ticketLocalId-$index" },
            tenantId = tenantId,
            ticketLocalId = ticketLocalId,
            authorType = dto.authorType.trim().lowercase().ifBlank { "tenant" },
            authorName = dto.authorName.trim(),
            body = body,
            createdAt = dto.createdAt.trim(),
        )
    }
}
