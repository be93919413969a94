/*
 * Shows a read-only dropdown for choosing one aircraft, and reports the chosen aircraft's id
 * through a callback, while the caller holds the selected id. The field shows the matching
 * aircraft as registration and type, and the menu lists every aircraft in that same form. Picking
 * an entry calls the callback and closes the menu.
 */
package uk.velmeno.companion.resources

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.local.entity.AircraftEntity

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AircraftPicker(
    label: String,
    aircraft: List<AircraftEntity>,
    selectedId: String,
    onSelected: (String) -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // Only the open or closed state lives here; the selection is read again from selectedId on
    // each recomposition.
    var expanded by remember { mutableStateOf(false) }
    // If ids repeat, the first matching aircraft is the one displayed.
    val selected = aircraft.firstOrNull { it.id == selectedId }
    // An id with no matching aircraft is still shown as its raw text, for example "A12". A blank
    // id shows nothing.
    val display = selected?.let { "${it.reg} · ${it.type}" } ?: if (selectedId.isBlank()) "" else selectedId

    // Expand requests are ignored while disabled or when the list is empty, which matches the
    // enabled flag given to the anchor below.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (enabled && aircraft.isNotEmpty()) expanded = it },
        modifier = modifier,
    ) {
        AirframeTextField(
            value = display,
            onValueChange = {},
            label = label,
            placeholder = if (aircraft.isEmpty()) "No aircraft on device" else "Select aircraft",
            readOnly = true,
            enabled = enabled && aircraft.isNotEmpty(),
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled && aircraft.isNotEmpty()),
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
        )
        // Dismissing the menu closes it without calling onSelected, so the selection stays as it
        // was.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            aircraft.forEach { ac ->
                DropdownMenuItem(
                    text = {
                        Text("${ac.reg} · ${ac.type}", style = AirframeTheme.typography.body)
                    },
                    onClick = {
                        onSelected(ac.id)
                        expanded = false
                    },
                )
            }
        }
    }
}
