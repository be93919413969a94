/*
 * Captures a finger-drawn signature as lists of points and can turn such lists into a PNG. The pad
 * keeps the stroke in progress in its own remembered list and hands it to SignatureCaptureState
 * only when the drag ends. The canvas draws the state's finished strokes plus that live stroke
 * whenever either changes. exportSignaturePng works apart from the pad: it takes finished strokes
 * in pixel coordinates and shifts them so the ink's top-left corner sits at the margin.
 */
package uk.velmeno.companion.core.ui.components

import android.graphics.Bitmap
import android.graphics.Canvas as AndroidCanvas
import android.graphics.Paint
import android.graphics.Path as AndroidPath
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import java.io.ByteArrayOutputStream
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** A signature state that lives as long as the composition that remembers it. */
@Composable
fun rememberSignatureCaptureState(): SignatureCaptureState = remember { SignatureCaptureState() }

/** Draw-with-a-finger pad; each lifted stroke goes into [state]. Clear empties it. */
@Composable
fun SignatureCapturePad(
    state: SignatureCaptureState,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    val shape = RoundedCornerShape(12.dp)
    // The stroke being drawn; handed to the state only when the finger lifts.
    val current = remember { mutableStateListOf<Offset>() }
    Column(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clip(shape)
                .background(colors.surface)
                .border(1.dp, colors.line, shape)
                .pointerInput(state) {
                    // pointerInput is keyed on state, so a new state object restarts gesture
                    // detection. onDragStart seeds the stroke with the touch-down point. Each move
                    // is marked consumed so other pointer handlers, such as a scrolling parent,
                    // treat it as handled. onDragEnd copies the list before clearing it, so the
                    // state keeps its own copy. A cancelled drag is dropped without being stored.
                    detectDragGestures(
                        onDragStart = { current.clear(); current.add(it) },
                        onDrag = { change, _ ->
                            change.consume()
                            current.add(change.position)
                        },
                        onDragEnd = {
                            state.addStroke(current.toList())
                            current.clear()
                        },
                        onDragCancel = { current.clear() },
                    )
                },
            contentAlignment = Alignment.Center,
        ) {
            // The hint shows only while nothing is drawn: it disappears once strokes are stored
            // and also during the first stroke before it is lifted.
            if (!state.hasInk && current.isEmpty()) {
                Text("Sign here", style = AirframeTheme.typography.caption, color = colors.muted)
            }
            Canvas(Modifier.fillMaxSize()) {
                // The width is converted from dp to pixels, so on-screen ink scales with screen
                // density, while the export uses a fixed 4 px.
                val stroke = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                (state.strokes + listOf(current.toList())).forEach { points ->
                    if (points.size > 1) {
                        // A stroke needs at least two points to form a path. A single-point stroke
                        // is skipped, both here and in the export.
                        val path = Path().apply {
                            moveTo(points[0].x, points[0].y)
                            points.drop(1).forEach { lineTo(it.x, it.y) }
                        }
                        drawPath(path, colors.ink, style = stroke)
                    }
                }
            }
        }
        // This depends only on state.hasInk. The stroke still being drawn lives outside the state
        // and does not bring up the clear button.
        if (state.hasInk) {
            AirframeTextButton(text = "Clear signature", onClick = state::clear, modifier = Modifier.padding(top = 2.dp))
        }
    }
}

/**
 * The strokes drawn in [ink] on a transparent PNG cropped to the ink plus a small margin; null
 * when there are no strokes.
 */
internal fun exportSignaturePng(strokes: List<List<Offset>>, ink: Color): ByteArray? {
    val points = strokes.flatten()
    // Only input with no points at all returns null. Strokes of one point each pass this check but
    // draw nothing, giving a fully transparent image.
    if (points.isEmpty()) return null
    val margin = 8f
    val left = points.minOf { it.x } - margin
    val top = points.minOf { it.y } - margin
    // Example: x from 10 to 110 and y from 20 to 70 give left 2, top 12, width 116 and height 66.
    // That is the ink's extent plus 8 on each side, and toInt drops any fraction.
    val width = (points.maxOf { it.x } - left + margin).toInt().coerceAtLeast(1)
    val height = (points.maxOf { it.y } - top + margin).toInt().coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // Half of the 4 px round-capped stroke falls outside each point, which still fits inside the 8
    // px margin.
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ink.toArgb()
        style = Paint.Style.STROKE
        strokeWidth = 4f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    val canvas = AndroidCanvas(bitmap)
    strokes.filter { it.size > 1 }.forEach { stroke ->
        val path = AndroidPath()
        // Subtracting left and top moves every point into bitmap coordinates, so the leftmost
        // point lands at x = 8.
        path.moveTo(stroke[0].x - left, stroke[0].y - top)
        stroke.drop(1).forEach { path.lineTo(it.x - left, it.y - top) }
        canvas.drawPath(path, paint)
    }
    // use closes the stream after the bytes are copied out. PNG is lossless, so the quality value
    // of 100 has no effect.
    return ByteArrayOutputStream().use { out ->
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        // The bitmap is recycled straight after compressing, so its pixels are released before the
        // bytes are returned and it must not be touched afterwards.
        bitmap.recycle()
        out.toByteArray()
    }
}
