/*
 * Renders an editable list of flight legs, where each leg has from and to aerodromes, start and
 * end times, a derived duration and a landings count. The editor keeps no state of its own. Every
 * edit is sent back through a callback with the leg's index, and the caller supplies the new list
 * on the next composition. Aerodrome matches come from the caller through suggestionsFor. Tapping
 * a match returns the field tag and label through onPickAerodrome. normalizeLegs makes sure at
 * least one leg exists to show.
 */
package uk.velmeno.companion.logbook

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.AirframeTextButton
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.logbook.FlightRouteLeg
import uk.velmeno.companion.data.logbook.PilotLogLegs

/**
 * Each callback receives the position of the leg in legs, so indices stay valid only while the
 * caller keeps the list order it passed in. The enabled flag turns off every input and button at
 * once, except the duration field, which is always disabled.
 */
@Composable
fun FlightRouteLegsEditor(
    legs: List<FlightRouteLeg>,
    suggestionsFor: (index: Int, query: String, field: String) -> List<LogFlightAerodromeUi>,
    onLegChange: (index: Int, leg: FlightRouteLeg) -> Unit,
    onAddLeg: () -> Unit,
    onRemoveLeg: (index: Int) -> Unit,
    onPickAerodrome: (index: Int, field: String, label: String) -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            text = "Multi-leg journey",
            style = AirframeTheme.typography.bodyStrong,
            color = colors.ink,
        )
        Text(
            text = "Add each sector with its own times, duration, and landings. Intermediate stops chain for the route map.",
            style = AirframeTheme.typography.caption,
            color = colors.muted,
        )
        // Presentation values and both suggestion lists are worked out again on every composition.
        // suggestionsFor runs twice per leg, once with the tag "from" and once with "to", and
        // receives the raw text typed into that field.
        legs.forEachIndexed { index, leg ->
            val ui = FlightRouteLegsPresentation.legUi(leg)
            val fromSuggestions = suggestionsFor(index, leg.from, "from")
            val toSuggestions = suggestionsFor(index, leg.to, "to")
            RecordCard {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = "Leg ${index + 1}",
                            style = AirframeTheme.typography.bodyStrong,
                            color = colors.ink,
                        )
                        // The Remove button appears only when there are at least two legs, so this
                        // screen never offers a way to delete the last remaining leg.
                        if (legs.size > 1) {
                            AirframeTextButton(
                                text = "Remove",
                                onClick = { onRemoveLeg(index) },
                                enabled = enabled,
                            )
                        }
                    }
                    // The edit copies the leg captured during this composition and changes only
                    // from. Every other field keeps the value it had when the card was drawn.
                    AirframeTextField(
                        value = leg.from,
                        onValueChange = { onLegChange(index, leg.copy(from = it)) },
                        label = "From",
                        placeholder = "Name or code",
                        enabled = enabled,
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Words,
                            imeAction = ImeAction.Next,
                            keyboardType = KeyboardType.Ascii,
                        ),
                    )
                    AirframeTextField(
                        value = leg.to,
                        onValueChange = { onLegChange(index, leg.copy(to = it)) },
                        label = "To",
                        placeholder = "Name or code",
                        enabled = enabled,
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Words,
                            imeAction = ImeAction.Next,
                            keyboardType = KeyboardType.Ascii,
                        ),
                    )
                    // The suggestions card is added only when at least one of the two lists has
                    // entries, so a leg with no matches adds no extra space.
                    if (fromSuggestions.isNotEmpty() || toSuggestions.isNotEmpty()) {
                        AerodromeSuggestions(
                            fromSuggestions = fromSuggestions,
                            toSuggestions = toSuggestions,
                            enabled = enabled,
                            onPick = { field, label -> onPickAerodrome(index, field, label) },
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Start and end are sent to updateLegTimes together, using the other
                        // field's current presentation text. Changing one time therefore rebuilds
                        // the leg from both values, not just the field being typed in.
                        AirframeTextField(
                            value = ui.startTime,
                            onValueChange = {
                                onLegChange(
                                    index,
                                    FlightRouteLegsPresentation.updateLegTimes(leg, it, ui.endTime),
                                )
                            },
                            label = "Start",
                            placeholder = "09:40",
                            enabled = enabled,
                            modifier = Modifier.weight(1f),
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Next,
                                keyboardType = KeyboardType.Ascii,
                            ),
                        )
                        // This mirrors the start field: the new end text is sent along with the
                        // current start text from ui.
                        AirframeTextField(
                            value = ui.endTime,
                            onValueChange = {
                                onLegChange(
                                    index,
                                    FlightRouteLegsPresentation.updateLegTimes(leg, ui.startTime, it),
                                )
                            },
                            label = "End",
                            placeholder = "11:15",
                            enabled = enabled,
                            modifier = Modifier.weight(1f),
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Next,
                                keyboardType = KeyboardType.Ascii,
                            ),
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Duration cannot be typed in. Its onValueChange does nothing, and the
                        // field stays disabled and read-only even when enabled is true. The "From
                        // start and end" note shows only when the presentation says the duration
                        // was derived from the two times.
                        AirframeTextField(
                            value = ui.duration,
                            onValueChange = {},
                            label = "Duration",
                            placeholder = "1:35",
                            enabled = false,
                            readOnly = true,
                            supportingText = if (ui.durationFromTimes) "From start and end" else null,
                            modifier = Modifier.weight(1f),
                        )
                        // Landings text goes through updateLegLandings instead of a plain copy, so
                        // any parsing of the number happens there. It is the last field in the
                        // card and uses the Done action.
                        AirframeTextField(
                            value = ui.landings,
                            onValueChange = {
                                onLegChange(
                                    index,
                                    FlightRouteLegsPresentation.updateLegLandings(leg, it),
                                )
                            },
                            label = "Landings",
                            placeholder = "1",
                            enabled = enabled,
                            modifier = Modifier.weight(1f),
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Done,
                                keyboardType = KeyboardType.Number,
                            ),
                        )
                    }
                }
            }
        }
        // Adding a leg passes no index. Where the new leg goes and what it contains are decided by
        // the caller.
        AirframeTextButton(text = "Add leg", onClick = onAddLeg, enabled = enabled)
    }
}

