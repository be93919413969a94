/*
 * Maps a list index to that item's content type through the given function.
 */
package uk.velmeno.companion.syndicate

internal class ScheduleItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
