/*
 * Renders the passenger and cost-sharing part of a flight log form as a stateless Compose section.
 * The only state it keeps is a remembered file-picker launcher. Each edit builds a copy of the
 * incoming record with one field changed and passes it out through a callback, so the screen only
 * changes once the caller supplies the updated record or list. The authority-specific guidance
 * text frames the cost inputs, one card per passenger, and a paperwork picker whose chosen URIs
 * are reported as strings.
 */
package uk.velmeno.companion.logbook

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.logbook.FlightPassengerCostShareRecord
import uk.velmeno.companion.data.logbook.FlightPassengerEntry
import uk.velmeno.companion.data.logbook.passengerCostShareGuidance

/**
 * The passenger and cost-sharing block of the log-flight form.
 *
 * The [PassengerCostShareGuidance] for [authority] is shown above the inputs. The
 * section captures passenger names (with a non-member contribution where relevant),
 * the pilot's declared cost total for the flight, free-text arrangement notes, and
 * URIs of any attached agreements/paperwork. It only collects what the pilot entered.
 */
@Composable
fun PassengerCostShareSection(
    authority: String?,
    record: FlightPassengerCostShareRecord,
    paperworkUris: List<String>,
    onRecordChange: (FlightPassengerCostShareRecord) -> Unit,
    onAddPassenger: () -> Unit,
    onPassengerChange: (index: Int, FlightPassengerEntry) -> Unit,
    onRemovePassenger: (index: Int) -> Unit,
    onAttachPaperwork: (uri: String) -> Unit,
    onRemovePaperwork: (uri: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // Guidance is looked up again on each recomposition, so a change of authority updates the
    // heading, help text and default currency straight away.
    val guidance = passengerCostShareGuidance(authority)

    // The launcher is remembered across recompositions. GetContent gives a null URI when the
    // picker is dismissed, and that case attaches nothing.
    val attachLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri -> if (uri != null) onAttachPaperwork(uri.toString()) },
    )

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = guidance.heading,
            style = AirframeTheme.typography.bodyStrong,
            color = colors.ink,
        )
        Text(
            text = guidance.summary,
            style = AirframeTheme.typography.caption,
            color = colors.muted,
        )
        Text(
            text = guidance.regulatoryReference,
            style = AirframeTheme.typography.caption,
            color = colors.ink2,
        )

        RecordCard {
            Text(
                text = "Cost sharing declared",
                style = AirframeTheme.typography.caption,
                color = colors.ink2,
            )
            // The switch shows the incoming record's flag, so it only appears toggled after the
            // caller stores the copy, which replaces costShare with only declared changed.
            Switch(
                checked = record.costShare.declared,
                onCheckedChange = {
                    onRecordChange(record.copy(costShare = record.costShare.copy(declared = it)))
                },
            )
            // A null total shows as an empty field, and editing writes back the raw text, so
            // clearing the field stores an empty string, not null. The label uses the record's
            // currency and falls back to the guidance default only when currency is null.
            AirframeTextField(
                value = record.costShare.directCostsTotal.orEmpty(),
                onValueChange = {
                    onRecordChange(record.copy(costShare = record.costShare.copy(directCostsTotal = it)))
                },
                label = "Direct costs total (${record.costShare.currency ?: guidance.defaultCurrency})",
                modifier = Modifier.fillMaxWidth(),
            )
            // Notes follow the same rule as the total: null is shown as empty, and edits are
            // stored as typed.
            AirframeTextField(
                value = record.costShare.arrangementNotes.orEmpty(),
                onValueChange = {
                    onRecordChange(record.copy(costShare = record.costShare.copy(arrangementNotes = it)))
                },
                label = "Arrangement notes",
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // Passengers are addressed by list position. Each card's lambdas capture the index and
        // entry from this composition, so after removing index 0 the former index 1 becomes index
        // 0 on the next pass.
        record.passengers.forEachIndexed { index, passenger ->
            RecordCard {
                AirframeTextField(
                    value = passenger.name,
                    onValueChange = { onPassengerChange(index, passenger.copy(name = it)) },
                    label = "Passenger name",
                    modifier = Modifier.fillMaxWidth(),
                )
                // The contribution is kept as unparsed text, so any amount checks fall to the
                // caller.
                AirframeTextField(
                    value = passenger.contributionAmount.orEmpty(),
                    onValueChange = { onPassengerChange(index, passenger.copy(contributionAmount = it)) },
                    label = "Contribution (non-member)",
                    modifier = Modifier.fillMaxWidth(),
                )
                SecondaryButton(text = "Remove passenger", onClick = { onRemovePassenger(index) })
            }
        }
        // The section does not create the new entry itself; it appears only when the caller adds
        // it to record.passengers.
        PrimaryButton(text = "Add passenger", onClick = onAddPassenger, modifier = Modifier.fillMaxWidth())

        Text(
            text = guidance.paperworkLabel,
            style = AirframeTheme.typography.caption,
            color = colors.ink2,
        )
        Text(
            text = guidance.paperworkHelp,
            style = AirframeTheme.typography.caption,
            color = colors.muted,
        )
        SecondaryButton(
            text = "Attach paperwork",
            onClick = { attachLauncher.launch("*/*") },
        )
        // The count line and the remove buttons appear only when at least one URI is attached.
        if (paperworkUris.isNotEmpty()) {
            Text(
                text = "${paperworkUris.size} paperwork file(s) attached",
                style = AirframeTheme.typography.caption,
                color = colors.brand,
            )
            // Each remove button passes its URI rather than an index, so removal is matched by
            // value.
            paperworkUris.forEach { uri ->
                SecondaryButton(text = "Remove attachment", onClick = { onRemovePaperwork(uri) })
            }
        }
    }
}
