package uk.velmeno.companion.fleet

/**
 * Index→key lookup for the movements list: applies [key] to the item at the given index of [items].
 */
internal class MovementsKeyLookup(
    private val key: (MovementUi) -> Any,
    private val items: List<MovementUi>,
) : (Int) -> Any {
    /**
     * The key comes from the item, not its position, so it follows reordering.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
