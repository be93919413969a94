/*
 * Plain string constants naming the seven synced collections; as const val they are inlined at
 * each use.
 */
package uk.velmeno.companion.data.sync

/** Names of the synced collections. */
object SyncCollections {
    const val PILOTS = "pilots"
    const val AIRCRAFT = "aircraft"
    const val SYNDICATES = "syndicates"
    const val TICKETS = "tickets"
    const val FLIGHTS = "flights"
    const val SCHEDULING = "scheduling"
    const val RECORD_ACCESS = "record_access"
}
