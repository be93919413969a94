/*
 * Renders a form for saved engineer defaults: a name, a reference number, a save button and an
 * optional notice. The route composable reads the view model's uiState and passes it down with the
 * view model's onNameChange, onReferenceChange and save handlers. The screen itself only displays
 * what it is given and forwards each edit or click back up. It keeps no data of its own apart from
 * the remembered scroll position.
 */
package uk.velmeno.companion.maintenance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme

@Composable
fun EngineerSignOffRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: EngineerSignOffViewModel = hiltViewModel(),
) {
    // The flow is collected only while the lifecycle is at least STARTED, and each new emission
    // recomposes the screen with the new state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    EngineerSignOffScreen(
        state = state,
        onNameChange = viewModel::onNameChange,
        onReferenceChange = viewModel::onReferenceChange,
        onSave = viewModel::save,
        modifier = modifier,
    )
}

/**
 * Every value and callback comes in as a parameter, so the screen can be composed with any state
 * and any handlers.
 */
@Composable
fun EngineerSignOffScreen(
    state: EngineerSignOffUiState,
    onNameChange: (String) -> Unit,
    onReferenceChange: (String) -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = AirframeTheme.colors
    // fillMaxSize comes before verticalScroll, so the whole screen is the scroll viewport. Padding
    // comes after it, so the 16dp inset scrolls along with the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = AirframeTextFormat.headerCaps("Engineer defaults"),
            style = AirframeTheme.typography.heading,
            color = c.ink,
        )
        Text(
            text = "Prefill name and reference on maintenance, parts and bulletin capture. " +
                "Each job still needs a fresh signature.",
            color = c.muted,
            style = AirframeTheme.typography.body,
            modifier = Modifier.padding(vertical = 8.dp),
        )
        // Each field shows the value held in state. Typed text appears only once the change
        // callback updates uiState and the screen recomposes.
        AirframeTextField(
            value = state.name,
            onValueChange = onNameChange,
            label = "Engineer name",
            modifier = Modifier.fillMaxWidth(),
        )
        AirframeTextField(
            value = state.referenceNumber,
            onValueChange = onReferenceChange,
            label = "Reference number",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
        )
        // The notice line is drawn only when notice is non-null, and it uses the theme's good
        // colour.
        state.notice?.let {
            Text(
                text = it,
                color = c.good,
                style = AirframeTheme.typography.caption,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
        // The click passes no field values to onSave; it only triggers the callback.
        PrimaryButton(
            text = "Save defaults",
            onClick = onSave,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
        )
    }
}
