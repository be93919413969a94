package uk.velmeno.companion.people

/**
 * The pilot-capture merge-resolution sheet: both sides of a detected conflict
 * plus the keep-mine / take-theirs action labels.
 */
data class CapturePilotMergeUi(
    val local: CapturePilotSnapshotUi,
    val server: CapturePilotSnapshotUi,
    val keepMineLabel: String,
    val takeTheirsLabel: String = "Take theirs — discard my edits",
)
