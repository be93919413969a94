package uk.velmeno.companion.maintenance

import java.time.LocalDate

import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.repo.SnagDraft

/**
 * Presentation and edge decisions for the capture-snag screen (the pilot
 * reporting a defect).
 *
 * It (1) resolves carried state + the reporter picker's options into the
 * screen's [CaptureSnagUiState], and (2) decides the save edge: validate the
 * title/details/date/severity, then [toDraft] it into a [SnagDraft].
 */
object CaptureSnagPresentation {

    /** Reporter id for "no reporter recorded". */
    const val NONE_REPORTER_ID = ""

    /**
     * These ids, not the picker labels, are what toDraft copies onto the draft and what the
     * severity checks compare against.
     */
    const val SEVERITY_INFO = "informational"
    const val SEVERITY_MINOR = "minor"
    const val SEVERITY_GROUNDING = "grounding"

    /** The selectable severities, least → most critical, labelled for the picker. */
    val SEVERITIES: List<CaptureSnagSeverityOption> = listOf(
        CaptureSnagSeverityOption(SEVERITY_INFO, "Informational"),
        CaptureSnagSeverityOption(SEVERITY_MINOR, "Minor"),
        CaptureSnagSeverityOption(SEVERITY_GROUNDING, "Grounding"),
    )

    /**
     * Builds the screen's state from the carried `aircraftId`, the local
     * [aircraft] (null → missing), the tenant [pilots], the capture [form], and
     * the current [online] flag.
     */
    fun toState(
        aircraftId: String,
        aircraft: AircraftEntity?,
        pilots: List<PilotEntity>,
        form: CaptureSnagForm,
        online: Boolean,
        today: LocalDate = LocalDate.now(),
        saving: Boolean = false,
        saved: Boolean = false,
        errors: CaptureSnagFieldErrors = CaptureSnagFieldErrors(),
        formError: String? = null,
        notice: String? = null,
    ): CaptureSnagUiState {
        // With no local aircraft the form is dropped. Only the id and formError carry over, and
        // toDraft rejects this state before checking any field.
        if (aircraft == null) {
            return CaptureSnagUiState(aircraftMissing = true, aircraftId = aircraftId, formError = formError)
        }

        // "Not specified" first, then the crew alphabetically by label.
        val reporterOptions = buildList {
            // The empty-id "Not specified" entry is added before sorting, so it always stays
            // first.
            add(CaptureSnagReporterOption(NONE_REPORTER_ID, "Not specified"))
            addAll(
                pilots.mapNotNull { p ->
                    val id = p.id?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    // A blank name falls back to the id, so every option has a visible label.
                    CaptureSnagReporterOption(id = id, label = p.name.ifBlank { id })
                }.sortedBy { it.label.lowercase() },
            )
        }
        // A missing or unknown severity becomes minor, so the SEVERITIES.first lookup below always
        // finds a match.
        val severity = form.severity?.takeIf { id -> SEVERITIES.any { it.id == id } } ?: SEVERITY_MINOR
        // A reporter id that is not among the options is reset to none, including pilots skipped
        // above.
        val reporterId = form.reporterId
            ?.takeIf { id -> reporterOptions.any { it.id == id } }
            ?: NONE_REPORTER_ID

        // A form with no date shows today's ISO string, so the date field starts out valid.
        return CaptureSnagUiState(
            aircraftMissing = false,
            aircraftId = aircraft.id,
            aircraftReg = aircraft.reg,
            title = form.title,
            description = form.description,
            severity = severity,
            severityLabel = SEVERITIES.first { it.id == severity }.label,
            severities = SEVERITIES,
            date = form.date ?: today.toString(),
            reporterId = reporterId,
            reporterLabel = reporterOptions.firstOrNull { it.id == reporterId }?.label ?: "Not specified",
            reporters = reporterOptions,
            photoUris = form.photoUris,
            online = online,
            saveLabel = if (saving) "Saving…" else saveLabel(online),
            saving = saving,
            saved = saved,
            errors = errors,
            formError = formError,
            notice = notice,
        )
    }

    /** The save button copy; offline it tells the pilot the snag will sync later. */
    fun saveLabel(online: Boolean): String = if (online) "Save" else "Save — will sync later"

    /** Validates the snag fields; no errors set means the form may be saved. */
    fun validate(state: CaptureSnagUiState): CaptureSnagFieldErrors = CaptureSnagFieldErrors(
        title = if (state.title.trim().isEmpty()) "Enter a title" else null,
        description = if (state.description.trim().isEmpty()) "Enter details" else null,
        date = if (parseDate(state.date) == null) "Use an ISO date (YYYY-MM-DD)" else null,
        severity = if (SEVERITIES.any { it.id == state.severity }) null else "Select a severity",
    )

    /** The [SnagDraft] to save; a validation [Result.Err] when the aircraft is missing or any field is invalid. */
    fun toDraft(state: CaptureSnagUiState): Result<SnagDraft> {
        // This check runs before field validation, so a missing aircraft is reported instead of
        // field errors.
        if (state.aircraftMissing || state.aircraftId.isBlank()) {
            return Result.Err(AppError.Validation("Aircraft not on this device"))
        }
        val e = validate(state)
        if (e.hasAny) {
            // validate never sets reporterId, so when hasAny is true one of these four holds a
            // message. Title wins over description, then severity, then date.
            val first = listOf(e.title, e.description, e.severity, e.date).first { it != null }!!
            return Result.Err(AppError.Validation(first))
        }
        // Text is trimmed here and the date is stored as it was re-parsed. A blank reporter id is
        // saved as null.
        return Result.Ok(
            SnagDraft(
                aircraftId = state.aircraftId,
                title = state.title.trim(),
                description = state.description.trim(),
                severity = state.severity,
                date = parseDate(state.date)!!,
                raisedByCrewMemberId = state.reporterId.takeIf { it.isNotBlank() },
                photoUris = state.photoUris,
            ),
        )
    }

    /** Parses an ISO `yyyy-MM-dd` date, or null when malformed (drives the validation error). */
    fun parseDate(raw: String): String? = runCatching { LocalDate.parse(raw.trim()).toString() }.getOrNull()
}
