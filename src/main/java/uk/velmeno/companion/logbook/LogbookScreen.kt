package uk.velmeno.companion.logbook

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

// Route-level screen: reads the view model's state and wires its callbacks into LogbookScreen.
@Composable
fun LogbookRouteScreen(
    onEditFlight: (String) -> Unit,
    onLogFlight: () -> Unit = {},
    modifier: Modifier = Modifier,
    viewModel: LogbookViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state is not gathered for a
    // screen that is not visible.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Arguments are passed by position, so this order must follow LogbookScreen's parameter list;
    // swapping two callbacks of the same type would still compile.
    LogbookScreen(
        state,
        viewModel::onRefresh,
        modifier.fillMaxSize(),
        viewModel::onYearSelected,
        viewModel::onToggleRoute,
        viewModel::onSelectAllPlottableRoutes,
        viewModel::onClearRouteSelection,
        viewModel::onTallySheetSelected,
        viewModel::onDismissTallySheet,
        viewModel::onOpenRouteMap,
        viewModel::onDismissRouteMap,
        onEditFlight,
        onLogFlight,
    )
}
