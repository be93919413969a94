package uk.velmeno.companion.syndicate

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PortraitImage
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * Aircraft picker: tap-to-select tiles (aircraft photo, registration, and a Selected pill on the
 * chosen one), laid out in rows of two.
 *
 * Stateless — the parent owns the selected ID. The selector renders nothing when [options] is
 * empty; with a single option that tile is shown full width and always marked as selected.
 *
 * @param options candidate aircraft, in display order.
 * @param selectedId the currently selected aircraft id.
 * @param selectionRequired true when the parent needs an aircraft to be chosen.
 *   For [ScheduleMode] `Checkout` / `CheckIn` this shows a hint asking for a selection.
 * @param onSelect invoked (id, registration) when a tile is tapped.
 */
@Composable
fun ScheduleAircraftSelector(
    options: List<ScheduleAircraftOptionUi>,
    selectedId: String,
    selectionRequired: Boolean,
    scheduleMode: ScheduleMode,
    onSelect: (id: String, registration: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no options even the "Aircraft" heading is skipped, so the caller needs no empty check.
    if (options.isEmpty()) return
    val brand = AirframeTheme.colors
    val type = AirframeTheme.typography
    // Other modes never show the hint, even when selectionRequired is true.
    val needsSelection =
        selectionRequired && scheduleMode in listOf(ScheduleMode.Checkout, ScheduleMode.CheckIn)
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Aircraft", style = type.bodyStrong, color = brand.ink)
        // Order matters: with one option and a required selection, only the warning shows, not the
        // auto-selected note.
        when {
            needsSelection ->
                Text(
                    "Select an aircraft to continue.",
                    style = type.caption,
                    color = brand.warn,
                )
            options.size == 1 ->
                Text(
                    "Only one bookable aircraft on your register — selected automatically.",
                    style = type.caption,
                    color = brand.muted,
                )
        }
        // The lone tile is drawn selected whatever selectedId holds, and onSelect fires only when
        // it is tapped, so the parent's id is not set by this branch.
        if (options.size == 1) {
            val ui = options.first()
            ScheduleAircraftTile(
                ui = ui,
                selected = true,
                onClick = { onSelect(ui.id, ui.reg) },
                modifier = Modifier.fillMaxWidth(),
            )
        } else {
            // Rows of two; a lone tile in the last row is paired with a spacer so it keeps half width.
            options.chunked(2).forEach { pair ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    pair.forEach { ui ->
                        val selected = ui.id == selectedId
                        ScheduleAircraftTile(
                            ui = ui,
                            selected = selected,
                            onClick = { onSelect(ui.id, ui.reg) },
                            modifier = Modifier.weight(1f),
                        )
                    }
                    if (pair.size == 1) {
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

@Composable
private fun ScheduleAircraftTile(
    ui: ScheduleAircraftOptionUi,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val brand = AirframeTheme.colors
    val type = AirframeTheme.typography
    val shape = RoundedCornerShape(12.dp)
    // A selected tile gets a thicker border in the brand colour.
    val border =
        if (selected) BorderStroke(2.dp, brand.brand) else BorderStroke(1.dp, brand.line)
    // clip runs before clickable so the press ripple stays inside the rounded corners; the Button
    // role lets accessibility services announce the tile as tappable.
    Surface(
        modifier =
            modifier
                .clip(shape)
                .semantics { role = Role.Button }
                .clickable(onClick = onClick),
        shape = shape,
        color = brand.surface,
        border = border,
    ) {
        Column(
            Modifier.fillMaxWidth().padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // A blank or whitespace-only photoUri gets a placeholder of the same 88×64 size, so
            // photo and placeholder tiles line up in a row.
            if (ui.photoUri.isNotBlank()) {
                PortraitImage(
                    uri = ui.photoUri,
                    contentDescription = ui.reg,
                    modifier = Modifier.size(88.dp, 64.dp).clip(RoundedCornerShape(8.dp)),
                )
            } else {
                Surface(
                    modifier = Modifier.size(88.dp, 64.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = brand.surface2,
                ) {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Text(
                            ui.reg,
                            modifier = Modifier.padding(4.dp),
                            style = type.caption,
                            color = brand.muted,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
            Text(ui.reg, style = type.mono, color = brand.ink)
            if (selected) {
                Pill("Selected", AirframeTone.Good)
            } else {
                // Small gap in place of the Selected pill on unselected tiles.
                Spacer(Modifier.height(4.dp))
            }
        }
    }
}
