package uk.velmeno.companion.resources

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

// --- dialog state combine -------------------------------------------------------------

// Combines the nine dialog signals, in order, into the full sheet state.
@Suppress("UNCHECKED_CAST")
internal fun saleListingDialogState(vararg flows: Flow<Any?>): Flow<SaleListingDialogState> =
    combine(*flows) { values ->
        SaleListingDialogState(
            values[0] as Boolean,
            values[1] as String?,
            values[2] as Boolean,
            values[3] as SaleListingForm,
            values[4] as String?,
            values[5] as String?,
            values[6] as String,
            values[7] as String,
            values[8] as List<String>,
        )
    }
