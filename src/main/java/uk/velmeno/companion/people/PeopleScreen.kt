/*
 * Renders the People tab by turning a PeopleUiState into one of several layouts: a loading
 * indicator, an empty prompt, a fixed message for a roster with no instructors or no students, or
 * a scrollable list of pilot cards. PeopleRouteScreen collects state from PeopleViewModel and
 * hands it to the stateless PeopleScreen, which the previews also call directly with fixed states.
 * User actions leave through the onOpenPilot, onAddPilot and onUpgrade callbacks. canAddPilot
 * decides whether an add action or a subscription prompt is shown, and each row's canOpen decides
 * whether its card responds to taps.
 */
package uk.velmeno.companion.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PersonPortrait
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * People tab: instructors, students and pilot profiles.
 */
@Composable
fun PeopleRouteScreen(
    onOpenPilot: (localId: String, name: String) -> Unit,
    onAddPilot: () -> Unit,
    modifier: Modifier = Modifier,
    onUpgrade: () -> Unit = {},
    canAddPilot: Boolean = true,
    viewModel: PeopleViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and
    // reading through the delegate recomposes this screen on each new state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keeping the ViewModel out of PeopleScreen lets the previews drive it with hand-built states.
    PeopleScreen(state, onOpenPilot, onAddPilot, modifier, onUpgrade, canAddPilot)
}

/**
 * Stateless renderer that picks exactly one layout per state; Ready is matched with `is` because
 * it carries the pilots list and screenTitle, while the other states are matched by equality.
 */
@Composable
fun PeopleScreen(
    state: PeopleUiState,
    onOpenPilot: (localId: String, name: String) -> Unit,
    onAddPilot: () -> Unit,
    modifier: Modifier = Modifier,
    onUpgrade: () -> Unit = {},
    canAddPilot: Boolean = true,
) {
    when (state) {
        PeopleUiState.Loading -> LoadingState(modifier = modifier)
        PeopleUiState.Empty -> PeopleEmpty(onAddPilot, onUpgrade, canAddPilot, modifier)
        // The instructor and student empty states show only a heading and an explanation, with no
        // add or upgrade button, whatever canAddPilot is.
        PeopleUiState.EmptyInstructors -> Column(
            modifier = modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                AirframeTextFormat.headerCaps("Instructors"),
                style = AirframeTheme.typography.heading,
                color = AirframeTheme.colors.ink,
            )
            Text(
                "No instructors matched on the roster. Add crew with an instructor role, or open full People.",
                style = AirframeTheme.typography.body,
                color = AirframeTheme.colors.muted,
            )
        }
        PeopleUiState.EmptyStudents -> Column(
            modifier = modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                AirframeTextFormat.headerCaps("Students"),
                style = AirframeTheme.typography.heading,
                color = AirframeTheme.colors.ink,
            )
            Text(
                "No linked students on the roster yet. Sync when online or invite students from the school CRM on web.",
                style = AirframeTheme.typography.body,
                color = AirframeTheme.colors.muted,
            )
        }
        is PeopleUiState.Ready -> {
            val canAdd = canAddPilot
            // The 88dp bottom padding, against 16dp elsewhere, lets the last card scroll that far
            // above the bottom edge.
            LazyColumn(
                modifier = modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 88.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The title is the first list item, so it scrolls away with the cards rather than
                // staying pinned.
                item {
                    Text(
                        AirframeTextFormat.headerCaps(state.screenTitle),
                        style = AirframeTheme.typography.heading,
                        color = AirframeTheme.colors.ink,
                    )
                    Spacer(Modifier.height(8.dp))
                }
                // When adding is not allowed, the add button is replaced by a caption and a button
                // that calls onUpgrade.
                item {
                    if (canAdd) {
                        SecondaryButton(text = "Add pilot", onClick = onAddPilot)
                    } else {
                        Text(
                            "Pilot Logbook subscriptions are limited to one individual. Upgrade to Airframe Register to add more pilots.",
                            style = AirframeTheme.typography.caption,
                            color = AirframeTheme.colors.muted,
                        )
                        Spacer(Modifier.height(8.dp))
                        SecondaryButton(text = "Manage subscription", onClick = onUpgrade)
                    }
                }
                // Keying on localId keeps each card's identity across list updates; LazyColumn
                // rejects duplicate keys, so localId must be unique within pilots.
                items(state.pilots, key = { it.localId }) { ui ->
                    PilotCard(ui) {
                        // This repeats PilotCard's own canOpen check, so onOpenPilot is only
                        // reached for openable rows even if the card's click modifier changes.
                        if (ui.canOpen) onOpenPilot(ui.localId, ui.name)
                    }
                }
            }
        }
    }
}

/**
 * Centered empty-list prompt in which canAddPilot selects both the body text and whether the
 * primary button adds a pilot or opens subscription management.
 */
