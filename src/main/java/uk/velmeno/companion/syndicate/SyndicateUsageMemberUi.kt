package uk.velmeno.companion.syndicate

import androidx.compose.runtime.Immutable

/**
 * One member row in the usage list. [key] identifies the row for list item keying.
 */
@Immutable
data class SyndicateUsageMemberUi(
    val key: String,
    val name: String,
    val hoursYtd: String,
    val fleetShareLabel: String,
    val barFraction: Float,
    val roleLabel: String,
    val minHours: String,
    /** The member's photo URI; empty when unset. */
    val photoUri: String = "",
)
