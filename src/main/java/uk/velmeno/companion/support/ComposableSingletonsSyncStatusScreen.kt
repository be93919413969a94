package uk.velmeno.companion.support

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.components.SyncInProgressBanner
import uk.velmeno.companion.core.ui.theme.AirframeTheme

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsSyncStatusScreen {
    // lambda-1: List item showing the sync-in-progress banner.
    val `lambda-1`: @Composable LazyItemScope.() -> Unit =
        { SyncInProgressBanner() }

    // lambda-2: Explanatory text item.
    val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Sync adds and updates Register data on this device. Local changes that are not yet on the Register are kept until they sync.",
            color = AirframeTheme.colors.ink2,
            style = AirframeTheme.typography.body,
            modifier = Modifier.padding(bottom = 4.dp),
        )
    }

    // lambda-3: Section header item for the "Pending" group.
    val `lambda-3`: @Composable LazyItemScope.() -> Unit =
        { SectionHeader("Pending") }

    // lambda-4: Section header item for the "Failed" group.
    val `lambda-4`: @Composable LazyItemScope.() -> Unit =
        { SectionHeader("Failed") }

    // lambda-5: Preview content with the ready state.
    val `lambda-5`: @Composable () -> Unit =
        {
            SyncStatusScreen(
                SupportPreviewData.syncReady,
                {},
                {},
                {},
                {},
            )
        }

    // lambda-6: Preview content with the ready state.
    val `lambda-6`: @Composable () -> Unit =
        {
            SyncStatusScreen(
                SupportPreviewData.syncReady,
                {},
                {},
                {},
                {},
            )
        }

    // lambda-7: Preview content with the empty state.
    val `lambda-7`: @Composable () -> Unit =
        {
            SyncStatusScreen(
                SyncStatusUiState.Empty(),
                {},
                {},
                {},
                {},
            )
        }

    // lambda-8: Preview content with the empty state.
    val `lambda-8`: @Composable () -> Unit =
        {
            SyncStatusScreen(
                SyncStatusUiState.Empty(),
                {},
                {},
                {},
                {},
            )
        }

    // lambda-9: Preview content with the loading state.
    val `lambda-9`: @Composable () -> Unit =
        {
            SyncStatusScreen(
                SyncStatusUiState.Loading,
                {},
                {},
                {},
                {},
            )
        }

    // lambda-10: Preview content with the loading state.
    val `lambda-10`: @Composable () -> Unit =
        {
            SyncStatusScreen(
                SyncStatusUiState.Loading,
                {},
                {},
                {},
                {},
            )
        }
}
