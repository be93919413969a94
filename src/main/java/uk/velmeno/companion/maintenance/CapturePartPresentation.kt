package uk.velmeno.companion.maintenance

import java.time.LocalDate

import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.repo.PartDraft

/**
 * Pure presentation logic for the installed-part capture screen: builds the rendered
 * [CapturePartUiState] from a [CapturePartForm], validates it, and maps a valid state
 * to a [PartDraft].
 *
 * The **life basis** is required and chosen explicitly (hours / cycles / calendar);
 * an unrecognised basis blocks save.
 */
public object CapturePartPresentation {

    /** The selectable **life basis** set. */
    public val LIFE_BASES: List<CapturePartLifeBasisOption> = listOf(
        CapturePartLifeBasisOption("hours", "Hours"),
        CapturePartLifeBasisOption("cycles", "Cycles"),
        CapturePartLifeBasisOption("calendar", "Calendar"),
    )

    /**
     * These must match the ids in LIFE_BASES; toState falls back to LIFE_HOURS and looks up its
     * label with first, which throws if no option carries that id.
     */
    public const val LIFE_HOURS: String = "hours"
    public const val LIFE_CYCLES: String = "cycles"
    public const val LIFE_CALENDAR: String = "calendar"

    // ── State construction ──────────────────────────────────────────────────────

    /**
     * Builds the rendered [CapturePartUiState] for a capture [form] on the
     * aircraft identified by [aircraftId]. A null [aircraft] (not cached on this
     * device) yields the aircraft-missing state. An unset fitted date defaults to
     * [today]; the save label reads `Saving…` while [saving], otherwise it follows
     * [online] (see [saveLabel]).
     */
    @Suppress("LongParameterList")
    public fun toState(
        aircraftId: String,
        aircraft: AircraftEntity?,
        form: CapturePartForm,
        online: Boolean,
        today: LocalDate = LocalDate.now(),
        saving: Boolean = false,
        saved: Boolean = false,
        errors: CapturePartFieldErrors = CapturePartFieldErrors(),
        formError: String? = null,
        notice: String? = null,
    ): CapturePartUiState {
        // With no cached aircraft, only the requested id and formError carry over; toDraft rejects
        // this state before any field validation.
        if (aircraft == null) {
            return CapturePartUiState(
                aircraftMissing = true,
                aircraftId = aircraftId,
                formError = formError,
            )
        }
        // An unset or unrecognised life basis falls back to hours.
        val life = if (form.lifeBasis != null && LIFE_BASES.any { it.id == form.lifeBasis }) form.lifeBasis else LIFE_HOURS
        // Kept as entered, not parsed; validate and toDraft parse it later. A null date with today
        // 2026-09-18 gives "2026-09-18".
        val fittedStr = form.fittedDate ?: today.toString()
        // Cannot throw: life is either an id found in LIFE_BASES or LIFE_HOURS.
        val basisLabel = LIFE_BASES.first { it.id == life }.label
        return CapturePartUiState(
            loading = false,
            aircraftMissing = false,
            aircraftId = aircraft.id,
            aircraftReg = aircraft.reg,
            name = form.name,
            partNo = form.partNo,
            serial = form.serial,
            fittedDate = fittedStr,
            lifeBasis = life,
            lifeBasisLabel = basisLabel,
            lifeBases = LIFE_BASES,
            notes = form.notes,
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

    // ── Display labels ──────────────────────────────────────────────────────────

    /**
     * The save-button label for a reachability state: online saves normally;
     * offline says the record will sync later.
     */
    public fun saveLabel(online: Boolean): String =
        if (online) "Save" else "Save — will sync later"

    // ── Live validation ─────────────────────────────────────────────────────────

    /**
     * Returns the field errors for [state]; all null when the form is valid.
     *
     * The part number and serial are required, the fitted date must parse as an ISO
     * `YYYY-MM-DD` date, and the life basis must be one of [LIFE_BASES]. Photos are
     * optional.
     */
    public fun validate(state: CapturePartUiState): CapturePartFieldErrors = CapturePartFieldErrors(
        // The name is not validated; [toDraft] defaults it to the part number.
        partNo = if (state.partNo.trim().isEmpty()) "Enter a part number" else null,
        serial = if (state.serial.trim().isEmpty()) "Enter a serial" else null,
        fittedDate = if (parseDate(state.fittedDate) == null) "Use an ISO date (YYYY-MM-DD)" else null,
        lifeBasis = if (LIFE_BASES.none { it.id == state.lifeBasis }) "Select a life basis" else null,
    )

    // ── Save result → persistence model ─────────────────────────────────────────────

    /**
     * Converts [state] into a [Result] carrying a [PartDraft]. A state whose parent
     * aircraft is not on this device, or that fails [validate], maps to an
     * [AppError.Validation] carrying the first error message.
     *
     * The draft's `name` is the trimmed entered name when present, otherwise the
     * trimmed part number.
     */
    public fun toDraft(state: CapturePartUiState): Result<PartDraft> {
        // Checked before validate, so a missing aircraft reports this message rather than a field
        // error.
        if (state.aircraftMissing || state.aircraftId.isBlank()) {
            return Result.Err(AppError.Validation("Aircraft not on this device"))
        }
        val errors = validate(state)
        if (errors.hasAny) {
            // The list order picks which message is reported; name leads it, though validate never
            // sets a name error.
            val first = listOf(errors.name, errors.partNo, errors.serial, errors.fittedDate, errors.lifeBasis)
                .first { it != null }!!
            return Result.Err(AppError.Validation(first))
        }
        // A blank name falls back to this: name "  " with part number " T-1 " gives name "T-1".
        // Only the fitted date is normalised by parseDate; the life basis passes through as
        // validated.
        val partNumber = state.partNo.trim()
        return Result.Ok(
            PartDraft(
                aircraftId = state.aircraftId,
                name = state.name.trim().ifBlank { partNumber },
                partNo = partNumber,
                serial = state.serial.trim(),
                fittedDate = parseDate(state.fittedDate),
                lifeBasis = state.lifeBasis,
                notes = state.notes.trim(),
                photoUris = state.photoUris,
            ),
        )
    }

    // ── Internals ───────────────────────────────────────────────────────────────

    /** The trimmed [raw] as a normalised ISO date, or null when it does not parse. */
    public fun parseDate(raw: String): String? = runCatching {
        // Trimmed first, so " 2026-09-18 " parses; the ISO form needs a two-digit month and day,
        // so "2026-9-18" fails and yields null rather than throwing.
        LocalDate.parse(raw.trim()).toString()
    }.getOrNull()
}
