/*
 * Backs a settings screen by merging stored account, workspace, theme, billing and settings
 * streams with in-memory edits into one observable UI state. Init loads the governing authority
 * list and then the tenant members once. Edit handlers write only the draft flows, and save
 * handlers read the merged state and pass values to the repository through runSave. A blank draft
 * shows the saved value, so each field shows stored data until the user types.
 */
package uk.velmeno.companion.resources

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.data.billing.BillingRepository
import uk.velmeno.companion.data.preferences.ThemeMode
import uk.velmeno.companion.data.preferences.ThemePreferences
import uk.velmeno.companion.data.remote.dto.TenantMemberDto
import uk.velmeno.companion.data.repo.SettingsRepository
import uk.velmeno.companion.data.workspace.WorkspaceRepository

@HiltViewModel
class SettingsViewModel @Inject constructor(
    authRepository: AuthRepository,
    workspaceRepository: WorkspaceRepository,
    billingRepository: BillingRepository,
    private val settingsRepository: SettingsRepository,
    private val themePreferences: ThemePreferences,
) : ViewModel() {
    private val authorities = MutableStateFlow<List<String>>(emptyList())
    /**
     * A blank value means no draft, and uiState then shows the saved authority instead.
     */
    private val selectedAuthority = MutableStateFlow("")
    /**
     * Holds digits only, because the change handler strips every other character; the hours draft
     * below works the same way.
     */
    private val reminderDays = MutableStateFlow("")
    private val reminderHours = MutableStateFlow("")
    private val members = MutableStateFlow<List<TenantMemberDto>>(emptyList())
    /**
     * True while a runSave action runs; runSave drops any new save started during that time.
     */
    private val busy = MutableStateFlow(false)
    /**
     * Text of the latest save outcome, null until a save finishes.
     */
    private val message = MutableStateFlow<String?>(null)

    /**
     * Gathers the five persisted streams into one value so uiState can combine it with the drafts
     * and flags.
     */
    private data class BaseSettings(
        val email: String,
        val workspaceName: String,
        val themeLabel: String,
        val savedAuthority: String,
        val savedReminderDays: String,
        val savedReminderHours: String,
        val isOwner: Boolean,
    )

    /**
     * Gathers the user's edits and the lists loaded by init into one value.
     */
    private data class DraftSettings(
        val authorities: List<String>,
        val authorityDraft: String,
        val daysDraft: String,
        val hoursDraft: String,
        val members: List<TenantMemberDto>,
    )

    init {
        viewModelScope.launch {
            when (val result = settingsRepository.listGoverningAuthorities()) {
                is Result.Ok -> {
                    val choice = result.value
                    // Without an explicit enabled list, fall back to the authorities marked available
                    val enabled = choice.enabled.ifEmpty {
                        // Example: enabled empty and availability {A=true, B=false} gives [A]; the
                        // result is then sorted alphabetically.
                        choice.availability.filterValues { it }.keys.toList()
                    }.sorted()
                    authorities.value = enabled
                }
                is Result.Err -> Unit
            }
            refreshMembers()
        }
    }

    private val baseSettings: Flow<BaseSettings> = combine(
        authRepository.session,
        workspaceRepository.name,
        themePreferences.mode,
        settingsRepository.observeSettings(),
        billingRepository.cache,
    ) { session, workspaceName, themeMode, settings, billingCache ->
        BaseSettings(
            email = session?.email.orEmpty(),
            workspaceName = workspaceName,
            themeLabel = themeMode.toLabel(),
            savedAuthority = settings?.authority.orEmpty(),
            savedReminderDays = settings?.reminderDays?.toString() ?: "45",
            savedReminderHours = settings?.reminderHours?.toString() ?: "10",
            isOwner = billingCache?.userRole.equals("owner", ignoreCase = true),
        )
    }

    private val draftSettings: Flow<DraftSettings> = combine(
        authorities,
        selectedAuthority,
        reminderDays,
        reminderHours,
        members,
    ) { currentAuthorities, authorityDraft, daysDraft, hoursDraft, currentMembers ->
        DraftSettings(
            authorities = currentAuthorities,
            authorityDraft = authorityDraft,
            daysDraft = daysDraft,
            hoursDraft = hoursDraft,
            members = currentMembers,
        )
    }

    val uiState: StateFlow<SettingsUiState> = combine(
        baseSettings,
        draftSettings,
        busy,
        message,
    ) { base, draft, isBusy, messageText ->
        SettingsUiState(
            email = base.email,
            workspaceName = base.workspaceName,
            themeLabel = base.themeLabel,
            authorities = draft.authorities,
            selectedAuthority = draft.authorityDraft.ifBlank { base.savedAuthority },
            reminderDays = draft.daysDraft.ifBlank { base.savedReminderDays },
            reminderHours = draft.hoursDraft.ifBlank { base.savedReminderHours },
            members = draft.members,
            isOwner = base.isOwner,
            busy = isBusy,
            message = messageText,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SettingsUiState())

    fun onToggleTheme() {
        viewModelScope.launch { themePreferences.toggle() }
    }

    fun onAuthoritySelected(value: String) {
        selectedAuthority.value = value
    }

    fun onReminderDaysChange(value: String) {
        reminderDays.value = value.filter { it.isDigit() }
    }

    fun onReminderHoursChange(value: String) {
        reminderHours.value = value.filter { it.isDigit() }
    }

    fun onSaveAuthority() {
        // Reads the merged value, so an untouched field saves the stored authority as shown.
        val value = uiState.value.selectedAuthority
        if (value.isBlank()) return
        runSave("Authority saved") { settingsRepository.updateAuthority(value) }
    }

    fun onSaveReminders() {
        // An empty field or a digit string too large for Int gives null, and the save is skipped
        // with no message; for example "99999999999" is not saved.
        val days = uiState.value.reminderDays.toIntOrNull() ?: return
        val hours = uiState.value.reminderHours.toIntOrNull() ?: return
        runSave("Reminders saved") { settingsRepository.updateReminders(days, hours) }
    }

    fun onRemoveMember(userId: String) {
        // The list is refreshed once the removal has answered, so it no longer shows the member.
        runSave("Member removed") { settingsRepository.removeTenantMember(userId).also { refreshMembers() } }
    }

    private fun runSave(successMessage: String, action: suspend () -> Result<*>) {
        // The check runs before launching, so a second tap during a save starts nothing.
        if (busy.value) return
        viewModelScope.launch {
            busy.value = true
            when (val result = action()) {
                is Result.Ok -> message.value = successMessage
                is Result.Err -> message.value = result.error.message ?: "Save failed"
            }
            // Reset after either outcome, so the next save can run.
            busy.value = false
        }
    }

    private suspend fun refreshMembers() {
        // On failure the previous member list is kept.
        when (val result = settingsRepository.listTenantMembers()) {
            is Result.Ok -> members.value = result.value
            is Result.Err -> Unit
        }
    }

    /**
     * Maps the stored mode to the text shown on screen.
     */
    private fun ThemeMode.toLabel(): String = when (this) {
        ThemeMode.Light -> "Light"
        ThemeMode.Dark -> "Dark"
        ThemeMode.System -> "System"
    }
}
