/*
 * Converts pilot entities into People list and detail UI state and holds no state of its own.
 * toListState filters the roster, asks sessionSelectablePilotLocalId which single pilot the
 * session may open, and builds each row with toRow. toDetailState first checks
 * pilotSelectableBySessionUser and builds the detail with toDetail only if that passes. Rows and
 * details both get their medical status from medicalStatus and parseIsoDate against the same today
 * value, so fixing today gives repeatable output.
 */
package uk.velmeno.companion.people

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.people.pilotSelectableBySessionUser
import uk.velmeno.companion.data.people.sessionSelectablePilotLocalId
import uk.velmeno.companion.data.people.SchoolRoster

/** Pure list/detail mapping for People. */
object PeoplePresentation {

    /**
     * Filtered People list; only the session user's own row can be opened.
     * [rosterFilter] values: `all`, `instructors`, `students`.
     */
    fun toListState(
        pilots: List<PilotEntity>,
        sessionUserId: String? = null,
        sessionEmail: String? = null,
        today: LocalDate = LocalDate.now(),
        rosterFilter: String = "all",
    ): PeopleUiState {
        // Any filter value other than the two exact lowercase strings, such as a typo or a
        // different case, falls through to the full list.
        val filtered = when (rosterFilter) {
            "instructors" -> pilots.filter(SchoolRoster::isTrainingInstructor)
            "students" -> pilots.filter(SchoolRoster::isLinkedStudent)
            else -> pilots
        }
        val title = when (rosterFilter) {
            "instructors" -> "Instructors"
            "students" -> "Students"
            else -> "People"
        }
        // Emptiness is judged after filtering, so the empty state reported matches the active
        // filter rather than the whole roster.
        if (filtered.isEmpty()) {
            return when (rosterFilter) {
                "instructors" -> PeopleUiState.EmptyInstructors
                "students" -> PeopleUiState.EmptyStudents
                else -> PeopleUiState.Empty
            }
        }
        // The selection is resolved against the unfiltered pilots, so filtering never changes
        // which pilot the session owns; a null result leaves every row closed.
        val selectedId = sessionSelectablePilotLocalId(
            pilots = pilots,
            sessionUserId = sessionUserId,
            sessionEmail = sessionEmail,
        )
        val rows = filtered.map { pilot ->
            toRow(
                pilot = pilot,
                today = today,
                canOpen = selectedId != null && pilot.localId == selectedId,
            )
        }
        return PeopleUiState.Ready(rows, screenTitle = title)
    }

    /** Gates the detail by session ownership; an empty [allPilots] falls back to the pilot alone. */
    fun toDetailState(
        pilot: PilotEntity?,
        allPilots: List<PilotEntity> = emptyList(),
        sessionUserId: String? = null,
        sessionEmail: String? = null,
        today: LocalDate = LocalDate.now(),
    ): PilotUiState {
        if (pilot == null) return PilotUiState.Empty
        // With no roster supplied, the ownership check runs against a one-item roster holding just
        // this pilot.
        val roster = allPilots.ifEmpty { listOf(pilot) }
        if (!pilotSelectableBySessionUser(
                pilot = pilot,
                pilots = roster,
                sessionUserId = sessionUserId,
                sessionEmail = sessionEmail,
            )
        ) {
            return PilotUiState.AccessDenied
        }
        // Editing is always enabled here because this line is reached only after the ownership
        // check has passed.
        return PilotUiState.Ready(toDetail(pilot, today, canEdit = true))
    }

    fun toRow(
        pilot: PilotEntity,
        today: LocalDate = LocalDate.now(),
        canOpen: Boolean = false,
    ): PilotRowUi {
        // The status is computed once and used for both the label and the status field, so the two
        // always agree.
        val status = medicalStatus(pilot.medicalExpiry, today)
        return PilotRowUi(
            localId = pilot.localId,
            name = pilot.name.ifBlank { "Unknown" },
            email = pilot.email,
            roleLabel = displayLabel(pilot.role, fallback = "Member"),
            medicalLabel = medicalLabel(status),
            medicalStatus = status,
            pending = pilot.syncState == SyncState.PENDING,
            failed = pilot.syncState == SyncState.FAILED,
            photoUri = pilot.photoUri,
            canOpen = canOpen,
        )
    }

