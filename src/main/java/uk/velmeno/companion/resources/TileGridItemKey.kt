/*
 * Turns an index into a grid key by passing items[index] to key.
 */
package uk.velmeno.companion.resources

class TileGridItemKey(
    private val key: ((Any?) -> Any),
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
