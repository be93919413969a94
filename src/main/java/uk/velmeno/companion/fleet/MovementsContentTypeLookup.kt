package uk.velmeno.companion.fleet

/**
 * Index→content-type lookup companion of [MovementsKeyLookup]: applies [contentType] to the item
 * at the given index of [items].
 */
internal class MovementsContentTypeLookup(
    private val contentType: (MovementUi) -> Any?,
    private val items: List<MovementUi>,
) : (Int) -> Any? {
    /**
     * The item decides the content type, so a moved row keeps its type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
