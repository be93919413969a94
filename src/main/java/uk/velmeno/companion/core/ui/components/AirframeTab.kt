/*
 * Fixed set of main tabs, each pairing a display label with an outlined Material icon; entry order
 * sets each tab's ordinal and the order of entries.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Flight
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.Person
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's main tabs with their labels and icons. */
public enum class AirframeTab(public val label: String, public val icon: ImageVector) {
    Fleet("Fleet", Icons.Outlined.Flight),
    Logbook("Logbook", Icons.Outlined.MenuBook),
    /**
     * The label is singular while the constant name is plural, so labels and names differ here.
     */
    Syndicates("Syndicate", Icons.Outlined.Groups),
    People("People", Icons.Outlined.Person),
}
