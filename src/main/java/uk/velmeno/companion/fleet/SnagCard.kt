/*
 * Renders one snag inside a RecordCard. The first row holds the summary with a severity pill,
 * followed by an optional description, then a dot-separated meta line. A sync badge appears when
 * the snag is pending or failed. All values come already formatted from SnagUi, apart from the
 * tone mapping and the photo count text built here.
 */
package uk.velmeno.companion.fleet

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * One open snag on the aircraft page, laid out like the snags list's rows ([SnagsItemContent]) but
 * without a click of its own: the page wraps it in the tap that opens the snag.
 */
@Composable
internal fun SnagCard(snag: SnagUi) {
    val colors = AirframeTheme.colors
    RecordCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = snag.summary,
                style = AirframeTheme.typography.bodyStrong,
                color = colors.ink,
                modifier = Modifier.weight(1f),
            )
            // The pill's colour comes from the severity through toTone, while its text is the
            // prepared severityLabel.
            Pill(text = snag.severityLabel, tone = snag.severity.toTone())
        }
        // A blank description skips both the text and its 4 dp spacer.
        if (snag.description.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(text = snag.description, style = AirframeTheme.typography.body, color = colors.ink2)
        }
        Spacer(Modifier.height(4.dp))
        // Date, raiser and status are always added as they are, with no blank check. The photo
        // part is added only for a positive count: 1 gives "1 photo" and 3 gives "3 photos".
        val meta = buildList {
            add(snag.date)
            add(snag.raisedBy)
            add(snag.statusLabel)
            if (snag.photoCount > 0) add("${snag.photoCount} photo${if (snag.photoCount == 1) "" else "s"}")
        }.joinToString(" · ")
        Text(text = meta, style = AirframeTheme.typography.caption, color = colors.muted)
        // Failed takes precedence, so a snag that is both pending and failed shows "Sync failed".
        if (snag.pending || snag.failed) {
            Spacer(Modifier.height(8.dp))
            PendingBadge(text = if (snag.failed) "Sync failed" else "Not yet synced")
        }
    }
}
