package uk.velmeno.companion.syndicate

import java.time.LocalDate

// UI state for the "Record a partner expense" form. `aircraftReg` is populated from
// the nav argument; `receiptUri` is the string the screen surfaces from its
// photo-attach affordance. Online state is combined in from ConnectivityMonitor.
data class RecordSyndicateExpenseUiState(
    val aircraftReg: String = "",
    val description: String = "",
    val vendor: String = "",
    val amount: String = "",
    val spentAt: String = LocalDate.now().toString(),
    val category: String = "Operating",
    val notes: String = "",
    val receiptUri: String? = null,
    val online: Boolean = true,
    val saving: Boolean = false,
    val saved: Boolean = false,
    val error: String? = null,
)
