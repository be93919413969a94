package uk.velmeno.companion.fleet

/**
 * Index→key lookup for the snags list: applies [key] to the item at the given index of [items].
 */
internal class SnagsKeyLookup(
    private val key: (SnagUi) -> Any,
    private val items: List<SnagUi>,
) : (Int) -> Any {
    /**
     * The key comes from the item, not its position, so it follows reordering.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
