/*
 * Renders the flight-logging step where the pilot must say whether the aircraft had an issue and,
 * if reporting one, enter its title, severity and details. It holds no form state. Every value
 * arrives as a parameter and every edit leaves through a callback, so the caller owns the choice,
 * the text, the severity and the error messages, and this code only reflects them. Two private
 * helpers do the drawing: IssueChoiceCard draws one selectable option, and SeverityPicker wraps a
 * dropdown whose only local state is whether its menu is open. The `enabled` flag reaches the
 * cards, both text fields and the picker, so one flag locks the whole form.
 */
package uk.velmeno.companion.logbook

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.core.ui.theme.colors

/**
 * The choice is matched against the literal keys "none" and "report". Any other value, such as an
 * empty string, leaves both cards unselected and hides the report form.
 */
@Composable
fun LogFlightIssueIntervention(
    aircraftLabel: String,
    choice: String,
    issueTitle: String,
    issueDescription: String,
    issueSeverity: String,
    issueSeverityLabel: String,
    severities: List<LogFlightSeverityOption>,
    issueError: String?,
    issueDescriptionError: String?,
    enabled: Boolean,
    onChoiceSelected: (String) -> Unit,
    onIssueTitleChange: (String) -> Unit,
    onIssueDescriptionChange: (String) -> Unit,
    onIssueSeveritySelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SectionHeader(title = "Aircraft condition")
        RecordCard {
            Text(
                "Before saving this flight for $aircraftLabel, confirm whether you identified or suspect " +
                    "any issue with the aircraft.",
                style = AirframeTheme.typography.body,
                color = AirframeTheme.colors.ink,
            )
            Text(
                "If you report a possible issue, every workspace member will see a warning banner when they sign in.",
                modifier = Modifier.padding(top = 8.dp),
                style = AirframeTheme.typography.caption,
                color = AirframeTheme.colors.muted,
            )
        }

        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // A click only sends the fixed key upward. The card's highlight is derived from
            // `choice`, so it changes only after the caller passes the new value back in.
            IssueChoiceCard(
                title = "No issues identified or suspected",
                body = "The aircraft appeared serviceable for this flight.",
                selected = choice == "none",
                toneKey = "good",
                enabled = enabled,
                onClick = { onChoiceSelected("none") },
            )
            IssueChoiceCard(
                title = "Issue identified or suspected",
                body = "Report what you observed so other members are alerted.",
                selected = choice == "report",
                toneKey = "warn",
                enabled = enabled,
                onClick = { onChoiceSelected("report") },
            )
        }
        // This message sits between the choice cards and the report form and is drawn whatever the
        // choice. Only the description field has its own error slot here, so any other problem can
        // only be shown through this line.
        if (issueError != null) {
            Text(
                issueError,
                style = AirframeTheme.typography.caption,
                color = AirframeTheme.colors.crit,
            )
        }

        // The report form leaves composition when the choice is anything but "report". The title
        // and description stay with the caller, so they reappear unchanged if the user switches
        // back to reporting.
        if (choice == "report") {
            RecordCard {
                AirframeTextField(
                    value = issueTitle,
                    onValueChange = onIssueTitleChange,
                    label = "Issue title",
                    enabled = enabled,
                    placeholder = "Brief summary, e.g. rough mag drop on run-up",
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Next,
                    ),
                )
                // The field shows the caller's `issueSeverityLabel` as given. It is not looked up
                // from `severities`, so the caller must keep the label in step with the chosen id.
                SeverityPicker(
                    label = issueSeverityLabel,
                    severities = severities,
                    selected = issueSeverity,
                    enabled = enabled,
                    onSelected = onIssueSeveritySelected,
                )
                // One nullable string drives both the error styling and the supporting text. For
                // example, a non-null "Required" turns the field to its error state and prints
                // that text beneath it.
                AirframeTextField(
                    value = issueDescription,
                    onValueChange = onIssueDescriptionChange,
                    label = "Issue details",
                    enabled = enabled,
                    isError = issueDescriptionError != null,
                    placeholder = "Describe what was observed, when, and any immediate actions taken.",
                    supportingText = issueDescriptionError,
                    singleLine = false,
                    minLines = 4,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Default,
                    ),
                )
            }
        }
    }
}

@Composable
private fun IssueChoiceCard(
    title: String,
    body: String,
    selected: Boolean,
    toneKey: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Keys other than "warn" fall back to the Good tone, so a misspelled key still draws a card
    // rather than failing.
    val tone = when (toneKey) {
        "warn" -> AirframeTone.Warn
        "good" -> AirframeTone.Good
        else -> AirframeTone.Good
    }
    val toneColors = tone.colors()
    // A selected card takes the tone's foreground for its border and the tone's background for its
    // fill. An unselected card uses the neutral line and surface colours, so only the chosen
    // option stands out.
    val border = if (selected) toneColors.fg else AirframeTheme.colors.line
    val background = if (selected) toneColors.bg else AirframeTheme.colors.surface
    // Clipping comes before the background so the fill follows the 16dp rounded corners.
    // `clickable` comes before the padding, so the whole card, padding included, is the tap
    // target.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(background)
            .border(1.dp, border, RoundedCornerShape(16.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(title, style = AirframeTheme.typography.bodyStrong, color = AirframeTheme.colors.ink)
        Text(
            text = body,
            modifier = Modifier.padding(top = 4.dp),
            style = AirframeTheme.typography.caption,
            color = AirframeTheme.colors.muted,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SeverityPicker(
    label: String,
    severities: List<LogFlightSeverityOption>,
    selected: String,
    enabled: Boolean,
    onSelected: (String) -> Unit,
) {
    // `remember` keeps the open or closed state across recompositions. A selection itself is never
    // stored here.
    var expanded by remember { mutableStateOf(false) }
    // Open and close requests are ignored while the form is disabled, so a locked form cannot open
    // the menu.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (enabled) expanded = it },
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
    ) {
        // Read-only field acting as the dropdown anchor; its value is set only via the menu.
        AirframeTextField(
            value = label,
            onValueChange = {},
            readOnly = true,
            enabled = enabled,
            label = "Severity",
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled),
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        )
        // Each item reports its id, not its label, and then closes the menu. The dismiss callback
        // also closes it when the user taps outside.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            severities.forEach { severity ->
                DropdownMenuItem(
                    text = { Text(severity.label) },
                    onClick = {
                        onSelected(severity.id)
                        expanded = false
                    },
                )
            }
        }
    }
}
