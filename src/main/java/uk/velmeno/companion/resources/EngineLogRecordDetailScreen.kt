/*
 * Shows one engine log record on a Compose screen and lets the user export it as a PDF. The route
 * composable collects the view model's UI state in a lifecycle-aware way. It passes that state to
 * a stateless screen that switches between loading, missing and ready views, and it wires the
 * export button to the view model. When a ready state yields a share intent, the route starts a
 * system chooser and then reports the share as handled. The ready view shows header text, a fixed
 * set of custom fields, the signature and the attachments, and tapping an image opens its local
 * file.
 */
package uk.velmeno.companion.resources

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PortraitImage
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.components.openLocalAttachment
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.repo.EngineLogRecordDetail

/**
 * Entry point that owns the view model and the Android context, so the screen below stays a plain
 * function of state and callbacks.
 */
@Composable
fun EngineLogRecordDetailRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: EngineLogRecordDetailViewModel = hiltViewModel(),
) {
    // Collection only runs while the lifecycle is at least started, so state changes that arrive
    // in the background reach the UI on return.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Opens the share chooser whenever the ready state yields a share intent.
    LaunchedEffect(state) {
        // The effect is keyed on the whole state, so it restarts on every state change, and any
        // state other than Ready stops it at once.
        val r = state as? EngineLogRecordDetailUiState.Ready ?: return@LaunchedEffect
        // A null intent means there is nothing to share for this state, so the effect does nothing
        // and waits for the next state change.
        val intent = viewModel.buildShareIntent(r) ?: return@LaunchedEffect
        context.startActivity(Intent.createChooser(intent, "Share register record PDF"))
        // Runs only after the chooser activity has been started, and never when either early
        // return above was taken.
        viewModel.onShareHandled()
    }

    EngineLogRecordDetailScreen(
        state = state,
        onExportPdf = viewModel::onExportPdf,
        modifier = modifier,
    )
}

/**
 * Stateless and driven only by its arguments, so it can be shown with any hand-built state; the
 * when below covers all three state shapes.
 */
@Composable
fun EngineLogRecordDetailScreen(
    state: EngineLogRecordDetailUiState,
    onExportPdf: () -> Unit,
    modifier: Modifier = Modifier,
) {
    when (state) {
        EngineLogRecordDetailUiState.Loading -> LoadingState(modifier.fillMaxSize())
        // Missing gets its own message instead of an endless spinner, telling the user the record
        // has not been synced to this device.
        EngineLogRecordDetailUiState.Missing -> EmptyState(
            title = "Entry not on this device",
            body = "Sync again when online if this log line should appear here.",
            modifier = modifier.fillMaxSize(),
        )
        is EngineLogRecordDetailUiState.Ready -> EngineLogRecordDetailContent(
            detail = state.detail,
            busy = state.busy,
            statusMessage = state.message,
            onExportPdf = onExportPdf,
            modifier = modifier,
        )
    }
}

/**
 * Each pair maps a customFields key to its on-screen label, and the list order sets the display
 * order. Keys that are absent from this list are never shown, even when they are present in the
 * record.
 */
private val DETAIL_FIELD_ROWS = listOf(
    "maintenanceType" to "Maintenance / inspection type",
    "hoursAtMaintenance" to "Hours at sign-off",
    "engineRunTime" to "Engine hours (this event)",
    "dayLandings" to "Day landings",
    "nightLandings" to "Night landings",
    "workPerformed" to "Work performed",
    "performedBy" to "Engineer / organisation",
    "certifyingEngineer" to "Certifying engineer",
    "certifyingEngineerReference" to "Licence / approval ref",
    "approvalReference" to "Approval reference",
    "certifyingEngineerSignedAt" to "Signed at",
    "digitalSignatureAt" to "Signature captured",
    "logPageReference" to "Log page reference",
)

/**
 * Builds a lazy list of keyed items so each section keeps its identity across recompositions; the
 * signature and attachment sections each pick one of two item sets.
 */
