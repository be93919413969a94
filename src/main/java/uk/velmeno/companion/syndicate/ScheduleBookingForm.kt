/*
 * Renders a stateless booking form from a ScheduleUiState snapshot and hands every edit back
 * through the caller's callbacks instead of changing any state itself. From top to bottom in one
 * column it shows start and end date and time, an optional wet/dry hire choice, the purpose with a
 * free-text follow-up for "Other", notes, a bounded passenger list and a safety-briefing checkbox.
 * A single enabled flag gates all inputs. The private PurposeDropdown keeps only its open/closed
 * flag locally and reports the chosen option upward.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.AirframeDateField
import uk.velmeno.companion.core.ui.components.AirframeScrollTimePicker
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * Upper bound on passenger rows. The "Add passenger" button is disabled once the list reaches this
 * size, so with 20 names the form offers no way to add another row.
 */
internal const val MAX_AIRCRAFT_RESERVATION_PASSENGERS: Int = 20

/**
 * Attestation text shown word for word beside the safety-briefing checkbox.
 */
internal const val PASSENGER_SAFETY_BRIEFING_ATTESTATION: String =
    "I confirm that I will, or have, ensured all passengers on this flight have been briefed on airfield safety and the risks of flight."

/**
 * The booking form: the booker picks start/end via [AirframeDateField] +
 * [AirframeScrollTimePicker], optionally a wet/dry hire basis, a booking
 * purpose ([AircraftBookingPurposes]) and free-text notes, then records
 * passenger names and confirms the passenger safety-briefing attestation.
 *
 * All fields are enabled/disabled at once via [enabled].
 */
