/*
 * Holds the syndicate income form's text fields and the online, saving, saved and error flags
 * shown by the screen.
 */
package uk.velmeno.companion.syndicate

import java.time.LocalDate

/**
 * Defaults give today's ISO date, the engine-fund type and an online state.
 */
data class RecordSyndicateIncomeUiState(
    val aircraftReg: String = "",
    val members: List<IncomeMemberOption> = emptyList(),
    val signatoryId: String = "",
    val contributionType: String = "engine-fund",
    val amount: String = "",
    val receivedAt: String = LocalDate.now().toString(),
    val notes: String = "",
    val online: Boolean = true,
    val saving: Boolean = false,
    val saved: Boolean = false,
    val error: String? = null,
)
