/*
 * Holds composable lambdas that each render CaptureMaintenanceScreen with a fixed UI state, ten
 * no-op callbacks and a signature capture state remembered inside that lambda's own composition.
 * No state is shared between the lambdas, and none of them reacts to input, so each one renders a
 * static view of the screen in its ready, offline, missing-aircraft or first-flag state.
 */
package uk.velmeno.companion.maintenance

import androidx.compose.runtime.Composable
import uk.velmeno.companion.core.ui.components.rememberSignatureCaptureState

// Preview content for the capture maintenance screen; every callback is a no-op.
object `ComposableSingletons$CaptureMaintenanceScreenKt` {

    /**
     * Arguments are positional: nine callbacks, then the signature state, then one more callback.
     * If the screen's parameter order changes, these calls must change with it.
     */
    internal val `lambda$2134117430`: @Composable () -> Unit = {
        CaptureMaintenanceScreen(
            CaptureMaintenancePreviewData.ready,
            {}, {}, {}, {}, {}, {}, {}, {}, {},
            rememberSignatureCaptureState(),
            {},
        )
    }

    /**
     * Renders the offline preview data, and the lambda after it passes exactly the same arguments.
     */
    internal val `lambda$-2075266509`: @Composable () -> Unit = {
        CaptureMaintenanceScreen(
            CaptureMaintenancePreviewData.offline,
            {}, {}, {}, {}, {}, {}, {}, {}, {},
            rememberSignatureCaptureState(),
            {},
        )
    }

    internal val `lambda$1046541339`: @Composable () -> Unit = {
        CaptureMaintenanceScreen(
            CaptureMaintenancePreviewData.offline,
            {}, {}, {}, {}, {}, {}, {}, {}, {},
            rememberSignatureCaptureState(),
            {},
        )
    }

    // Only the second state flag is set; everything else keeps its default.
    internal val `lambda$1274597833`: @Composable () -> Unit = {
        CaptureMaintenanceScreen(
            CaptureMaintenanceUiState(aircraftMissing = true),
            {}, {}, {}, {}, {}, {}, {}, {}, {},
            rememberSignatureCaptureState(),
            {},
        )
    }

    /**
     * Passes the same missing-aircraft state as the lambda above.
     */
    internal val `lambda$-1062155835`: @Composable () -> Unit = {
        CaptureMaintenanceScreen(
            CaptureMaintenanceUiState(aircraftMissing = true),
            {}, {}, {}, {}, {}, {}, {}, {}, {},
            rememberSignatureCaptureState(),
            {},
        )
    }

    // Only the first state flag is set; everything else keeps its default.
    internal val `lambda$-2130268934`: @Composable () -> Unit = {
        CaptureMaintenanceScreen(
            CaptureMaintenanceUiState(true),
            {}, {}, {}, {}, {}, {}, {}, {}, {},
            rememberSignatureCaptureState(),
            {},
        )
    }

    /**
     * Same arguments as the lambda above, so it renders the identical first-flag state.
     */
    internal val `lambda$1876051060`: @Composable () -> Unit = {
        CaptureMaintenanceScreen(
            CaptureMaintenanceUiState(true),
            {}, {}, {}, {}, {}, {}, {}, {}, {},
            rememberSignatureCaptureState(),
            {},
        )
    }
}
