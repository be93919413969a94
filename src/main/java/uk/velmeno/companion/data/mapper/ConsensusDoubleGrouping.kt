/*
 * Groups doubles by their own value, so eachCount can tally how often each distinct value appears.
 */
package uk.velmeno.companion.data.mapper

import kotlin.collections.Grouping

private class ConsensusDoubleGrouping(private val source: Iterable<Double>) : Grouping<Double, Double> {
    override fun sourceIterator(): Iterator<Double> = source.iterator()
    override fun keyOf(element: Double): Double = element
}
