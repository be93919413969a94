package uk.velmeno.companion.support

import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.repo.TicketDraft

/**
 * Pure mapping from the raw capture-ticket form to the screen's [CaptureTicketUiState], plus
 * validation and conversion to a [TicketDraft].
 */
object CaptureTicketPresentation {

    /**
     * These ids, not the labels, are what validate accepts and what toDraft copies into
     * TicketDraft.
     */
    const val SEVERITY_INFO = "info"
    const val SEVERITY_WARN = "warn"
    const val SEVERITY_CRIT = "crit"

    /** The full selectable severity list. */
    val SEVERITIES: List<CaptureTicketSeverityOption> = listOf(
        CaptureTicketSeverityOption(SEVERITY_INFO, "Info"),
        CaptureTicketSeverityOption(SEVERITY_WARN, "Warn"),
        CaptureTicketSeverityOption(SEVERITY_CRIT, "Crit"),
    )

    /**
     * An unknown or missing severity falls back to [SEVERITY_INFO].
     *
     * @param online known online/offline state, used for the save label.
     */
    fun toState(
        form: CaptureTicketForm,
        online: Boolean,
        saving: Boolean = false,
        saved: Boolean = false,
        errors: CaptureTicketFieldErrors = CaptureTicketFieldErrors(),
        formError: String? = null,
        notice: String? = null,
    ): CaptureTicketUiState = CaptureTicketUiState(
        loading = false,
        subject = form.subject,
        body = form.body,
        severity = form.severity.takeIf { form.severity in SEVERITIES.map { s -> s.id } } ?: SEVERITY_INFO,
        severityLabel = SEVERITIES.first { it.id == (form.severity.takeIf { s -> SEVERITIES.any { o -> o.id == s } } ?: SEVERITY_INFO) }.label,
        severities = SEVERITIES,
        photoUris = form.photoUris,
        online = online,
        saveLabel = when {
            // While saving, this label wins over the online/offline label from saveLabel.
            saving -> "Saving…"
            else -> saveLabel(online)
        },
        saving = saving,
        saved = saved,
        errors = errors,
        formError = formError,
        notice = notice,
    )

    /** The save action label, stating when the ticket will only sync later. */
    fun saveLabel(online: Boolean): String =
        if (online) "Save" else "Save — will sync later"

    /**
     * Validates a state: subject and body are required (blank ⇒ field error), and a severity
     * outside [SEVERITIES] is a validation error.
     */
    fun validate(state: CaptureTicketUiState): CaptureTicketFieldErrors {
        // Whitespace-only input counts as empty, so "   " gives the error.
        val subjectError = if (state.subject.trim().isEmpty()) "Enter a subject" else null
        val bodyError = if (state.body.trim().isEmpty()) "Enter a description" else null
        // toState always maps severity to a known id, so this only fails for a state built or
        // copied directly with another value.
        val severityError = if (state.severity in SEVERITIES.map { it.id }) null else "Select a severity"
        return CaptureTicketFieldErrors(subject = subjectError, body = bodyError, severity = severityError)
    }

    /**
     * Builds a submit-ready [TicketDraft] from a state, trimming the free-text fields. Returns
     * [Result.Err] with the first field error if [validate] fails.
     */
    fun toDraft(state: CaptureTicketUiState): Result<TicketDraft> {
        val errors = validate(state)
        if (errors.hasAny) {
            // Only one message is reported, picked in subject, body, severity order; with both
            // text fields blank the body error is dropped here.
            return Result.Err(
                AppError.Validation(
                    listOf(errors.subject, errors.body, errors.severity).first { it != null }!!,
                ),
            )
        }
        // Severity is passed on untrimmed because it has just been checked against SEVERITIES;
        // photoUris pass through unchanged.
        return Result.Ok(
            TicketDraft(
                subject = state.subject.trim(),
                body = state.body.trim(),
                severity = state.severity,
                photoUris = state.photoUris,
            ),
        )
    }
}
