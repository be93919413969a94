/*
 * Groups the background, value, label and foot colours for one hangar cell.
 */
package uk.velmeno.companion.fleet

import androidx.compose.ui.graphics.Color

internal data class HangarCellPalette(
    val background: Color,
    val value: Color,
    val label: Color,
    val foot: Color,
)
