package uk.velmeno.companion.data.push

/** Refreshes the device's push token registration. */
fun interface PushTokenRefresher {
    /**
     * Returns nothing, so callers cannot observe whether registration succeeded.
     */
    fun refresh()
}
