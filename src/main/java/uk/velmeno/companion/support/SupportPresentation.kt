/*
 * Turns locally stored support tickets, their messages and queued outbox operations into the UI
 * states and row models that the support and sync screens render. The three collection builders
 * first choose an empty, loading or ready state. They then hand each item to toTicketRow, toThread
 * or toOutboxRow, which share the status, severity and time helpers below. The list row and the
 * thread both build their message lists through visibleMessages, so they use the same ordering and
 * the same fallback to the ticket body. The object holds no mutable state; its only field is an
 * immutable UTC formatter.
 */
package uk.velmeno.companion.support

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.TicketEntity
import uk.velmeno.companion.data.local.entity.TicketMessageEntity
import uk.velmeno.companion.data.mapper.TicketMappers

/**
 * Pure mapping from Room rows to screen presentation models. Message ordering
 * uses [TicketMappers.epochMillis].
 *
 * Status / severity labels here are presentation-only.
 */
object SupportPresentation {

    /**
     * DateTimeFormatter is immutable, so one instance serves every call. The UTC zone is needed
     * because an Instant carries no zone, and formatting year or hour fields from it without a
     * zone throws.
     */
    private val createdAtFormat: DateTimeFormatter = DateTimeFormatter
        .ofPattern("yyyy-MM-dd HH:mm", Locale.UK)
        .withZone(ZoneOffset.UTC)

    /* ------------------------------------------------------------------ */
    /* Collection states.                                                  */
    /* ------------------------------------------------------------------ */

    fun toSupportState(
        tickets: List<TicketEntity>,
        messages: List<TicketMessageEntity> = emptyList(),
        refreshing: Boolean = false,
    ): SupportUiState {
        // An empty ticket list returns Empty even when messages are passed, because messages are
        // only shown through their ticket.
        if (tickets.isEmpty()) {
            return SupportUiState.Empty(refreshing = refreshing)
        }
        // Grouping once turns each per-ticket lookup into a map hit instead of a scan of all
        // messages. Messages whose ticketLocalId matches no ticket are dropped.
        val messagesByTicket = messages.groupBy { it.ticketLocalId }
        // Rows keep the input ticket order; nothing is sorted here.
        val rows = tickets.map { ticket ->
            toTicketRow(ticket, messagesByTicket[ticket.localId].orEmpty())
        }
        return SupportUiState.Ready(tickets = rows, refreshing = refreshing)
    }

    fun toThreadState(
        ticket: TicketEntity?,
        messages: List<TicketMessageEntity> = emptyList(),
        refreshing: Boolean = false,
    ): TicketThreadUiState {
        if (ticket == null) {
            // A missing ticket reads as Loading while a refresh runs, so a thread still being
            // fetched is not shown as empty; otherwise it is Empty.
            return if (refreshing) TicketThreadUiState.Loading else TicketThreadUiState.Empty
        }
        return TicketThreadUiState.Ready(toThread(ticket, messages), refreshing = refreshing)
    }

    fun toSyncState(rows: List<OutboxEntity>, syncing: Boolean = false): SyncStatusUiState {
        if (rows.isEmpty()) {
            return SyncStatusUiState.Empty(syncing = syncing)
        }
        // The split follows toOutboxRow's failed flag: a row with a non-blank lastError goes to
        // failed and every other row to pending, and each list keeps input order.
        val mapped = rows.map { toOutboxRow(it) }
        return SyncStatusUiState.Ready(
            pending = mapped.filterNot { it.failed },
            failed = mapped.filter { it.failed },
            syncing = syncing,
        )
    }

    /* ------------------------------------------------------------------ */
    /* Row / detail mapping.                                               */
    /* ------------------------------------------------------------------ */

    fun toTicketRow(ticket: TicketEntity, messages: List<TicketMessageEntity> = emptyList()): TicketRowUi {
        val visible = visibleMessages(ticket, messages)
        // latest is the newest entry after the oldest-first sort. When no messages are stored, it
        // is the body-only entry that visibleMessages builds.
        val latest = visible.lastOrNull()
        // Prefer the latest platform-team reply, otherwise the latest message of any kind.
        val latestReply = visible.lastOrNull { it.isHost } ?: latest
        return TicketRowUi(
            localId = ticket.localId,
            subject = ticket.subject.ifBlank { "Untitled" },
            body = ticket.body,
            lastReplyPreview = latestReply?.body ?: ticket.body,
            lastReplyCaption = lastReplyCaption(latestReply, ticket),
            severityLabel = displayLabel(ticket.severity, fallback = "Info"),
            severityTone = severityTone(ticket.severity),
            statusLabel = statusLabel(ticket.status),
            statusTone = statusTone(ticket.status),
            replyWaiting = replyWaiting(ticket.status),
            pending = ticket.syncState == SyncState.PENDING,
            failed = ticket.syncState == SyncState.FAILED,
        )
    }

