/*
 * Draws a two-band chevron brand mark on a Canvas and combines it with a name and an optional
 * version into either a lockup or a compact, centred header. AirframeBrandMark takes its height
 * from its width, so every size in these layouts follows from the single width passed in. The
 * lockup and the header each put one contentDescription on their outer container, so the mark and
 * the text lines are read as a single label. The private previews show the lockup in light and
 * dark themes and the header with and without a workspace name.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Grid units that the path coordinates are written in. Their ratio of 18/26 (about 0.69) fixes the
 * aspect, so a 26.dp mark is 18.dp tall and the header's 20.dp mark is about 13.8.dp tall.
 */
private const val MARK_HEIGHT       = 18.0f
private const val MARK_WIDTH        = 26.0f

/**
 * Brand mark drawn on a 26 by 18 grid and scaled to [width]; [part]
 * selects which faces are drawn.
 */
@Composable
fun AirframeBrandMark(
    modifier: Modifier = Modifier,
    color: Color = AirframeTheme.colors.brand,
    width: Dp = 26.dp,
    part: AirframeBrandMarkPart = AirframeBrandMarkPart.Both,
) {
    Canvas(
        modifier = modifier.size(
            width = width,
            height = width * (MARK_HEIGHT / MARK_WIDTH),
        ),
    ) {
        // These factors convert grid units into pixels. Because the height is derived from the
        // width, the two factors normally match. For example, a canvas 52 px wide gives scaleX =
        // 2, so the grid point (13, 10.2) is drawn at (26, 20.4).
        val scaleX = size.width / MARK_WIDTH
        val scaleY = size.height / MARK_HEIGHT
        // Draw the full mark, just the front face, or just the trailing face.
        if (part != AirframeBrandMarkPart.Trailing) {
            // The front face is a V-shaped band 2.8 units thick that spans x = 1 to 25, with its
            // apex at x = 13.
            val front = Path().apply {
                moveTo(1.0f * scaleX, 3.4f * scaleY)
                lineTo(13.0f * scaleX, 10.2f * scaleY)
                lineTo(25.0f * scaleX, 3.4f * scaleY)
                lineTo(25.0f * scaleX, 6.2f * scaleY)
                lineTo(13.0f * scaleX, 13.0f * scaleY)
                lineTo(1.0f * scaleX, 6.2f * scaleY)
                close()
            }
            drawPath(front, color = color)
        }
        // Both passes this check and the one above, so it draws both faces.
        if (part != AirframeBrandMarkPart.Front) {
            // The trailing face is a narrower V (x = 5 to 21) that sits below the front band with
            // a gap between them. Its top edge at the apex is y = 14.2, against y = 13.0 for the
            // front band's bottom edge.
            val shadow = Path().apply {
                moveTo(5.0f * scaleX, 9.6f * scaleY)
                lineTo(13.0f * scaleX, 14.2f * scaleY)
                lineTo(21.0f * scaleX, 9.6f * scaleY)
                lineTo(21.0f * scaleX, 11.3f * scaleY)
                lineTo(13.0f * scaleX, 16.0f * scaleY)
                lineTo(5.0f * scaleX, 11.3f * scaleY)
                close()
            }
            // copy replaces the alpha rather than multiplying it, so this face is drawn at 0.45
            // alpha whatever the alpha of the incoming color.
            drawPath(shadow, color = color.copy(alpha = 0.45f))
        }
    }
}

/**
 * Places the mark above the name in a centred column when stacked, or to the left of a
 * name-and-version column otherwise. The version label is added only when the version is not
 * blank.
 */
@Composable
fun AirframeBrandLockup(
    name: String,
    modifier: Modifier = Modifier,
    stacked: Boolean = false,
    /** Whether to render the trademark marker on [name]. Defaults to
     *  [stacked]. */
    showTrademark: Boolean = stacked,
    markWidth: Dp = 26.dp,
    /** Optional version string rendered alongside the name as a small,
     *  muted caption. */
    version: String = "",
) {
    // The spoken label uses the caller's raw name, not the header-caps form shown on screen. For
    // example, name "Demo" with version "v2" is read as "Demo v2".
    val description = if (version.isBlank()) name else "$name $version"
    val baseModifier = modifier.semantics { contentDescription = description }
    if (stacked) {
        Column(
            modifier              = baseModifier,
            horizontalAlignment   = Alignment.CenterHorizontally,
            verticalArrangement   = Arrangement.spacedBy(6.dp),
        ) {
            AirframeBrandMark(width = markWidth)
            BrandNameLabel(name, showTrademark)
            if (version.isNotBlank()) BrandVersionLabel(version)
        }
    } else {
        Row(
            modifier              = baseModifier,
            verticalAlignment     = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            AirframeBrandMark(width = markWidth)
            Column {
                BrandNameLabel(name, showTrademark)
                if (version.isNotBlank()) BrandVersionLabel(version)
            }
        }
    }
}

