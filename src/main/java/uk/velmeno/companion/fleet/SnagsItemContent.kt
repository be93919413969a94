/*
 * Lays out one snag row of a lazy list. The list calls the instance with an item scope and an
 * index; it reads the snag at that index and builds a clickable card from it. The card shows a
 * title row, an optional description, a meta caption and, when needed, a sync badge.
 */
package uk.velmeno.companion.fleet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeColors
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * `itemContent` for the snags list: shows a clickable [RecordCard] for the snag at the given index,
 * with its summary, severity, description, meta line and sync state.
 */
internal class SnagsItemContent(
    private val items: List<SnagUi>,
    private val onOpenSnag: (snagId: String, summary: String) -> Unit,
    private val colors: AirframeColors,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws for an index outside the list, so this must be the same list whose
        // size the lazy list was given.
        val s = items[index]
        RecordCard(
            modifier = Modifier.fillMaxWidth().clickable { onOpenSnag(s.id, s.summary) },
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the summary all width left over, keeping the severity pill at
                // the row's end.
                Text(
                    text = s.summary,
                    style = AirframeTheme.typography.bodyStrong,
                    color = colors.ink,
                    modifier = Modifier.weight(1f),
                )
                Pill(text = s.severityLabel, tone = s.severity.toTone())
            }
            // A blank or whitespace-only description skips both the text and its spacer.
            if (s.description.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(text = s.description, style = AirframeTheme.typography.body, color = colors.ink2)
            }
            Spacer(Modifier.height(4.dp))
            // Parts are joined with " · ", for example date · raiser · status · 2 photos.
            val meta = buildList {
                add(s.date)
                add(s.raisedBy)
                add(s.statusLabel)
                // The count is pluralised unless it is exactly one: 1 gives "1 photo", 3 gives "3
                // photos", and 0 adds nothing.
                if (s.photoCount > 0) add("${s.photoCount} photo${if (s.photoCount == 1) "" else "s"}")
            }.joinToString(" · ")
            Text(text = meta, style = AirframeTheme.typography.caption, color = colors.muted)
            if (s.pending || s.failed) {
                Spacer(Modifier.height(8.dp))
                // When both flags are set, failed wins and the badge reads "Sync failed".
                PendingBadge(text = if (s.failed) "Sync failed" else "Not yet synced")
            }
        }
    }
}