    /**
     * Unlike toTicketRow, this carries the full oldest-first message list and no preview or
     * caption. Status and severity come from the same helpers, so list and detail show the same
     * labels and tones.
     */
    fun toThread(ticket: TicketEntity, messages: List<TicketMessageEntity>): TicketThreadUi = TicketThreadUi(
        localId = ticket.localId,
        subject = ticket.subject.ifBlank { "Untitled" },
        statusLabel = statusLabel(ticket.status),
        statusTone = statusTone(ticket.status),
        severityLabel = displayLabel(ticket.severity, fallback = "Info"),
        severityTone = severityTone(ticket.severity),
        replyWaiting = replyWaiting(ticket.status),
        pending = ticket.syncState == SyncState.PENDING,
        failed = ticket.syncState == SyncState.FAILED,
        messages = visibleMessages(ticket, messages),
    )

    /**
     * failed depends only on lastError, not attempts. For example, attempts = 2 with lastError
     * null counts as pending, and so does a blank error string.
     */
    fun toOutboxRow(row: OutboxEntity): OutboxRowUi = OutboxRowUi(
        idempotencyKey = row.idempotencyKey,
        title = opLabel(row.opType),
        createdAt = formatCreatedAt(row.createdAt),
        attempts = row.attempts,
        lastError = row.lastError,
        failed = !row.lastError.isNullOrBlank(),
    )

    /**
     * Human label for a queued operation. These are plain-language names; the
     * raw enum is never shown to the user.
     */
    fun opLabel(op: OutboxOp): String = when (op) {
        // The when has no else branch, so a new OutboxOp value fails to compile until it gets a
        // label here.
        OutboxOp.CREATE_FLIGHT -> "Flight"
        OutboxOp.PATCH_FLIGHT -> "Flight edit"
        OutboxOp.CREATE_MAINTENANCE -> "Maintenance"
        OutboxOp.CREATE_PART -> "Part"
        OutboxOp.CREATE_SNAG -> "Snag"
        OutboxOp.CREATE_PILOT -> "New pilot"
        OutboxOp.PATCH_PILOT -> "Pilot edit"
        OutboxOp.CREATE_TICKET -> "Support ticket"
        OutboxOp.REVIEW_RECORD_ACCESS -> "View-only access"
        OutboxOp.CREATE_RESERVATION -> "Aircraft booking"
        OutboxOp.CREATE_SYNDICATE_EXPENSE -> "Syndicate expense"
        OutboxOp.CREATE_SYNDICATE_CONTRIBUTION -> "Syndicate income"
        OutboxOp.CREATE_SYNDICATE_RECURRING_EXPENSE -> "Recurring expense"
        OutboxOp.CONFIRM_SYNDICATE_EXPENSE -> "Confirm expense"
        OutboxOp.CREATE_SAFETY_ISSUE -> "Safety issue"
    }

    /* ------------------------------------------------------------------ */
    /* Time formatting.                                                    */
    /* ------------------------------------------------------------------ */

    /** Formats an epoch-millis timestamp (used for created-at) in UTC. */
    fun formatCreatedAt(epochMillis: Long): String =
        createdAtFormat.format(Instant.ofEpochMilli(epochMillis))

    /** Formats an ISO-8601 server timestamp for display; returns the trimmed raw value if unparseable. */
    fun formatIso(raw: String): String {
        // Any result at or below zero is taken as unparseable, so a timestamp at or before the
        // epoch also shows as trimmed raw text.
        val millis = TicketMappers.epochMillis(raw)
        return if (millis > 0L) formatCreatedAt(millis) else raw.trim()
    }

    /* ------------------------------------------------------------------ */
    /* Canonical status / severity labels & tones.                         */
    /* ------------------------------------------------------------------ */

    /**
     * Renders a backend status slug as a human label. Known slugs are mapped to
     * the party-state language the user should see; unknown slugs fall back to a
     * readable title-cased form rather than being shown raw.
     */
    fun statusLabel(raw: String): String = when (raw.trim().lowercase(Locale.UK)) {
        "open" -> "Open"
        "awaiting_originator" -> "Awaiting your reply"
        "awaiting_host" -> "Awaiting platform team"
        "pending_acknowledgement" -> "Awaiting your confirmation"
        "closed" -> "Closed"
        else -> displayLabel(raw, fallback = "Open")
    }

    /**
     * Unlike statusLabel and replyWaiting, this and statusTone lowercase without trimming. For
     * example, " critical" with a leading space falls through to Neutral.
     */
    fun severityTone(raw: String): AirframeTone = when (raw.lowercase(Locale.UK)) {
        "crit", "critical", "severe" -> AirframeTone.Crit
        "warn", "warning", "major", "technical" -> AirframeTone.Warn
        "info", "minor", "low", "other", "data", "account", "billing" -> AirframeTone.Info
        else -> AirframeTone.Neutral
    }

