package uk.velmeno.companion.core.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/** State holder for the signature capture pad. */
class SignatureCaptureState {
    internal val strokes = mutableStateListOf<List<Offset>>()

    /**
     * True only after a stroke of two or more points is added; stays true until clear() resets it.
     */
    var hasInk: Boolean by mutableStateOf(false)
        private set

    fun clear() {
        strokes.clear()
        hasInk = false
    }

    /** Strokes of a single point are ignored. */
    fun addStroke(points: List<Offset>) {
        // Empty and single-point strokes are dropped, so a lone tap neither adds a stroke nor sets
        // hasInk.
        if (points.size > 1) {
            strokes.add(points)
            hasInk = true
        }
    }

    /** Export the captured ink as PNG bytes. */
    fun exportPng(ink: Color = Color.Black): ByteArray? = exportSignaturePng(strokes.toList(), ink)
}