    fun toDetail(
        pilot: PilotEntity,
        today: LocalDate = LocalDate.now(),
        canEdit: Boolean = true,
    ): PilotDetailUi {
        val status = medicalStatus(pilot.medicalExpiry, today)
        // The expiry is parsed here for display, so a timestamp-style value is shown as its plain
        // date, and an unparseable value shows a dash.
        val expiryDate = parseIsoDate(pilot.medicalExpiry)
        return PilotDetailUi(
            localId = pilot.localId,
            name = pilot.name.ifBlank { "Unknown" },
            email = pilot.email.takeIf { it.isNotBlank() } ?: "—",
            roleLabel = displayLabel(pilot.role, fallback = "Member"),
            licence = pilot.licence.ifBlank { "—" },
            medicalExpiry = expiryDate?.toString() ?: "—",
            medicalLabel = medicalLabel(status),
            medicalCaption = medicalCaption(expiryDate, today, status),
            medicalStatus = status,
            pending = pilot.syncState == SyncState.PENDING,
            failed = pilot.syncState == SyncState.FAILED,
            photoUri = pilot.photoUri,
            canEdit = canEdit,
        )
    }

    /** Expiry model: past → Expired; within 30 days → DueSoon; later → Current; missing or unparseable → Unknown. */
    fun medicalStatus(expiryRaw: String?, today: LocalDate = LocalDate.now()): MedicalStatus {
        val expiry = parseIsoDate(expiryRaw) ?: return MedicalStatus.Unknown
        // The count runs from today to expiry, so with expiry 0 days away the result is DueSoon,
        // at 30 days still DueSoon, at 31 days Current, and one day past is Expired.
        val days = ChronoUnit.DAYS.between(today, expiry).toInt()
        return when {
            days < 0 -> MedicalStatus.Expired
            days <= 30 -> MedicalStatus.DueSoon
            else -> MedicalStatus.Current
        }
    }

    fun medicalLabel(status: MedicalStatus): String = when (status) {
        MedicalStatus.Current -> "Current"
        MedicalStatus.DueSoon -> "Due soon"
        MedicalStatus.Expired -> "Expired"
        MedicalStatus.Unknown -> "No medical date"
    }

    fun parseIsoDate(raw: String?): LocalDate? {
        if (raw.isNullOrBlank()) return null
        // Only the first ten characters are parsed, which drops any time part of an ISO date-time
        // string; a parse failure becomes null instead of throwing.
        return runCatching { LocalDate.parse(raw.trim().take(10)) }.getOrNull()
    }

    /** Turns wire codes like `student_pilot` into a title-cased display label. */
    fun displayLabel(raw: String, fallback: String): String {
        // For example, "CHIEF-instructor" becomes "Chief Instructor". Doubled separators leave
        // empty pieces, and the blank filter removes them.
        if (raw.isBlank()) return fallback
        return raw.replace('_', ' ')
            .replace('-', ' ')
            .split(' ')
            .filter { it.isNotBlank() }
            .joinToString(" ") { word ->
                word.lowercase(Locale.UK).replaceFirstChar { c ->
                    if (c.isLowerCase()) c.titlecase(Locale.UK) else c.toString()
                }
            }
    }

    private fun medicalCaption(
        expiry: LocalDate?,
        today: LocalDate,
        status: MedicalStatus,
    ): String? {
        // A missing or unparseable expiry gives no caption, which also covers the Unknown status.
        if (expiry == null) return null
        // The days are counted the same way as in medicalStatus, so the caption matches the
        // status: one day past gives "1 d overdue", and zero days gives "today".
        val days = ChronoUnit.DAYS.between(today, expiry).toInt()
        return when (status) {
            MedicalStatus.Current -> "$days d remaining"
            MedicalStatus.DueSoon -> if (days == 0) "today" else "$days d remaining"
            MedicalStatus.Expired -> "${-days} d overdue"
            MedicalStatus.Unknown -> null
        }
    }
}