    /**
     * The tone keys differ from statusLabel's keys: "resolved" and "cleared" get Good here but are
     * only title-cased by displayLabel there. Any unmatched slug is Neutral.
     */
    fun statusTone(raw: String): AirframeTone = when (raw.lowercase(Locale.UK)) {
        "closed", "resolved", "cleared" -> AirframeTone.Good
        "pending_acknowledgement", "awaiting_originator" -> AirframeTone.Warn
        "awaiting_host", "open", "pending" -> AirframeTone.Info
        else -> AirframeTone.Neutral
    }

    /** True when the backend is waiting on the pilot to act. */
    fun replyWaiting(status: String): Boolean =
        status.trim().lowercase(Locale.UK) in setOf("awaiting_originator", "pending_acknowledgement")

    /* ------------------------------------------------------------------ */
    /* Internals.                                                          */
    /* ------------------------------------------------------------------ */

    /**
     * Orders a ticket's messages oldest-first and maps them to display models.
     * A ticket that has only its creation body (no persisted messages yet) still
     * renders that body as a single tenant message; with a blank body the list is empty.
     */
    private fun visibleMessages(ticket: TicketEntity, messages: List<TicketMessageEntity>): List<TicketMessageUi> {
        // The sort uses parsed time first and id second, so messages with equal or unparseable
        // timestamps are ordered by id; for example, two messages in the same millisecond put the
        // smaller id first.
        val ordered = messages
            .sortedWith(compareBy({ TicketMappers.epochMillis(it.createdAt) }, { it.id }))
            .map { toMessageUi(it) }
        if (ordered.isNotEmpty()) return ordered
        // Fall back to the ticket's own body.
        if (ticket.body.isBlank()) return emptyList()
        // The fallback entry's id is the ticket's localId with a local- prefix, giving a stable
        // key. Its time label is blank when lastActivityAt is zero or negative.
        return listOf(
            TicketMessageUi(
                id = "local-${ticket.localId}",
                authorName = "You",
                authorCaption = "Your request",
                body = ticket.body,
                createdAtLabel = ticket.lastActivityAt.takeIf { it > 0L }
                    ?.let { formatCreatedAt(it) }
                    .orEmpty(),
                isSelf = true,
                isHost = false,
                isSystem = false,
            ),
        )
    }

    private fun toMessageUi(message: TicketMessageEntity): TicketMessageUi {
        // Trimming and lowercasing mean " HOST " still counts as host.
        val role = message.authorType.trim().lowercase(Locale.UK)
        val isHost = role == "host"
        val isSystem = role == "system"
        // isSelf is therefore true for any role other than host or system, including a blank or
        // unrecognised authorType.
        val isTenant = role == "tenant" || (!isHost && !isSystem)
        // A non-blank authorName wins and the role name only fills a blank one, whereas roleLabel
        // below is always the role.
        val caption = message.authorName.trim().ifBlank {
            when {
                isHost -> "Platform team"
                isSystem -> "System"
                else -> "You"
            }
        }
        val roleLabel = when {
            isHost -> "Platform team"
            isSystem -> "System"
            else -> "You"
        }
        return TicketMessageUi(
            id = message.id,
            authorName = caption,
            authorCaption = roleLabel,
            body = message.body,
            createdAtLabel = formatIso(message.createdAt),
            isSelf = isTenant,
            isHost = isHost,
            isSystem = isSystem,
        )
    }

    private fun lastReplyCaption(latest: TicketMessageUi?, ticket: TicketEntity): String = when {
        // With no message at all, a ticket still queued locally says it has not reached the team
        // yet.
        latest == null ->
            if (ticket.syncState == SyncState.PENDING) "Waiting to reach the platform team" else "No replies yet"
        // formatIso returns the raw text when parsing fails, so the label is blank only when
        // createdAt is blank; only then is the separator and time dropped.
        latest.createdAtLabel.isBlank() -> latest.authorCaption
        else -> "${latest.authorCaption} · ${latest.createdAtLabel}"
    }

    /** Title-cases a slug such as "awaiting_host"; blank input yields [fallback]. */
    fun displayLabel(raw: String, fallback: String): String {
        if (raw.isBlank()) return fallback
        // For example, "PENDING_acknowledgement" splits into two words that become "Pending
        // Acknowledgement". Doubled separators such as "a__b" leave empty pieces, which the filter
        // drops, giving "A B".
        return raw.replace('_', ' ').replace('-', ' ')
            .split(' ')
            .filter { it.isNotBlank() }
            .joinToString(" ") { word ->
                word.lowercase(Locale.UK).replaceFirstChar {
                    // Characters with no lowercase form, such as a leading digit, are kept
                    // unchanged.
                    if (it.isLowerCase()) it.titlecase(Locale.UK) else it.toString()
                }
            }
    }
}
