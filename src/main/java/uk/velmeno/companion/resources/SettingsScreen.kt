/*
 * Renders the settings screen from a single state object and sends every user action back as a
 * callback. SettingsRouteScreen collects SettingsViewModel's uiState and passes it, together with
 * method references to the view model, into the stateless SettingsScreen. SettingsScreen draws one
 * scrolling column with workspace details, an authority picker, reminder fields, the member list
 * and a theme toggle. The busy flag in the state disables the save and remove buttons while it is
 * set. AuthorityPicker holds only its own open or closed flag and leaves the chosen value to the
 * caller.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.theme.AirframeTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen only reads updates while it is visible.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Passing method references keeps SettingsScreen free of the view model, so it can be driven
    // by any SettingsUiState and plain lambdas.
    SettingsScreen(
        state = state,
        onToggleTheme = viewModel::onToggleTheme,
        onAuthoritySelected = viewModel::onAuthoritySelected,
        onSaveAuthority = viewModel::onSaveAuthority,
        onReminderDaysChange = viewModel::onReminderDaysChange,
        onReminderHoursChange = viewModel::onReminderHoursChange,
        onSaveReminders = viewModel::onSaveReminders,
        onRemoveMember = viewModel::onRemoveMember,
        modifier = modifier,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    state: SettingsUiState,
    onToggleTheme: () -> Unit,
    onAuthoritySelected: (String) -> Unit,
    onSaveAuthority: () -> Unit,
    onReminderDaysChange: (String) -> Unit,
    onReminderHoursChange: (String) -> Unit,
    onSaveReminders: () -> Unit,
    onRemoveMember: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = AirframeTextFormat.headerCaps("Settings"),
            color = colors.ink,
            style = AirframeTheme.typography.heading,
        )

        SectionHeader("Workspace")
        // Blank workspace names and emails are skipped entirely rather than drawn as empty rows.
        if (state.workspaceName.isNotBlank()) {
            Text(
                text = state.workspaceName,
                color = colors.ink,
                style = AirframeTheme.typography.bodyStrong,
            )
        }
        if (state.email.isNotBlank()) {
            Text(
                text = state.email,
                color = colors.ink2,
                style = AirframeTheme.typography.body,
            )
        }
        // A null or blank message renders nothing; otherwise the message appears as a caption
        // under the workspace details.
        if (!state.message.isNullOrBlank()) {
            Text(
                text = state.message!!,
                color = colors.ink2,
                style = AirframeTheme.typography.caption,
            )
        }

        SectionHeader("Governing authority")
        AuthorityPicker(
            authorities = state.authorities,
            selected = state.selectedAuthority,
            onSelected = onAuthoritySelected,
        )
        // Saving needs a non-blank selection and no save in progress, e.g. selectedAuthority "" or
        // busy true leaves the button disabled.
        PrimaryButton(
            text = if (state.busy) "Saving\u2026" else "Save authority",
            onClick = onSaveAuthority,
            enabled = !state.busy && state.selectedAuthority.isNotBlank(),
        )

        SectionHeader("Validity watch")
        // The reminder fields hand raw text to the callbacks, and this screen does no number
        // parsing or range checks on it.
        AirframeTextField(
            value = state.reminderDays,
            onValueChange = onReminderDaysChange,
            label = "Reminder days",
        )
        AirframeTextField(
            value = state.reminderHours,
            onValueChange = onReminderHoursChange,
            label = "Reminder hours",
        )
        // This button is gated only by busy, so empty or non-numeric reminder text can still
        // trigger onSaveReminders.
        PrimaryButton(
            text = if (state.busy) "Saving\u2026" else "Save reminders",
            onClick = onSaveReminders,
            enabled = !state.busy,
        )

        SectionHeader("Team members")
        if (state.members.isEmpty()) {
            Text(
                text = "No members loaded.",
                color = colors.ink2,
                style = AirframeTheme.typography.body,
            )
        } else {
            // Each member gets its own column, and removal passes member.id rather than the
            // displayed email.
            state.members.forEach { member ->
                Column(
                    modifier = Modifier.padding(vertical = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = member.email,
                        color = colors.ink,
                        style = AirframeTheme.typography.bodyStrong,
                    )
                    // The role is capitalised for display only, e.g. "admin" shows as "Admin",
                    // while the owner check below compares the raw role string.
                    Text(
                        text = member.role.replaceFirstChar { it.uppercase() },
                        color = colors.muted,
                        style = AirframeTheme.typography.caption,
                    )
                    // Owners cannot be removed; only an owner may remove others.
                    if (state.isOwner && member.role != "owner") {
                        PrimaryButton(
                            text = "Remove member",
                            onClick = { onRemoveMember(member.id) },
                            enabled = !state.busy,
                        )
                    }
                }
            }
        }

        Spacer(Modifier.height(8.dp))
        SectionHeader("Appearance")
        // The theme button has no enabled condition, so it stays usable while busy is set.
        PrimaryButton(
            text = "Switch theme (${state.themeLabel})",
            onClick = onToggleTheme,
        )
        Text(
            text = "Cycles light \u2192 dark \u2192 system. Current mode: ${state.themeLabel}.",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
    }
}

/**
 * Wraps a read-only dropdown that offers the given authority codes and reports a pick through
 * onSelected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AuthorityPicker(
    authorities: List<String>,
    selected: String,
    onSelected: (String) -> Unit,
) {
    // Uses remember rather than rememberSaveable, so the open flag survives recomposition but
    // resets when the composition is recreated.
    var expanded by remember { mutableStateOf(false) }
    // Requests to open are ignored while the list is empty, so the menu can never show with no
    // items.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (authorities.isNotEmpty()) expanded = it },
    ) {
        // Typing is disabled and onValueChange does nothing, so the shown text changes only when
        // the caller updates selected after onSelected. With an empty list, the field is disabled
        // and shows the loading placeholder.
        AirframeTextField(
            value = selected,
            onValueChange = {},
            label = "Authority",
            placeholder = if (authorities.isEmpty()) "Loading authorities…" else "Select authority",
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, authorities.isNotEmpty()),
            enabled = authorities.isNotEmpty(),
            readOnly = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        )
        // Visibility follows the local expanded flag, and tapping outside the menu closes it
        // through onDismissRequest.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Picking an item reports the code first and then closes the menu. The field shows the
            // new value only after the caller passes it back in as selected.
            authorities.forEach { code ->
                DropdownMenuItem(
                    text = { Text(code) },
                    onClick = {
                        onSelected(code)
                        expanded = false
                    },
                )
            }
        }
    }
}
