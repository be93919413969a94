/*
 * Turns an index into a content type by passing items[index] to contentType.
 */
package uk.velmeno.companion.resources

class TileGridItemContentType(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
