package uk.velmeno.companion.resources

/**
 * One pull-sheet page: the [CompanionPullSheet] it belongs to, its title and subtitle, and its tiles.
 */
internal data class PullSheetPage(
    val sheet: CompanionPullSheet,
    val title: String,
    val subtitle: String,
    val tiles: List<SweepUpTile>,
)
