package uk.velmeno.companion.logbook

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.theme.AirframeTheme

// Draws a "Browse by year" dropdown with an optional caption, and lets the user pick a year.
@Composable
private fun YearPicker(
    years: List<LogbookYearOptionUi>,
    caption: String?,
    onYearSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // If no option is flagged selected, the first year is shown, and with an empty list the field
    // is blank.
    val selected = years.firstOrNull { it.selected } ?: years.firstOrNull()
    var expanded by remember { mutableStateOf(false) }

    Column(modifier) {
        Text("Browse by year", color = colors.muted, style = AirframeTheme.typography.caption)
        Spacer(modifier = Modifier.height(8.dp))
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = !expanded },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The field is read-only and ignores edits, and PrimaryNotEditable makes a tap open
            // the menu rather than a keyboard.
            AirframeTextField(
                value = selected?.label.orEmpty(),
                onValueChange = {},
                modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
                label = "Year",
                readOnly = true,
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                },
            )
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
            ) {
                // Picking a year only reports it and closes the menu; the field changes only once
                // the caller marks that year selected in years.
                years.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(option.label) },
                        onClick = {
                            onYearSelected(option.year)
                            expanded = false
                        },
                        contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding,
                    )
                }
            }
        }
        // The spacer sits inside the null check, so no gap is left when there is no caption.
        caption?.let {
            Spacer(modifier = Modifier.height(8.dp))
            Text(it, color = colors.muted, style = AirframeTheme.typography.caption)
        }
    }
}