@Composable
private fun PeopleEmpty(
    onAddPilot: () -> Unit,
    onUpgrade: () -> Unit,
    canAddPilot: Boolean,
    modifier: Modifier = Modifier,
) {
    val c = AirframeTheme.colors
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            AirframeTextFormat.headerCaps("No pilots yet"),
            style = AirframeTheme.typography.heading,
            color = c.ink,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            if (canAddPilot) {
                "Add a pilot even while offline. Saves will sync later."
            } else {
                "Your personal pilot profile, licence, medical and flight log — one individual per Pilot Logbook subscription."
            },
            style = AirframeTheme.typography.body,
            color = c.ink2,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(16.dp))
        if (canAddPilot) {
            PrimaryButton(text = "Add pilot", onClick = onAddPilot)
        } else {
            PrimaryButton(text = "Manage subscription", onClick = onUpgrade)
        }
    }
}

/**
 * canOpen drives four things at once: openable cards get a click handler with the Button role for
 * accessibility and a "You" pill, while other cards are drawn at 72% opacity, have no click
 * handler and show a roster caption.
 */
@Composable
private fun PilotCard(ui: PilotRowUi, onOpen: () -> Unit) {
    val c = AirframeTheme.colors
    RecordCard(
        modifier = if (ui.canOpen) {
            Modifier.clickable(role = Role.Button, onClick = onOpen)
        } else {
            Modifier.alpha(0.72f)
        },
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            PersonPortrait(uri = ui.photoUri, name = ui.name)
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the name column all width left after the portrait and spacer, so
            // long names wrap instead of pushing the card wider.
            Column(Modifier.weight(1f)) {
                Text(ui.name, style = AirframeTheme.typography.heading, color = c.ink)
                // A blank email drops both the text and its spacer, so the name alone stays
                // vertically centred against the portrait.
                if (ui.email.isNotBlank()) {
                    Spacer(Modifier.height(2.dp))
                    Text(ui.email, style = AirframeTheme.typography.body, color = c.ink2)
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (ui.canOpen) {
                Pill("You", AirframeTone.Info)
            }
            Pill(ui.roleLabel, AirframeTone.Neutral)
            // The medical pill takes its text from medicalLabel and its colour tone from
            // medicalStatus, so the two fields must be kept consistent by whoever builds the row.
            Pill(ui.medicalLabel, ui.medicalStatus.toTone())
        }
        if (!ui.canOpen) {
            Spacer(Modifier.height(6.dp))
            Text(
                "Roster entry — open the register on the web to manage other members.",
                style = AirframeTheme.typography.caption,
                color = c.muted,
            )
        }
        // failed wins over pending: a row with both set shows "Sync failed", and a row with
        // neither shows no badge.
        if (ui.pending || ui.failed) {
            Spacer(Modifier.height(8.dp))
            PendingBadge(text = if (ui.failed) "Sync failed" else "Not yet synced")
        }
    }
}

/**
 * These previews rely on PeopleScreen's default canAddPilot of true, so they show the "Add pilot"
 * button rather than the subscription caption.
 */
@Preview(showBackground = true)
@Composable
private fun PeopleLightPreview() {
    AirframeTheme(darkTheme = false) {
        PeopleScreen(PeopleUiState.Ready(listOf(
            PilotRowUi("1", "Alex Sample", "alex@mail.example", "PPL", "Valid", MedicalStatus.Current, false, false),
            PilotRowUi("2", "Jordan Example", "jordan@mail.example", "Student", "Expiring", MedicalStatus.DueSoon, false, false),
        )), { _, _ -> }, {})
    }
}

@Preview(showBackground = true)
@Composable
private fun PeopleDarkPreview() {
    AirframeTheme(darkTheme = true) {
        PeopleScreen(PeopleUiState.Ready(listOf(
            PilotRowUi("1", "Alex Sample", "alex@mail.example", "PPL", "Valid", MedicalStatus.Current, false, false),
        )), { _, _ -> }, {})
    }
}

/**
 * Empty previews exercise PeopleEmpty with the default canAddPilot, showing the offline-add text
 * and the "Add pilot" button.
 */
@Preview(showBackground = true)
@Composable
private fun PeopleEmptyLightPreview() {
    AirframeTheme(darkTheme = false) { PeopleScreen(PeopleUiState.Empty, { _, _ -> }, {}) }
}

@Preview(showBackground = true)
@Composable
private fun PeopleEmptyDarkPreview() {
    AirframeTheme(darkTheme = true) { PeopleScreen(PeopleUiState.Empty, { _, _ -> }, {}) }
}

/**
 * Loading previews show only the shared LoadingState, since that branch ignores every callback.
 */
@Preview(showBackground = true)
@Composable
private fun PeopleLoadingLightPreview() {
    AirframeTheme(darkTheme = false) { PeopleScreen(PeopleUiState.Loading, { _, _ -> }, {}) }
}

@Preview(showBackground = true)
@Composable
private fun PeopleLoadingDarkPreview() {
    AirframeTheme(darkTheme = true) { PeopleScreen(PeopleUiState.Loading, { _, _ -> }, {}) }
}
