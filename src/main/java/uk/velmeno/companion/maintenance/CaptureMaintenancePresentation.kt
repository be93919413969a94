/*
 * Turns the loaded aircraft, its snags and the in-progress form into the screen state, checks that
 * state field by field, and builds the maintenance draft with its engineer attestation once every
 * check passes. The expected order is toState to render, validate to show field errors, then
 * toDraft on the same state to save. toDraft runs validate again, so a stale error list cannot let
 * invalid input through. parseDate is the one date rule shared by checking and building.
 */
package uk.velmeno.companion.maintenance

import java.time.Instant
import java.time.LocalDate
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.SnagEntity
import uk.velmeno.companion.data.repo.EngineerAttestationDraft
import uk.velmeno.companion.data.repo.MaintenanceDraft

/**
 * Presentation logic for the maintenance capture flow. Pure Kotlin — no Android
 * framework — so the validation/mapping is JUnit-testable; Compose only renders
 * the result.
 *
 * The completed entry maps onto a [MaintenanceDraft] carrying an
 * [EngineerAttestationDraft].
 */
object CaptureMaintenancePresentation {

    /** Sentinel option id for "this entry closes no snag". */
    const val NONE_SNAG_ID = ""

    /**
     * Validate [state]. The engineer signature is not part of the state, so
     * [hasSignature] carries it separately.
     */
    fun validate(
        state: CaptureMaintenanceUiState,
        hasSignature: Boolean,
    ): CaptureMaintenanceFieldErrors = CaptureMaintenanceFieldErrors(
        date = if (parseDate(state.date) == null) "Use an ISO date (YYYY-MM-DD)" else null,
        hoursAt = when (val h = HoursFormatter.parse(state.hoursAt)) {
            // A value that HoursFormatter cannot parse gets a format message; a parsed negative
            // value gets a separate message.
            null -> "Enter hours-at as h:mm"
            else -> if (h < 0) "Hours-at cannot be negative" else null
        },
        summary = if (state.summary.trim().isEmpty()) "Enter a work summary" else null,
        org = null,
        engineerName = if (state.engineerName.trim().isEmpty()) "Enter certifying engineer name" else null,
        engineerReference = if (state.engineerReference.trim().isEmpty()) "Enter licence or approval reference" else null,
        engineerSignature = if (!hasSignature) "Draw the engineer signature" else null,
        snag = if (!state.clearsSnagId.isNullOrBlank() &&
            state.snags.none { it.id == state.clearsSnagId }
        ) "Select an open snag, or None" else null,
    )

    /**
     * Combines the inputs into one UI state; form fields left null fall back to today's date and
     * the aircraft's current airframe time.
     */
    fun toState(
        aircraftId: String,
        aircraft: AircraftEntity?,
        snags: List<SnagEntity>,
        form: CaptureMaintenanceForm,
        online: Boolean,
        today: LocalDate = LocalDate.now(),
        saving: Boolean = false,
        saved: Boolean = false,
        errors: CaptureMaintenanceFieldErrors = CaptureMaintenanceFieldErrors(),
        formError: String? = null,
        notice: String? = null,
        loaded: Boolean = true,
    ): CaptureMaintenanceUiState {
        // Until the inputs have loaded, nothing else is read and only the loading flag is set.
        if (!loaded) return CaptureMaintenanceUiState(loading = true)
        // With no aircraft record, only the id and any form error are kept, so the screen can say
        // why the form is unavailable.
        if (aircraft == null) {
            return CaptureMaintenanceUiState(
                aircraftMissing = true,
                aircraftId = aircraftId,
                formError = formError,
            )
        }
        // Newest snags first, then by summary; snags without an id are skipped.
        val options = listOf(CaptureMaintenanceSnagOption(NONE_SNAG_ID, "None")) +
            snags.sortedWith(compareByDescending<SnagEntity> { it.date }.thenBy { it.summary })
                .mapNotNull { s ->
                    s.id?.takeIf { it.isNotBlank() }?.let { id ->
                        CaptureMaintenanceSnagOption(id, "${s.date} · ${s.summary}")
                    }
                }
        // A saved snag id that no longer matches an option is dropped, for example when the snag
        // is no longer in the list, so the selection falls back to "None". The same check in
        // validate then catches state built any other way.
        val chosenSnagId = form.clearsSnagId?.takeIf { id -> options.any { it.id == id } }
        // Options are sorted by comparing date values in descending order, so 2026-09-10 comes
        // before 2026-08-01; snags with the same date are ordered by summary.
        val selectedSnagLabel =
            options.firstOrNull { it.id == (chosenSnagId ?: NONE_SNAG_ID) }?.label ?: "None"
        return CaptureMaintenanceUiState(
            loading = false,
            aircraftMissing = false,
            aircraftId = aircraft.id,
            aircraftReg = aircraft.reg,
            date = form.date ?: today.toString(),
            hoursAt = form.hoursAt ?: HoursFormatter.format(aircraft.airframeMinutes),
            summary = form.summary,
            org = form.org,
            engineerName = form.engineerName,
            engineerReference = form.engineerReference,
            clearsSnagId = chosenSnagId,
            clearsSnagLabel = selectedSnagLabel,
            snags = options,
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

    /**
     * Save-button copy: offline never shows a plain "Save", only "will sync later".
     */
    fun saveLabel(online: Boolean): String = if (online) "Save" else "Save — will sync later"

    /**
     * Build the [MaintenanceDraft], or an [AppError.Validation] carrying the first
     * field error still needing attention.
     */
    fun toDraft(
        state: CaptureMaintenanceUiState,
        /** Signature PNG uri; blank = missing. */
        signaturePngUri: String,
    ): Result<MaintenanceDraft> {
        // This is checked before validation because a draft cannot be tied to an aircraft without
        // its id.
        if (state.aircraftMissing || state.aircraftId.isBlank()) {
            return Result.Err(AppError.Validation("Aircraft not on this device"))
        }
        // The signature counts as present when its uri is not blank.
        val errors = validate(state, signaturePngUri.isNotBlank())
        if (errors.hasAny) {
            // This list order decides which message the user sees when several fields fail, for
            // example a date error before a summary error. org is left out because validate never
            // flags it.
            val first = listOf(
                errors.date, errors.hoursAt, errors.summary, errors.engineerName,
                errors.engineerReference, errors.engineerSignature, errors.snag,
            ).first { it != null }
            return Result.Err(AppError.Validation(first!!))
        }
        // signedAt is set when the draft is built, not when the signature was drawn.
        val attestation = EngineerAttestationDraft(
            engineerName = state.engineerName.trim(),
            referenceNumber = state.engineerReference.trim(),
            signaturePngUri = signaturePngUri,
            signedAt = Instant.now().toString(),
        )
        // The non-null assertions here depend on validate having accepted the date and hours. The
        // stored date is the normalised form, so " 2026-09-18 " is saved as "2026-09-18".
        return Result.Ok(
            MaintenanceDraft(
                aircraftId = state.aircraftId,
                date = parseDate(state.date)!!,
                hoursAtMinutes = HoursFormatter.parse(state.hoursAt)!!,
                summary = state.summary.trim(),
                org = state.org.trim(),
                clearsSnagId = state.clearsSnagId?.takeIf { it.isNotBlank() },
                photoUris = state.photoUris,
                engineerAttestation = attestation,
            ),
        )
    }

    /** Normalised ISO date string, or null when [raw] is not a valid ISO date. */
    fun parseDate(raw: String): String? = runCatching { LocalDate.parse(raw.trim()).toString() }.getOrNull()
}
