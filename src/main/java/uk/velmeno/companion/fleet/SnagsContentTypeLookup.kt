package uk.velmeno.companion.fleet

/**
 * Index→content-type lookup companion of [SnagsKeyLookup]: applies [contentType] to the item
 * at the given index of [items].
 */
internal class SnagsContentTypeLookup(
    private val contentType: (SnagUi) -> Any?,
    private val items: List<SnagUi>,
) : (Int) -> Any? {
    /**
     * The item decides the content type, so a moved row keeps its type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