/**
 * Shows the matches for one leg in two optional groups. The group tags "from" and "to" are the
 * same strings the editor passes to suggestionsFor. Only the field tag and the picked label are
 * sent back, and the editor adds the leg index.
 */
@Composable
private fun AerodromeSuggestions(
    fromSuggestions: List<LogFlightAerodromeUi>,
    toSuggestions: List<LogFlightAerodromeUi>,
    enabled: Boolean,
    onPick: (field: String, label: String) -> Unit,
) {
    RecordCard {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            if (fromSuggestions.isNotEmpty()) {
                Text(
                    text = "From matches",
                    style = AirframeTheme.typography.caption,
                    color = AirframeTheme.colors.muted,
                )
                fromSuggestions.forEach { suggestion ->
                    SuggestionRow(
                        suggestion = suggestion,
                        enabled = enabled,
                        onClick = { onPick("from", suggestion.label) },
                    )
                }
            }
            if (toSuggestions.isNotEmpty()) {
                Text(
                    text = "To matches",
                    style = AirframeTheme.typography.caption,
                    color = AirframeTheme.colors.muted,
                    modifier = Modifier.padding(top = if (fromSuggestions.isNotEmpty()) 8.dp else 0.dp),
                )
                toSuggestions.forEach { suggestion ->
                    SuggestionRow(
                        suggestion = suggestion,
                        enabled = enabled,
                        onClick = { onPick("to", suggestion.label) },
                    )
                }
            }
        }
    }
}

/**
 * The whole row is the click target across the full width, with vertical padding to make the tap
 * area larger. When enabled is false, clicks are ignored.
 */
@Composable
private fun SuggestionRow(
    suggestion: LogFlightAerodromeUi,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Text(
        text = suggestion.label,
        style = AirframeTheme.typography.mono,
        color = AirframeTheme.colors.ink,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = 6.dp),
    )
}

/**
 * A non-empty list is returned as it is. An empty list becomes a single leg from
 * PilotLogLegs.emptyLeg(), so the editor always has at least one card to show. For example, an
 * input of zero legs gives one leg, and an input of three legs gives the same three.
 */
fun normalizeLegs(legs: List<FlightRouteLeg>): List<FlightRouteLeg> =
    legs.ifEmpty { listOf(PilotLogLegs.emptyLeg()) }
