/*
 * Draws the school people hub: a heading, a short description and three tappable cards that each
 * call one navigation callback. The route wrapper passes its callbacks straight to the screen,
 * which keeps no state, so the caller decides all navigation.
 */
package uk.velmeno.companion.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Forwards every argument unchanged, so changes to the hub layout belong in SchoolPeopleHubScreen.
 */
@Composable
fun SchoolPeopleHubRouteScreen(
    onOpenInstructors: () -> Unit,
    onOpenStudents: () -> Unit,
    onOpenSchoolCrm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    SchoolPeopleHubScreen(
        modifier = modifier,
        onOpenInstructors = onOpenInstructors,
        onOpenStudents = onOpenStudents,
        onOpenSchoolCrm = onOpenSchoolCrm,
    )
}

@Composable
fun SchoolPeopleHubScreen(
    onOpenInstructors: () -> Unit,
    onOpenStudents: () -> Unit,
    onOpenSchoolCrm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // The caller's modifier is extended with fillMaxSize, so the list fills the space it is given;
    // the 16 dp padding wraps the content, and 12 dp gaps separate the list items.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Both header texts share one list item, so the 12 dp spacing does not separate them; the
        // 4 dp top padding on the description sets that gap instead.
        item {
            Text(
                text = AirframeTextFormat.headerCaps("School people"),
                color = colors.ink,
                style = AirframeTheme.typography.heading,
            )
            Text(
                text = "Staff, instructors, students, and training CRM — from your synced workspace roster.",
                modifier = Modifier.padding(top = 4.dp),
                color = colors.muted,
                style = AirframeTheme.typography.body,
            )
        }
        // Cards appear in the order of these items, and each title and subtitle is a fixed string.
        item { PeopleHubShortcut("Instructors & staff", "FI, CFI and instructor roles on the roster", onOpenInstructors) }
        item { PeopleHubShortcut("Students", "Linked training students on the school roster", onOpenStudents) }
        item { PeopleHubShortcut("School CRM", "Prospects, pipeline, and follow-ups", onOpenSchoolCrm) }
    }
}

@Composable
private fun PeopleHubShortcut(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // The whole card is the click target, because clickable sits on the card's modifier rather
    // than on the texts.
    RecordCard(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Text(
            text = title,
            color = AirframeTheme.colors.ink,
            style = AirframeTheme.typography.bodyStrong,
        )
        Text(
            text = subtitle,
            modifier = Modifier.padding(top = 4.dp),
            color = AirframeTheme.colors.muted,
            style = AirframeTheme.typography.body,
        )
    }
}