@Composable
private fun EngineLogRecordDetailContent(
    detail: EngineLogRecordDetail,
    busy: Boolean,
    statusMessage: String?,
    onExportPdf: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val colors = AirframeTheme.colors

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item(key = "header") {
            Column(modifier = Modifier.fillMaxWidth()) {
                SectionHeader(
                    title = detail.catalogLabel,
                )
                // Blank parts are dropped before joining, so no stray separator appears. For
                // example, a registration with a blank date shows just the registration, and two
                // blanks give an empty caption that still takes up its row.
                val sub = listOf(detail.aircraftReg, detail.issueDate).filter { it.isNotBlank() }.joinToString(" · ")
                Text(
                    text = sub,
                    color = colors.ink2,
                    style = AirframeTheme.typography.caption,
                )
                if (detail.title.isNotBlank()) {
                    Text(
                        text = detail.title,
                        modifier = Modifier.padding(top = 8.dp),
                        color = colors.ink,
                        style = AirframeTheme.typography.bodyStrong,
                    )
                }
                // While busy, the label changes and the button is disabled, so onExportPdf cannot
                // be triggered from here until busy is false again.
                PrimaryButton(
                    text = if (busy) "Building PDF…" else "Export record PDF",
                    onClick = onExportPdf,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    enabled = !busy,
                )
                // Null and blank messages are both treated as no message, so no empty caption row
                // is added.
                statusMessage?.takeIf { it.isNotBlank() }?.let { message ->
                    Text(
                        text = message,
                        modifier = Modifier.padding(top = 6.dp),
                        color = colors.ink2,
                        style = AirframeTheme.typography.caption,
                    )
                }
            }
        }
        item(key = "fields") {
            RecordCard {
                // A field whose value is missing or blank is skipped with its label, so the card
                // only lists filled-in fields. When none are filled in and the notes are blank,
                // the card is empty.
                DETAIL_FIELD_ROWS.forEach { (key, label) ->
                    val value = detail.customFields[key].orEmpty()
                    if (value.isNotBlank()) {
                        Text(text = label, color = colors.muted, style = AirframeTheme.typography.caption)
                        Text(
                            text = value,
                            modifier = Modifier.padding(bottom = 10.dp),
                            color = colors.ink,
                            style = AirframeTheme.typography.body,
                        )
                    }
                }
                if (detail.notes.isNotBlank()) {
                    Text(text = "Notes", color = colors.muted, style = AirframeTheme.typography.caption)
                    Text(text = detail.notes, color = colors.ink, style = AirframeTheme.typography.body)
                }
            }
        }
        item(key = "signature-header") {
            SectionHeader(title = "Engineer signature")
        }
        // A blank signatureUri means no local image. signatureFileId then tells apart a signature
        // that exists but has not been downloaded from one that was never stored.
        if (detail.signatureUri.isBlank()) {
            item(key = "signature-empty") {
                Text(
                    text = if (detail.signatureFileId.isNotBlank()) {
                        "Signature is on the register — sync again when online to download for offline review."
                    } else {
                        "No engineer signature stored for this entry."
                    },
                    color = colors.ink2,
                    style = AirframeTheme.typography.body,
                )
            }
        } else {
            // The image opens the same local URI through openLocalAttachment when tapped, and the
            // caption below hints at that action.
            item(key = "signature-image") {
                PortraitImage(
                    uri = detail.signatureUri,
                    contentDescription = "Engineer signature",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(160.dp)
                        .clickable { openLocalAttachment(context, detail.signatureUri) },
                )
                Text(
                    text = "Tap to open full size",
                    modifier = Modifier.padding(top = 4.dp),
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                )
            }
        }
        item(key = "attachments-header") {
            SectionHeader(title = "Attachments")
        }
        // An empty URI list shows a single placeholder item instead of the indexed items.
        if (detail.attachmentUris.isEmpty()) {
            item(key = "attachments-empty") {
                Text(
                    text = "No attachment files downloaded for this line yet.",
                    color = colors.ink2,
                    style = AirframeTheme.typography.body,
                )
            }
        } else {
            // Each key combines the position and the URI, so the same URI listed twice still gets
            // distinct keys, which LazyColumn requires to be unique.
            itemsIndexed(detail.attachmentUris, key = { index, uri -> "file-$index-$uri" }) { index, uri ->
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Attachment numbering is one-based for display, so index 0 is described and
                    // labelled as attachment 1.
                    PortraitImage(
                        uri = uri,
                        contentDescription = "Log attachment ${index + 1}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(220.dp)
                            .clickable { openLocalAttachment(context, uri) },
                    )
                    Text(
                        text = "Attachment ${index + 1} — tap to open",
                        modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
                        color = colors.muted,
                        style = AirframeTheme.typography.caption,
                    )
                }
            }
        }
        // The footer always comes last, whichever signature and attachment branches were taken
        // above.
        item(key = "footer") {
            Text(
                text = "Export writes a snapshot PDF when signature and attachment files are stored on this device. " +
                    "Sync again when online if anything above shows a waiting message.",
                color = colors.muted,
                style = AirframeTheme.typography.caption,
            )
        }
    }
}