/**
 * Compact identity line: small mark plus an optional workspace name and
 * the app's name and version. Long values are clipped with ellipses.
 */
@Composable
fun AirframeBrandHeader(
    name: String,
    version: String,
    modifier: Modifier = Modifier,
    workspaceName: String = "",
) {
    // The headline is the trimmed workspace name if there is one, or the app name otherwise. With
    // workspace "Demo Workspace", name "App" and version "v2", the headline is "Demo Workspace"
    // and the detail is "App · v2". With no workspace, the detail is just the version, and if that
    // is blank too, no detail line is shown.
    val contextName = workspaceName.trim()
    val headline = contextName.ifBlank { name }
    val detail = when {
        contextName.isNotBlank() && version.isNotBlank() -> "$name · $version"
        contextName.isNotBlank() -> name
        else -> version
    }
    // Blank parts are dropped before joining, so the label has no stray leading or trailing space.
    val description = listOf(headline, detail).filter { it.isNotBlank() }.joinToString(" ")

    Row(
        modifier              = modifier.fillMaxWidth().semantics { contentDescription = description },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment     = Alignment.CenterVertically,
    ) {
        AirframeBrandMark(width = 20.dp)
        Spacer(Modifier.width(8.dp))
        // fill = false lets this column take only the width it needs, up to the space left after
        // the mark. Long text is then cut off with an ellipsis instead of overflowing, and the
        // row's centre arrangement still centres the whole group.
        Column(
            modifier            = Modifier.weight(1f, fill = false),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The headline is drawn at 16.sp when it shows a workspace name and at 15.sp when it
            // shows the app name.
            Text(
                headline,
                style = AirframeTheme.typography.bodyStrong.copy(
                    fontSize = if (contextName.isNotBlank()) 16.sp else 15.sp,
                    lineHeight = 19.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 0.4.sp,
                ),
                color = AirframeTheme.colors.ink,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            if (detail.isNotBlank()) {
                Text(
                    detail,
                    style = AirframeTheme.typography.caption.copy(
                        fontSize = 11.sp,
                        lineHeight = 14.sp,
                    ),
                    color = AirframeTheme.colors.muted,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Draws the version as a muted caption on a single line, cut off with an ellipsis if it is too
 * long.
 */
@Composable
private fun BrandVersionLabel(version: String) {
    Text(
        version,
        style = AirframeTheme.typography.caption,
        color = AirframeTheme.colors.muted,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
private fun BrandNameLabel(name: String, showTrademark: Boolean) {
    // Top alignment together with the positive baseline shift below raises the trademark above the
    // cap line of the name.
    Row(verticalAlignment = Alignment.Top) {
        // Render the name in header caps; the caller's string is left
        // unchanged.
        Text(
            AirframeTextFormat.headerCaps(name),
            style = AirframeTheme.typography.heading.copy(
                fontWeight    = FontWeight.ExtraBold,
                letterSpacing = 1.2.sp,
            ),
            color = AirframeTheme.colors.ink,
        )
        // This defaults to the value of stacked, so the side-by-side lockup leaves out the
        // trademark unless the caller asks for it.
        if (showTrademark) {
            Text(
                "TM",
                style = AirframeTheme.typography.caption.copy(
                    fontSize      = 9.sp,
                    fontWeight    = FontWeight.Bold,
                    baselineShift = BaselineShift(0.35f),
                ),
                color = AirframeTheme.colors.muted,
            )
        }
    }
}

/**
 * Each preview wraps its content in AirframeTheme, so the colours and type styles read from
 * AirframeTheme resolve for the chosen light or dark scheme.
 */
@Preview(showBackground = true, widthDp = 340, name = "Brand lockup — horizontal")
@Composable
private fun BrandLockupLightPreview() {
    AirframeTheme(darkTheme = false) {
        AirframeBrandLockup(name = "Airframe", version = "v1.4.0")
    }
}

@Preview(showBackground = true, widthDp = 340, name = "Brand lockup — horizontal (dark)")
@Composable
private fun BrandLockupDarkPreview() {
    AirframeTheme(darkTheme = true) {
        AirframeBrandLockup(name = "Airframe", version = "v1.4.0")
    }
}

@Preview(showBackground = true, widthDp = 340, name = "Brand header")
@Composable
private fun BrandHeaderPreview() {
    AirframeTheme(darkTheme = false) {
        AirframeBrandHeader(name = "Airframe", version = "v1.4.0")
    }
}

@Preview(showBackground = true, widthDp = 340, name = "Brand header — workspace")
@Composable
private fun BrandHeaderWorkspacePreview() {
    AirframeTheme(darkTheme = false) {
        AirframeBrandHeader(
            name = "Airframe",
            version = "v1.4.0",
            workspaceName = "Demo Workspace",
        )
    }
}
