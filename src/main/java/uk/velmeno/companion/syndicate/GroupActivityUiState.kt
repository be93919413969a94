/*
 * Screen state for group activity: tenancy labels and an instruction flag, with defaults.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.billing.TenancyLabels

data class GroupActivityUiState(
    val labels: TenancyLabels = TenancyLabels(),
    val showInstruction: Boolean = false,
)
