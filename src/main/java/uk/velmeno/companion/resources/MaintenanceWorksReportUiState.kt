/*
 * Describes the report screen states: Loading until data arrives, then Ready, which holds minor
 * and major modifications with their counts, a locked count, and an optional busy flag, message
 * and share Uri.
 */
package uk.velmeno.companion.resources

import android.net.Uri
import uk.velmeno.companion.data.local.entity.ModificationEntity

sealed interface MaintenanceWorksReportUiState {

    data object Loading : MaintenanceWorksReportUiState

    data class Ready(
        val aircraftId: String,
        val minor: List<ModificationEntity>,
        val major: List<ModificationEntity>,
        val minorCount: Int,
        val majorCount: Int,
        val lockedCount: Int,
        val busy: Boolean = false,
        val message: String? = null,
        val shareUri: Uri? = null,
    ) : MaintenanceWorksReportUiState
}
