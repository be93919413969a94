package uk.velmeno.companion.core.common

/** The shell's connectivity banner text, from the network state and the outbox size. */
object OfflineBannerCopy {
    /**
     * "3 changes waiting to sync" online, "Offline · 1 change waiting to sync" offline with
     * pending changes, "Offline — showing last-synced data." offline with none; null (no banner)
     * online with nothing pending.
     */
    fun text(isOnline: Boolean, outboxCount: Int): String? {
        val pending = when {
            outboxCount <= 0 -> null
            outboxCount == 1 -> "1 change waiting to sync"
            else -> "$outboxCount changes waiting to sync"
        }
        return when {
            isOnline -> pending
            pending != null -> "Offline · $pending"
            else -> "Offline — showing last-synced data."
        }
    }
}
