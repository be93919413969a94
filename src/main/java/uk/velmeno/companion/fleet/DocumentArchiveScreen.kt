/*
 * Shows the archive of downloaded documents as a scrolling Compose list, with state supplied by a
 * Hilt-provided view model. The route composable collects the model's uiState and passes each
 * snapshot to a stateless screen, so that screen can also be driven by a hand-built state. The
 * screen shows an empty-state message when there are no items. Otherwise it shows a header and
 * then one card per document, with metadata and a link for each local file that hands its uri to
 * openLocalAttachment.
 */
package uk.velmeno.companion.fleet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.components.openLocalAttachment
import uk.velmeno.companion.core.ui.theme.AirframeTheme

@Composable
fun DocumentArchiveRouteScreen(
    modifier: Modifier = Modifier,
    model: DocumentArchiveViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below started, and each new emission recomposes the
    // screen with the latest state.
    val state by model.uiState.collectAsStateWithLifecycle()
    DocumentArchiveScreen(state = state, modifier = modifier)
}

@Composable
fun DocumentArchiveScreen(
    state: DocumentArchiveUiState,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val colors = AirframeTheme.colors
    // The early return means the LazyColumn is never built for an empty list, and the caller's
    // modifier goes to EmptyState so it is placed the same way.
    if (state.items.isEmpty()) {
        EmptyState(
            title = "No archived documents",
            body = "Service letters and advisories filed in the web register will download here after sync.",
            modifier = modifier,
        )
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The header is a single unkeyed item at the top, so it scrolls away with the cards rather
        // than staying pinned.
        item {
            Column(Modifier.fillMaxWidth()) {
                SectionHeader("Document archive")
                // A blank scope label leaves out both the caption and its bottom padding.
                if (state.scopeLabel.isNotBlank()) {
                    Text(
                        text = state.scopeLabel,
                        color = colors.ink2,
                        style = AirframeTheme.typography.caption,
                        modifier = Modifier.padding(bottom = 8.dp),
                    )
                }
            }
        }
        // Keying by id keeps item positions stable when the list changes, but ids must be unique
        // within items because LazyColumn rejects duplicate keys.
        items(state.items, key = { it.id }) { item ->
            RecordCard(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = item.title,
                    color = colors.ink,
                    style = AirframeTheme.typography.bodyStrong,
                )
                // Only non-blank parts are joined with a middle dot, and the registration comes
                // first only when showAircraftReg is set, so type "SL", reference "R1" and a blank
                // date give "SL · R1". If every part is blank, an empty caption still takes its
                // padding.
                val meta = buildList {
                    if (state.showAircraftReg && item.aircraftReg.isNotBlank()) {
                        add(item.aircraftReg)
                    }
                    addAll(listOf(item.typeLabel, item.referenceNumber, item.issueDate).filter { it.isNotBlank() })
                }.joinToString(" · ")
                Text(
                    text = meta,
                    color = colors.ink2,
                    style = AirframeTheme.typography.caption,
                    modifier = Modifier.padding(top = 4.dp),
                )
                // The plural follows the count, so 1 gives "1 local file" while 0 or 3 give "0
                // local files" and "3 local files".
                val fileCount = "${item.localFileUris.size} local file" + if (item.localFileUris.size == 1) "" else "s"
                Text(
                    text = fileCount,
                    color = colors.ink2,
                    style = AirframeTheme.typography.caption,
                    modifier = Modifier.padding(top = 4.dp),
                )
                // With no files the prompt replaces the links, and the "0 local files" line above
                // it still shows.
                if (item.localFileUris.isEmpty()) {
                    Text(
                        text = "Files not downloaded yet — run sync again when online.",
                        color = colors.ink2,
                        style = AirframeTheme.typography.caption,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                } else {
                    Column(Modifier.padding(top = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Links are numbered from 1 by position, and because clickable comes
                        // before padding the tap area includes the vertical padding.
                        item.localFileUris.forEachIndexed { index, uri ->
                            Text(
                                text = "Open file ${index + 1}",
                                color = colors.brand,
                                style = AirframeTheme.typography.bodyStrong,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { openLocalAttachment(context, uri) }
                                    .padding(vertical = 4.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}
