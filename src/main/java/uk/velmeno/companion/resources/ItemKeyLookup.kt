/*
 * Maps an index to key(items[index]), a key that is never null.
 */
package uk.velmeno.companion.resources

private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
