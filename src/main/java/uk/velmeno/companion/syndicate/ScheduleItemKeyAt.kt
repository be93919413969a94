/*
 * Maps a list index to that item's key through the given function.
 */
package uk.velmeno.companion.syndicate

internal class ScheduleItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
