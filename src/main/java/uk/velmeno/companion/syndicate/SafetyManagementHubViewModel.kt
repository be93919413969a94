/*
 * Turns the repository's safety issues and a private form state into one screen state, and handles
 * logging and syncing issues. Each change to either source rebuilds the whole
 * SafetyManagementHubUiState through combine. Dialog and input handlers only edit the form flow.
 * submitIssue and onSyncNow run in viewModelScope and report progress through the saving and
 * syncing flags.
 */
package uk.velmeno.companion.syndicate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.SafetyIssueEntity
import uk.velmeno.companion.data.repo.SafetyIssueDraft
import uk.velmeno.companion.data.repo.SafetyRepository
import uk.velmeno.companion.data.repo.SupportRepository

@HiltViewModel
class SafetyManagementHubViewModel @Inject constructor(
    private val safetyRepository: SafetyRepository,
    private val supportRepository: SupportRepository
) : ViewModel() {

    /**
     * Holds the dialog inputs and the progress flags; error holds a message, and an empty string
     * means no error.
     */
    private data class SafetyFormState(
        val showDialog: Boolean = false,
        val title: String = "",
        val description: String = "",
        val location: String = "",
        val priority: String = "medium",
        val error: String = "",
        val saving: Boolean = false,
        val syncing: Boolean = false
    )

    private val form = MutableStateFlow(SafetyFormState())

    /**
     * Shows the default SafetyManagementHubUiState until both flows have emitted, and keeps
     * collecting for 5 seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<SafetyManagementHubUiState> =
        combine(
            safetyRepository.observeIssues(),
            form
        ) { issues, formState ->
            val rows = issues.map { it.toRow() }
            /**
             * openCount counts rows whose stage is not "closed" in any letter case; for stages
             * logged, Closed and blank (which shows as logged), it is 2.
             */
            SafetyManagementHubUiState(
                false,
                issues = rows,
                openCount = rows.count { !it.stage.equals("closed", ignoreCase = true) },
                showLogDialog = formState.showDialog,
                titleInput = formState.title,
                descriptionInput = formState.description,
                locationInput = formState.location,
                priorityInput = formState.priority,
                error = formState.error,
                saving = formState.saving,
                syncing = formState.syncing
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SafetyManagementHubUiState())

    fun onSyncNow() {
        viewModelScope.launch {
            form.update { it.copy(syncing = true) }
            // runCatching swallows any failure from the sync request, so the next line always
            // clears syncing.
            runCatching { supportRepository.requestSyncNow() }
            form.update { it.copy(syncing = false) }
        }
    }

    fun openLogDialog() {
        // Reopening starts from blank inputs and medium priority, so text left from an earlier
        // dialog is not kept.
        form.update { it.copy(showDialog = true, error = "", title = "", description = "", location = "", priority = "medium") }
    }

    fun dismissLogDialog() {
        form.update { it.copy(showDialog = false, error = "") }
    }

    /**
     * Editing the title or description clears a shown error; editing the location or priority
     * leaves it.
     */
    fun onTitleChange(value: String) = form.update { it.copy(title = value, error = "") }
    fun onDescriptionChange(value: String) = form.update { it.copy(description = value, error = "") }
    fun onLocationChange(value: String) = form.update { it.copy(location = value) }
    fun onPriorityChange(value: String) = form.update { it.copy(priority = value) }

    fun submitIssue() {
        // The draft uses inputs read at tap time, so edits made while saving are not sent.
        val snapshot = form.value
        viewModelScope.launch {
            form.update { it.copy(error = "", saving = true) }
            val result = safetyRepository.enqueueIssue(
                SafetyIssueDraft(
                    title = snapshot.title,
                    description = snapshot.description,
                    priority = snapshot.priority,
                    location = snapshot.location
                )
            )
            when (result) {
                is Result.Ok -> form.update { it.copy(showDialog = false, saving = false) }
                is Result.Err -> {
                    val error = result.error
                    // A validation error shows its own message; any other error shows its message,
                    // or a fixed text when that message is null, and the dialog stays open.
                    val message = if (error is AppError.Validation) error.message else (error.message ?: "Could not save the safety issue.")
                    form.update { it.copy(error = message, saving = false) }
                }
            }
        }
    }

    /**
     * Blank title, stage or priority get display defaults, and an issue counts as pending until
     * its sync state is SYNCED.
     */
    private fun SafetyIssueEntity.toRow(): SafetyIssueRowUi = SafetyIssueRowUi(
        localId = localId,
        title = title.ifBlank { "Untitled issue" },
        stage = workflowStage.ifBlank { "logged" },
        priority = priority.ifBlank { "medium" },
        reportedAt = reportedAt,
        pending = syncState != SyncState.SYNCED
    )
}
