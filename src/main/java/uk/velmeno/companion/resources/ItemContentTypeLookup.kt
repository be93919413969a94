/*
 * Turns an index into the content type of items[index]; an out-of-range index throws.
 */
package uk.velmeno.companion.resources

private class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
