/*
 * Lays out a row of weighted pull-up tabs, each of which passes one CompanionPullSheet value to
 * onOpenSheet when it is tapped or dragged upward. CompanionPullUpTabStrip decides which tabs
 * appear, how wide each one is and how far the row sits from the bottom. PullUpTab draws a single
 * tab and turns clicks and upward drags into calls to onOpen. Each tab keeps its running drag
 * total in its own state, and that total is reset when a gesture ends or is cancelled.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Workspaces
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Row of pull-up tabs that open the Workspace, School and Maintenance sheets.
 */
@Composable
fun CompanionPullUpTabStrip(
  schoolTabLabel: String,
  aboveBottomNavigation: Boolean,
  onOpenSheet: (CompanionPullSheet) -> Unit,
  modifier: Modifier = Modifier,
  showSchoolTab: Boolean = true,
) {
  // When aboveBottomNavigation is true, the row's bottom padding is 72.dp instead of 12.dp, which
  // leaves that much space under the tabs.
  val tabBottom = if (aboveBottomNavigation) 72.dp else 12.dp
  Row(
    modifier = modifier
      .fillMaxWidth()
      .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = tabBottom),
    horizontalArrangement = Arrangement.spacedBy(6.dp),
    verticalAlignment = Alignment.Top,
  ) {
    PullUpTab(
      label = "Workspace",
      icon = Icons.Outlined.Workspaces,
      onOpen = { onOpenSheet(CompanionPullSheet.Workspace) },
      modifier = Modifier.weight(1f),
    )
    if (showSchoolTab) {
      PullUpTab(
        label = schoolTabLabel,
        icon = Icons.Outlined.School,
        onOpen = { onOpenSheet(CompanionPullSheet.School) },
        modifier = Modifier.weight(1f),
      )
    }
    // With the School tab hidden, the weights are 1 and 1.5, so Workspace gets 40% and Maintenance
    // 60% of the width left after the 6.dp gap; with it shown, all three tabs share the width
    // equally.
    PullUpTab(
      label = "Maintenance",
      icon = Icons.Outlined.Build,
      onOpen = { onOpenSheet(CompanionPullSheet.Maintenance) },
      modifier = Modifier.weight(if (showSchoolTab) 1f else 1.5f),
    )
  }
}

@Composable
private fun PullUpTab(
  label: String,
  icon: ImageVector,
  onOpen: () -> Unit,
  modifier: Modifier = Modifier,
) {
  val colors = AirframeTheme.colors
  // This state is keyed on label, so the drag total starts again at zero if the tab is recomposed
  // with a different label; negative values mean upward movement in pixels.
  val dragTotal = remember(label) { mutableFloatStateOf(0f) }

  // A tap goes through clickable, while vertical movement goes to the drag detector; the detector
  // is keyed on label and onOpen, so a new callback restarts gesture handling.
  Column(
    modifier = modifier
      .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
      .background(colors.surface)
      .clickable(role = Role.Button, onClick = onOpen)
      .pointerInput(label, onOpen) {
        // A long upward drag opens at once; a shorter one opens on release.
        detectVerticalDragGestures(
          onDragCancel = { dragTotal.floatValue = 0f },
          onDragEnd = {
            if (dragTotal.floatValue < -28f) onOpen()
            dragTotal.floatValue = 0f
          },
          onVerticalDrag = { _, dragAmount ->
            dragTotal.floatValue += dragAmount
            if (dragTotal.floatValue < -56f) {
              // Parking the total at +infinity keeps a continuing drag from opening again.
              // The release check then does not open a second time; the total resets at the end.
              onOpen()
              // For example, moves of -30 and -30 sum to -60, which passes -56 and opens the sheet
              // once; a drag totalling -40 opens only on release, and one of -20 never opens.
              dragTotal.floatValue = Float.POSITIVE_INFINITY
            }
          },
        )
      }
      .semantics {
        // The tab is announced as a button with a spoken label built from the raw label, such as
        // "Pull up Workspace tools".
        role = Role.Button
        contentDescription = "Pull up $label tools"
      }
      .padding(horizontal = 6.dp, vertical = 8.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Icon(
      imageVector = icon,
      contentDescription = null,
      modifier = Modifier.size(20.dp),
      tint = colors.brand,
    )
    Spacer(modifier = Modifier.height(4.dp))
    // The shown label goes through titleCase and is cut to one line with an ellipsis when a narrow
    // tab cannot fit it.
    Text(
      text = AirframeTextFormat.titleCase(label),
      modifier = Modifier.fillMaxWidth(),
      color = colors.ink,
      textAlign = TextAlign.Center,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = AirframeTheme.typography.caption,
    )
    // The trailing arrow has no content description, so screen readers rely only on the tab's own
    // description.
    Icon(
      imageVector = Icons.Outlined.KeyboardArrowUp,
      contentDescription = null,
      modifier = Modifier.size(16.dp),
      tint = colors.muted,
    )
  }
}
