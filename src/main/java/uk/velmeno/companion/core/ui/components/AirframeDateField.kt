/*
 * Shows a date, held as epoch millis at local midnight, in a read-only outlined field and opens a
 * Material 3 date picker dialog when the field is tapped. A tap on the surrounding Box sets a
 * remembered flag. The dialog starts from the current value, and on confirm the two helpers at the
 * end turn the picked UTC day back into local-midnight millis for onDateSelected. The caller owns
 * the value, so a new choice appears only once the caller passes the new millis back in.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * The pattern gives an abbreviated weekday, an unpadded day of month, an abbreviated month and a
 * four-digit year, with names taken from the default locale.
 */
private val displayDateFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("EEE d MMM yyyy")

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AirframeDateField(
    label: String,
    dateMillis: Long?,
    onDateSelected: (Long) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    required: Boolean = false,
) {
    val colors = AirframeTheme.colors
    val typography = AirframeTheme.typography
    var showDatePicker by remember { mutableStateOf(false) }
    // A null dateMillis gives an empty string, which lets the placeholder show instead. The
    // conversion uses the system zone, as localDateFromMillis does.
    val displayText = dateMillis
        ?.let { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate().format(displayDateFormatter) }
        .orEmpty()
    // The asterisk goes into both the visible label and the Box's content description, so screen
    // readers also hear that the field is required.
    val labelText = if (required) "$label *" else label
    Box(
        modifier = modifier
            .fillMaxWidth()
            .semantics {
                // The description sits on the Box because the inner field is disabled and the
                // calendar icon's description is null, so the Box is the element that announces
                // the field and takes the tap.
                contentDescription = labelText
            }
            .clickable(enabled = enabled) { showDatePicker = true },
    ) {
        // The field itself is disabled so that taps reach the clickable Box.
        OutlinedTextField(
            value = displayText,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            readOnly = true,
            textStyle = typography.body,
            label = { Text(labelText, style = typography.caption) },
            placeholder = { Text("Tap to open calendar", color = colors.muted, style = typography.body) },
            trailingIcon = {
                Icon(
                    imageVector = Icons.Outlined.CalendarMonth,
                    contentDescription = null,
                    tint = if (enabled) colors.brand else colors.muted,
                )
            },
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = colors.ink,
                unfocusedTextColor = colors.ink,
                disabledTextColor = if (enabled) colors.ink else colors.muted,
                focusedContainerColor = colors.surface,
                unfocusedContainerColor = colors.surface,
                disabledContainerColor = colors.surface,
                focusedBorderColor = colors.brand,
                unfocusedBorderColor = colors.line,
                disabledBorderColor = colors.line,
                focusedLabelColor = colors.brand,
                unfocusedLabelColor = colors.muted,
                disabledLabelColor = colors.muted,
            ),
        )
    }

    if (showDatePicker) {
        // The state is created only while the dialog is shown, so each opening starts from the
        // current dateMillis (or today) and a cancelled choice is not kept. The picker counts days
        // from UTC midnight while dateMillis is a local midnight, so both ways go through the date.
        val pickerState = rememberDatePickerState(initialSelectedDateMillis = (localDateFromMillis(dateMillis) ?: LocalDate.now()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
        // Dismissing the dialog by tapping outside or pressing back only clears the flag, like
        // Cancel, so onDateSelected is not called.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        pickerState.selectedDateMillis?.let { onDateSelected(millisFromLocalDate(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate())) }
                        showDatePicker = false
                    },
                ) {
                    Text(AirframeTextFormat.titleCase("OK"), color = colors.brand)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDatePicker = false }) {
                    Text(AirframeTextFormat.titleCase("Cancel"), color = colors.muted)
                }
            },
        ) {
            DatePicker(state = pickerState)
        }
    }
}

/**
 * Reads the millis in the system zone and keeps only the calendar date, so any time of day is
 * dropped. Null input gives null, which the dialog turns into today.
 */
fun localDateFromMillis(millis: Long?): LocalDate? =
    millis?.let { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate() }

/**
 * Returns the first instant of the date in the system zone. For example, in a zone at UTC+1 this
 * is 23:00 UTC on the previous day, which is 3,600,000 ms before that date's UTC midnight. This
 * offset is why the dialog converts through LocalDate and does not pass the picker's millis
 * straight on.
 */
fun millisFromLocalDate(date: LocalDate): Long =
    date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
