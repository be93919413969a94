package uk.velmeno.companion.resources

import androidx.compose.ui.graphics.vector.ImageVector

/** A quick-action tile in the sweep-up launcher. */
data class SweepUpTile(
    val id: String,
    val label: String,
    val icon: ImageVector,
    val onClick: () -> Unit,
)
