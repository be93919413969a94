/*
 * Draws one row of a lazy student picker: the student at the given index, shown as a clickable
 * card with its label and a fixed caption. Tapping the card passes the student's userId to
 * onSelectStudent, and the card is marked with the button role for accessibility.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeColors
import uk.velmeno.companion.core.ui.theme.AirframeTheme

@Composable
internal fun LazyItemScope.StudentPickerItem(
    items: List<StudentPickerUi>,
    index: Int,
    onSelectStudent: (String) -> Unit,
    colors: AirframeColors,
) {
    // The index must lie within items, or this lookup throws.
    val student = items[index]
    // Remembered per callback and student, so the lambda is rebuilt only when either changes.
    val onSelectRow = remember(onSelectStudent, student) {
        { onSelectStudent(student.userId) }
    }
    RecordCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onSelectRow),
    ) {
        Text(
            text = student.label,
            color = colors.ink,
            style = AirframeTheme.typography.bodyStrong,
        )
        Text(
            text = "View training summary",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
    }
}
