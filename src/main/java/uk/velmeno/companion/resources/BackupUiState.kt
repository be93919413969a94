package uk.velmeno.companion.resources

import android.net.Uri
import uk.velmeno.companion.data.local.entity.PilotEntity

/** UI state for the backup screen. */
data class BackupUiState(
    /** Whether the download action is available. */
    val canDownload: Boolean = true,
    val isOfflineWorkspace: Boolean = false,
    /** Pilots that can be picked for the backup. */
    val pilots: List<PilotEntity> = emptyList(),
    val selectedPilotId: String = "",
    val busy: Boolean = false,
    val statusText: String? = null,
    val message: String? = null,
    val isError: Boolean = false,
    /** Path of the last saved backup, if any. */
    val lastSavedPath: String? = null,
    /** When set, a share chooser is raised for this URI. */
    val shareUri: Uri? = null,
    val shareMimeType: String? = null,
    val shareFilename: String? = null,
)
