/*
 * Groups integers by their own value, so each distinct value's occurrences can be counted.
 */
package uk.velmeno.companion.data.mapper

import kotlin.collections.Grouping

private class ConsensusIntGrouping(private val source: Iterable<Int>) : Grouping<Int, Int> {
    override fun sourceIterator(): Iterator<Int> = source.iterator()
    override fun keyOf(element: Int): Int = element
}
