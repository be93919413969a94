/*
 * Renders a single snag record from a SnagDetailUiState. The route composable collects the view
 * model's state flow and passes each value to the stateless SnagDetailScreen, which shows a
 * loading indicator, a not-found message or the scrolling detail content. The content is a
 * LazyColumn of keyed items: a header with the aircraft registration, then a summary card with a
 * severity pill, a metadata line and a sync badge. After that comes either one tappable image per
 * locally stored photo or a line counting the photos held only on the register. Two previews
 * render the content in the light and dark themes.
 */
package uk.velmeno.companion.fleet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.PortraitImage
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.components.openLocalAttachment
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * The full snag view: one snag with its status, and its photographs inline
 * **from this device**; photos that were not downloaded to this device are
 * stated plainly, not faked.
 *
 * The route screen collects the state of [SnagDetailViewModel], then
 * delegates to the stateless [SnagDetailScreen].
 */
@Composable
fun SnagDetailRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: SnagDetailViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen only recomposes from state emitted while it is visible.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    SnagDetailScreen(state = state, modifier = modifier)
}

/**
 * Picks one of three renderings from the state alone and holds no state itself, so previews and
 * tests can drive it with a plain SnagDetailUiState.
 */
@Composable
fun SnagDetailScreen(
    state: SnagDetailUiState,
    modifier: Modifier = Modifier,
) {
    when (state) {
        SnagDetailUiState.Loading ->
            LoadingState(modifier = modifier)

        SnagDetailUiState.Missing ->
            EmptyState(
                title = "Snag not on this device",
                body = "It may have been closed or removed on the register. Sync again if you expect it here.",
                modifier = modifier,
            )

        is SnagDetailUiState.Ready ->
            SnagDetailContent(detail = state.detail, modifier = modifier)
    }
}

/**
 * Lays out a loaded snag; every item carries a fixed string key so the list keeps each row's
 * identity across recompositions.
 */
@Composable
private fun SnagDetailContent(
    detail: SnagDetailUi,
    modifier: Modifier = Modifier,
) {
    // Read here, outside the LazyColumn, because the photo click lambdas need a Context to open
    // the attachment.
    val context = LocalContext.current
    val inks = AirframeTheme.colors
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item("header") {
            Column(modifier = Modifier.fillMaxWidth()) {
                SectionHeader("Snag")
                // A blank registration drops the caption entirely rather than leaving an empty
                // padded line under the header.
                if (detail.aircraftReg.isNotBlank()) {
                    Text(
                        text = detail.aircraftReg,
                        color = inks.ink2,
                        style = AirframeTheme.typography.caption,
                        modifier = Modifier.padding(bottom = 8.dp),
                    )
                }
            }
        }

        item("summary") {
            RecordCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the summary all the width the pill does not take, so the
                    // pill stays pinned to the end of the row even with long text.
                    Text(
                        text = detail.summary,
                        color = inks.ink,
                        style = AirframeTheme.typography.bodyStrong,
                        modifier = Modifier.weight(1f),
                    )
                    Pill(
                        text = detail.severityLabel,
                        tone = detail.severity.toTone(),
                    )
                }
                if (detail.description.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = detail.description,
                        color = inks.ink2,
                        style = AirframeTheme.typography.body,
                    )
                }
                Spacer(Modifier.height(8.dp))
                // Three parts joined by a middle dot, for example date, raised-by name and status
                // label in that fixed order.
                Text(
                    text = listOf(detail.date, detail.raisedBy, detail.statusLabel)
                        .joinToString(" · "),
                    color = inks.muted,
                    style = AirframeTheme.typography.caption,
                )
                // Failed wins over pending: with both flags true the badge reads "Sync failed",
                // and with neither flag set no badge or spacer is drawn.
                if (detail.pending || detail.failed) {
                    Spacer(Modifier.height(8.dp))
                    PendingBadge(
                        text = if (detail.failed) "Sync failed" else "Not yet synced",
                    )
                }
            }
        }

        item("photos-header") {
            SectionHeader("Photographs")
        }

        // Chooses between the photo list and a single text item purely on whether any local file
        // URIs exist; remotePhotoCount is only consulted in the empty case.
        if (detail.localFileUris.isEmpty()) {
            // No local copies: say how many photos are only on the register, if any.
            item("photos-empty") {
                // Pluralises by count: 1 gives "1 photo on the register…", 3 gives "3 photos on
                // the register…", and 0 falls through to "No photographs attached."
                Text(
                    text = if (detail.remotePhotoCount > 0) {
                        "${detail.remotePhotoCount} photo${if (detail.remotePhotoCount == 1) "" else "s"} " +
                            "on the register — sync again when online to download for offline review."
                    } else {
                        "No photographs attached."
                    },
                    color = inks.ink2,
                    style = AirframeTheme.typography.body,
                )
            }
        } else {
            // Keys combine index and URI because LazyColumn requires unique keys; the same URI
            // listed twice at positions 0 and 1 still yields distinct keys "photo-0-…" and
            // "photo-1-…".
            itemsIndexed(
                items = detail.localFileUris,
                key = { index, uri -> "photo-$index-$uri" },
            ) { index, uri ->
                Column(modifier = Modifier.fillMaxWidth()) {
                    // The description is one-based for users, so index 0 becomes "Snag photo 1";
                    // tapping the fixed-height image hands its URI to openLocalAttachment.
                    PortraitImage(
                        uri = uri,
                        contentDescription = "Snag photo ${index + 1}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(220.dp)
                            .clickable { openLocalAttachment(context, uri) },
                    )
                    Text(
                        text = "Tap to open full size",
                        color = inks.muted,
                        style = AirframeTheme.typography.caption,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                }
            }
        }
    }
}

/**
 * Supplies one local URI so the light preview exercises the photo-list branch.
 */
@Preview(showBackground = true)
@Composable
private fun SnagDetailLightPreview() {
    AirframeTheme(darkTheme = false) {
        SnagDetailContent(
            detail = FakePreviewData.sampleSnagDetail.copy(
                localFileUris = listOf("/data/user/0/uk.velmeno.companion.fake/files/snagphotos/abc-1.jpg"),
            ),
        )
    }
}

/**
 * Renders the sample detail unchanged, in the dark theme.
 */
@Preview(showBackground = true)
@Composable
private fun SnagDetailDarkPreview() {
    AirframeTheme(darkTheme = true) {
        SnagDetailContent(detail = FakePreviewData.sampleSnagDetail)
    }
}