@Composable
fun ScheduleBookingForm(
    state: ScheduleUiState,
    onStartDateChange: (Long) -> Unit,
    onStartTimeChange: (hour: Int, minute: Int) -> Unit,
    onEndDateChange: (Long) -> Unit,
    onEndTimeChange: (hour: Int, minute: Int) -> Unit,
    onPurposeChange: (String) -> Unit,
    onPurposeCustomChange: (String) -> Unit,
    onNotesChange: (String) -> Unit,
    onPassengerNameChange: (index: Int, name: String) -> Unit,
    onAddPassenger: () -> Unit,
    onRemovePassenger: (index: Int) -> Unit,
    onSafetyBriefedChange: (Boolean) -> Unit,
    onHireBasisChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = AirframeTheme.colors
    val typography = AirframeTheme.typography

    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Start", color = colors.ink, style = typography.bodyStrong)
        AirframeDateField(
            dateMillis = state.startDateMillis,
            onDateSelected = onStartDateChange,
            label = "Date",
            enabled = enabled,
            required = true,
        )
        // The time picker takes no enabled parameter, so these lambdas check enabled themselves.
        // Each change also re-sends the half that did not change, read from state. For example,
        // scrolling the hour to 9 while startMinute is 30 calls onStartTimeChange(9, 30).
        AirframeScrollTimePicker(
            hour = state.startHour,
            minute = state.startMinute,
            onHourChange = { hour -> if (enabled) onStartTimeChange(hour, state.startMinute) },
            onMinuteChange = { minute -> if (enabled) onStartTimeChange(state.startHour, minute) },
        )

        Text("End", color = colors.ink, style = typography.bodyStrong)
        AirframeDateField(
            dateMillis = state.endDateMillis,
            onDateSelected = onEndDateChange,
            label = "Date",
            enabled = enabled,
            required = true,
        )
        // Same pattern for the end time. Each callback combines the new hour or minute with the
        // current value of the other taken from state.
        AirframeScrollTimePicker(
            hour = state.endHour,
            minute = state.endMinute,
            onHourChange = { hour -> if (enabled) onEndTimeChange(hour, state.endMinute) },
            onMinuteChange = { minute -> if (enabled) onEndTimeChange(state.endHour, minute) },
        )

        // Wet/dry hire choice, only shown when the syndicate lets members choose.
        if (state.memberHireChoiceEnabled) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Hire basis", color = colors.ink, style = typography.bodyStrong)
                Text(
                    "Your syndicate asks you to choose wet or dry hire for this booking.",
                    color = colors.muted,
                    style = typography.caption,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The first element of each pair is the value sent to onHireBasisChange and
                    // compared with state.hireBasis; the second is the visible label. A hireBasis
                    // that matches neither value, such as a blank one, leaves both pills Neutral.
                    listOf("wet" to "Wet hire", "dry" to "Dry hire").forEach { (value, label) ->
                        val selected = state.hireBasis == value
                        Pill(
                            text = label,
                            tone = if (selected) AirframeTone.Good else AirframeTone.Neutral,
                            // Whole pill is the tap target.
                            modifier = Modifier.selectable(
                                selected = selected,
                                enabled = enabled,
                                onClick = { onHireBasisChange(value) },
                            ),
                        )
                    }
                }
            }
        }

        // The purpose can only be set through the dropdown, which offers just the entries in
        // AircraftBookingPurposes.options.
        PurposeDropdown(
            selected = state.purpose,
            onSelected = onPurposeChange,
            enabled = enabled,
        )
        // The custom field appears only on an exact, case-sensitive match with "Other". Choosing
        // another purpose hides the field, but this composable leaves purposeCustom in state
        // unchanged.
        if (state.purpose == "Other") {
            AirframeTextField(
                value = state.purposeCustom,
                onValueChange = onPurposeCustomChange,
                label = "Describe purpose",
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
            )
        }
        // Multi-line notes field that starts at three lines high.
        AirframeTextField(
            value = state.notes,
            onValueChange = onNotesChange,
            label = "Notes",
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            singleLine = false,
            minLines = 3,
        )

        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("Passengers", color = colors.ink, style = typography.bodyStrong)
            Text(
                "Record the names of any passengers carried on this flight " +
                    "(syndicate hire or club/school aircraft booking).",
                color = colors.muted,
                style = typography.caption,
            )
            // Draws one row per entry. The captured index sends edits and removals to the right
            // position in passengerNames. Only the first row carries a label; later rows rely on
            // the placeholder.
            state.passengerNames.forEachIndexed { index, name ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AirframeTextField(
                        value = name,
                        onValueChange = { newName -> onPassengerNameChange(index, newName) },
                        label = if (index == 0) "Passenger name" else null,
                        placeholder = "Full name",
                        modifier = Modifier.weight(1f),
                        enabled = enabled,
                    )
                    // Remove is hidden when only one row remains, so the form never offers to
                    // empty the list. If passengerNames is empty, no rows are drawn at all.
                    if (state.passengerNames.size > 1) {
                        SecondaryButton(
                            text = "Remove",
                            onClick = { onRemovePassenger(index) },
                            enabled = enabled,
                        )
                    }
                }
            }
            // Enabled only while the form is enabled and there are fewer than
            // MAX_AIRCRAFT_RESERVATION_PASSENGERS names. For example, 19 names allows one more,
            // while 20 disables the button.
            SecondaryButton(
                text = "Add passenger",
                onClick = onAddPassenger,
                enabled = enabled &&
                    state.passengerNames.size < MAX_AIRCRAFT_RESERVATION_PASSENGERS,
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The checkbox is fully controlled by state. A tap reports the new value through
            // onSafetyBriefedChange, and the tick only changes once the caller updates
            // passengersSafetyBriefedConfirmed.
            Checkbox(
                checked = state.passengersSafetyBriefedConfirmed,
                onCheckedChange = onSafetyBriefedChange,
                enabled = enabled,
                colors = CheckboxDefaults.colors(
                    checkedColor = colors.brand,
                    uncheckedColor = colors.line,
                ),
            )
            // The row aligns its children to the top, so the top padding moves the text down to
            // line up with the checkbox.
            Text(
                PASSENGER_SAFETY_BRIEFING_ATTESTATION,
                color = colors.ink2,
                style = typography.body,
                modifier = Modifier.padding(top = 12.dp),
            )
        }
    }
}

/** The purpose selector: an [ExposedDropdownMenuBox] wrapping [AirframeTextField]
 *  (read-only) + a Material3 dropdown menu listing [AircraftBookingPurposes.options]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PurposeDropdown(
    selected: String,
    onSelected: (String) -> Unit,
    enabled: Boolean,
) {
    // The open/closed flag lives only in this composable. It is remembered across recompositions
    // and is not part of ScheduleUiState.
    var expanded by remember { mutableStateOf(false) }
    // A blank selection, whether empty or whitespace only, shows the prompt "Select purpose"
    // instead.
    val displayText = selected.ifBlank { "Select purpose" }

    // Taps toggle the menu only while the form is enabled; when it is disabled, taps are ignored.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (enabled) expanded = !expanded },
    ) {
        // The field is read-only with a no-op onValueChange, so it only displays the current
        // selection. The PrimaryNotEditable menuAnchor makes the whole field the target that opens
        // the menu, and only while enabled.
        AirframeTextField(
            value = displayText,
            onValueChange = {},
            readOnly = true,
            label = "Purpose",
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled = enabled),
            enabled = enabled,
        )
        // Dismissing the menu, for example by tapping outside it, closes the menu without changing
        // the selection.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Choosing an option first reports it through onSelected, then closes the menu.
            AircraftBookingPurposes.options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option, style = AirframeTheme.typography.body) },
                    onClick = {
                        onSelected(option)
                        expanded = false
                    },
                )
            }
        }
    }
}
