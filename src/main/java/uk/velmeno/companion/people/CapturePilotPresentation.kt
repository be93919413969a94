package uk.velmeno.companion.people

import java.time.LocalDate
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.local.entity.PilotConflictEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.repo.PilotDraft

/**
 * Builds and interprets the Capture / Edit Pilot state.
 *
 * Role choices are limited to [ROLES]; a role outside that list falls back to [ROLE_MEMBER].
 */
object CapturePilotPresentation {

    /** Role ids a pilot may hold. */
    val ROLES: List<CapturePilotRoleOption> = listOf(
        CapturePilotRoleOption(id = "member", label = "Member"),
        CapturePilotRoleOption(id = "P1", label = "P1"),
        CapturePilotRoleOption(id = "treasurer", label = "Treasurer"),
    )

    /**
     * Must match the ids in ROLES; ROLE_MEMBER is the fallback for unknown roles.
     */
    const val ROLE_MEMBER: String = "member"
    const val ROLE_P1: String = "P1"
    const val ROLE_TREASURER: String = "treasurer"

    /** Human-friendly save label that tells a member whether this reaches the server now or later. */
    fun saveLabel(online: Boolean): String = if (online) "Save" else "Save — will sync later"

    /** Label for keeping the local copy in a merge. */
    fun keepMineLabel(online: Boolean): String =
        if (online) "Keep mine — overwrite server" else "Keep mine — will sync later"

    /** Validates raw form input into per-field errors. */
    fun validate(state: CapturePilotUiState): CapturePilotFieldErrors {
        val name = if (state.name.trim().isEmpty()) "Enter a name" else null
        val email = if (!isEmail(state.email)) "Enter an email" else null
        val role = if (state.role in ROLES.map { it.id }) null else "Select a role"
        val licence = if (state.licence.trim().isEmpty()) "Enter a licence" else null
        // Medical expiry is optional. Blank passes, and only non-blank text that LocalDate
        // rejects, e.g. "2027-1-1", is an error.
        val medicalExpiry = if (state.medicalExpiry.trim().isNotEmpty() && parseDate(state.medicalExpiry.trim()) == null)
            "Use an ISO date (YYYY-MM-DD)" else null
        return CapturePilotFieldErrors(name, email, role, licence, medicalExpiry)
    }

    /**
     * Converts the state into a repository [PilotDraft]. A state carrying an active
     * [CapturePilotUiState.merge], an edit whose pilot is missing locally, or invalid fields
     * yield a [Result.Err] instead.
     */
    fun toDraft(state: CapturePilotUiState): Result<PilotDraft> {
        // Checked before validation, so an unresolved merge blocks saving even when every field is
        // valid.
        if (state.merge != null) {
            return Result.Err(AppError.Conflict("Confirm which copy to keep"))
        }
        if (state.isEdit && (state.missing || state.localId.isNullOrBlank())) {
            return Result.Err(AppError.Validation("Pilot not on this device"))
        }
        val errors = validate(state)
        if (errors.hasAny) {
            // Report the first field error in form order.
            val message = listOf(errors.name, errors.email, errors.role, errors.licence, errors.medicalExpiry)
                .first { it != null }!!
            return Result.Err(AppError.Validation(message))
        }
        return Result.Ok(
            PilotDraft(
                localId = state.localId,
                id = state.serverId,
                name = state.name.trim(),
                email = state.email.trim(),
                role = state.role,
                licence = state.licence.trim(),
                medicalExpiry = parseDate(state.medicalExpiry.trim()),
                version = state.version,
                photoUri = state.photoUri.trim(),
            ),
        )
    }

    /** Derives a merge panel from the local entity and the stored server copy. */
    fun toMerge(
        local: PilotEntity,
        server: PilotConflictEntity,
        online: Boolean,
    ) = CapturePilotMergeUi(
        local = snapshot("Your copy", local.version, local.name, local.email, local.role, local.licence, local.medicalExpiry),
        server = snapshot("Server copy", server.version, server.name, server.email, server.role, server.licence, server.medicalExpiry),
        keepMineLabel = keepMineLabel(online),
    )

    /**
     * Composes one screen state from domain inputs.
     */
    fun toState(
        isEdit: Boolean,
        localId: String?,
        pilot: PilotEntity?,
        conflict: PilotConflictEntity?,
        form: CapturePilotForm,
        online: Boolean,
        saving: Boolean = false,
        saved: Boolean = false,
        errors: CapturePilotFieldErrors = CapturePilotFieldErrors(),
        formError: String? = null,
        notice: String? = null,
    ): CapturePilotUiState {
        // An edit whose pilot no longer exists locally is reported as missing.
        if (isEdit && pilot == null) {
            // Only the edit flag, id and form error are carried; every other field keeps its
            // default.
            return CapturePilotUiState(
                missing = true,
                isEdit = true,
                localId = localId,
                formError = formError,
            )
        }

        // Once touched, the form's role wins even when null, so a cleared choice is not refilled
        // from the pilot. Any id outside ROLES becomes ROLE_MEMBER, which keeps the ROLES.first
        // lookup below from throwing.
        val role = (if (form.touched) form.role else form.role ?: pilot?.role)
            ?.takeIf { it in ROLES.map { option -> option.id } }
            ?: ROLE_MEMBER
        // A merge needs both copies, and its presence makes toDraft refuse to save.
        val merge = if (pilot != null && conflict != null) {
            toMerge(pilot, conflict, online)
        } else {
            null
        }

        return CapturePilotUiState(
            loading = false,
            isEdit = isEdit,
            missing = false,
            merge = merge,
            name = field(form.touched, form.name, pilot?.name),
            email = field(form.touched, form.email, pilot?.email),
            role = role,
            roleLabel = ROLES.first { it.id == role }.label,
            roles = ROLES,
            licence = field(form.touched, form.licence, pilot?.licence),
            medicalExpiry = field(form.touched, form.medicalExpiry, pilot?.medicalExpiry ?: ""),
            photoUri = field(form.touched, form.photoUri, pilot?.photoUri),
            version = pilot?.version ?: 0,
            serverId = pilot?.id,
            localId = localId ?: pilot?.localId,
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
     * Touched forms keep empty values as typed. Untouched ones fill only empty fields from the
     * entity.
     */
    private fun field(touched: Boolean, formValue: String, entityValue: String?): String =
        if (touched) formValue else formValue.ifEmpty { entityValue ?: "" }

    private fun snapshot(
        heading: String,
        version: Int,
        name: String,
        email: String,
        role: String,
        licence: String,
        medicalExpiry: String?,
    ) = CapturePilotSnapshotUi(
        heading = heading,
        versionLabel = "Version $version",
        name = name.ifBlank { "—" },
        email = email.ifBlank { "—" },
        role = ROLES.firstOrNull { it.id == role }?.label ?: PeoplePresentation.displayLabel(role, "Member"),
        licence = licence.ifBlank { "—" },
        medicalExpiry = medicalExpiry?.takeIf { it.isNotBlank() } ?: "—",
    )

    /** Parses an ISO `YYYY-MM-DD` date to canonical ISO, or null on blank/invalid. */
    fun parseDate(raw: String): String? =
        if (raw.isBlank()) null else runCatching { LocalDate.parse(raw.trim()).toString() }.getOrNull()

    fun isEmail(raw: String): Boolean {
        val value = raw.trim()
        val at = value.indexOf('@')
        if (at <= 0 || value.indexOf('.', startIndex = at).let { it <= at + 1 }) return false
        return !value.endsWith('.')
    }
}
