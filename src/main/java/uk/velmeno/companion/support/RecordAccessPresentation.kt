/*
 * Builds the record-access screen state from stored request entities. toState sorts the requests,
 * maps each one through toRow and counts the rows that can be reviewed. toRow gets its labels and
 * tone from statusLabel, statusTone and formatWhen.
 */
package uk.velmeno.companion.support

import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.RecordAccessRequestEntity
import uk.velmeno.companion.data.mapper.TicketMappers

object RecordAccessPresentation {
    fun toState(
        requests: List<RecordAccessRequestEntity>,
        refreshing: Boolean = false,
        notice: String? = null,
    ): RecordAccessUiState {
        // The Empty state keeps the refreshing flag, so a refresh in progress still shows when
        // there are no rows.
        if (requests.isEmpty()) return RecordAccessUiState.Empty(refreshing)
        // Pending or unsynced requests first, then newest first.
        val rows = requests
            .sortedWith(
                compareByDescending<RecordAccessRequestEntity> { it.status == "pending" || it.syncState != SyncState.SYNCED }
                    .thenByDescending { it.createdAt },
            )
            .map(::toRow)
        // pendingCount counts only canReview rows, so a pending request still waiting to sync
        // sorts to the top but is not counted.
        return RecordAccessUiState.Ready(
            pendingCount = rows.count { it.canReview },
            rows = rows,
            refreshing = refreshing,
            notice = notice,
        )
    }

    /**
     * Blank name parts are dropped before joining, so "Pat" with a blank last name gives "Pat",
     * and two blank parts give "Unknown requester".
     */
    fun toRow(request: RecordAccessRequestEntity): RecordAccessRowUi =
        RecordAccessRowUi(
            id = request.id,
            name = listOf(request.firstName, request.lastName)
                .filter { it.isNotBlank() }
                .joinToString(" ")
                .ifBlank { "Unknown requester" },
            email = request.email,
            aircraftLabel = request.aircraftRegistration.ifBlank { "Aircraft records" },
            location = request.location,
            requestedAtLabel = formatWhen(request.createdAt),
            statusLabel = statusLabel(request.status, request.syncState),
            statusTone = statusTone(request.status),
            canReview = request.status == "pending" && request.syncState == SyncState.SYNCED,
            pending = request.syncState == SyncState.PENDING,
            failed = request.syncState == SyncState.FAILED,
        )

    fun statusLabel(
        status: String,
        syncState: SyncState,
    ): String =
        if (syncState == SyncState.PENDING) {
            // While a local change waits to sync, status "approved" reads "Approving" and any
            // other status reads "Declining", with no trimming or lowercasing.
            if (status == "approved") "Approving" else "Declining"
        } else {
            // Synced and failed rows match the status after trimming and lowercasing it, and any
            // unknown value reads "Pending".
            when (status.trim().lowercase()) {
                "accepted" -> "Accepted"
                "approved" -> "Approved"
                "denied" -> "Declined"
                "revoked" -> "Revoked"
                else -> "Pending"
            }
        }

    /**
     * An unknown status gets the Neutral tone even though its label reads "Pending".
     */
    fun statusTone(status: String): AirframeTone =
        when (status.trim().lowercase()) {
            "accepted", "approved" -> AirframeTone.Good
            "denied", "revoked" -> AirframeTone.Crit
            "pending" -> AirframeTone.Warn
            else -> AirframeTone.Neutral
        }

    private fun formatWhen(raw: String): String {
        val millis = TicketMappers.epochMillis(raw)
        // Any result that is not above zero falls back to the trimmed raw text.
        return if (millis > 0L) SupportPresentation.formatCreatedAt(millis) else raw.trim()
    }
}
