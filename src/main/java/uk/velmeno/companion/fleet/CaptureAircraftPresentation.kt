/*
 * Turns the capture form into screen state, checks the two required fields and builds a trimmed
 * AircraftDraft. toState copies the form fields and flags into the UI state and picks the button
 * label. validate and toDraft work on that resulting state, so the check runs on the same values
 * the screen shows.
 */
package uk.velmeno.companion.fleet

import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.repo.AircraftDraft

/** Pure mapping for the capture-aircraft screen. */
object CaptureAircraftPresentation {

    /**
     * Saving overrides the connection label: with saving true and online false the label is
     * "Saving…", not the offline text.
     */
    fun toState(
        form: CaptureAircraftForm,
        online: Boolean,
        saving: Boolean = false,
        saved: Boolean = false,
        errors: CaptureAircraftFieldErrors = CaptureAircraftFieldErrors(),
        formError: String? = null,
        notice: String? = null,
    ): CaptureAircraftUiState = CaptureAircraftUiState(
        registration = form.registration,
        make = form.make,
        model = form.model,
        serialNumber = form.serialNumber,
        homeBase = form.homeBase,
        photoUri = form.photoUri,
        online = online,
        saving = saving,
        saved = saved,
        saveLabel = if (saving) "Saving…" else saveLabel(online),
        errors = errors,
        formError = formError,
        notice = notice,
    )

    /** Valid only when both required fields (registration, make) are non-blank. */
    fun validate(state: CaptureAircraftUiState): CaptureAircraftFieldErrors = CaptureAircraftFieldErrors(
        registration = if (state.registration.trim().isBlank()) "Enter a registration" else null,
        make = if (state.make.trim().isBlank()) "Enter a make" else null,
    )

    /** Builds the capture draft, or a [AppError.Validation] when the mandatory fields are missing. */
    fun toDraft(state: CaptureAircraftUiState): Result<AircraftDraft> {
        // toDraft runs validate itself, so no draft is built without passing the required-field
        // check; whitespace-only input counts as missing.
        val errors = validate(state)
        if (errors.hasAny) {
            // Only one message is returned, and registration comes first: when both fields are
            // blank the error reads "Enter a registration". The !! holds because hasAny is true
            // and registration is null, so make must be non-null.
            return Result.Err(AppError.Validation(errors.registration ?: errors.make!!))
        }
        // Optional text fields stay as trimmed strings, possibly empty, while a blank photoUri
        // becomes null; photoUri itself is not trimmed.
        return Result.Ok(
            AircraftDraft(
                registration = state.registration.trim(),
                make = state.make.trim(),
                model = state.model.trim(),
                serialNumber = state.serialNumber.trim(),
                homeBase = state.homeBase.trim(),
                photoUri = state.photoUri.ifBlank { null },
            ),
        )
    }

    /** Offline, the label says that saving needs a connection. */
    fun saveLabel(online: Boolean): String =
        if (online) "Add aircraft" else "Add aircraft — needs connection"
}
