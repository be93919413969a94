package uk.velmeno.companion.syndicate

import androidx.compose.runtime.MutableState

/** Dispatches a hub-tile tap to its destination, or opens the group picker when there is more than one group. */
internal fun onHubAction(
    onOpenGroupActivity: () -> Unit,
    onOpenFleet: () -> Unit,
    onOpenFinanceTasks: (SyndicateCardUi) -> Unit,
    onOpenOperatingAccounts: (SyndicateCardUi) -> Unit,
    state: SyndicateUiState,
    pickerAction: MutableState<SyndicateQuickAction?>,
    action: SyndicateHubAction,
) {
    when (action) {
        // Group activity and aircraft tiles need no group choice, so they navigate straight away.
        SyndicateHubAction.GroupActivity -> onOpenGroupActivity()
        SyndicateHubAction.Aircraft -> onOpenFleet()
        SyndicateHubAction.Finances -> {
            // Loading and Empty count as zero groups, so the picker opens; only exactly one group
            // skips it.
            val groups = (state as? SyndicateUiState.Ready)?.groups.orEmpty()
            if (groups.size == 1) onOpenFinanceTasks(groups.first()) else pickerAction.value = SyndicateQuickAction.OpenFinanceTasks
        }
        SyndicateHubAction.OperatingAccounts -> {
            // A single group opens directly; otherwise the picker lets the user choose.
            val groups = (state as? SyndicateUiState.Ready)?.groups.orEmpty()
            if (groups.size == 1) onOpenOperatingAccounts(groups.first()) else pickerAction.value = SyndicateQuickAction.OpenOperatingAccounts
        }
    }
}
