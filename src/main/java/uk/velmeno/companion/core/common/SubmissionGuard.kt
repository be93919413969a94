package uk.velmeno.companion.core.common

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets one save run at a time: a second tap while a submission is in flight is refused until the
 * first calls [end]. Callers must call [end] on every path after a successful [tryBegin].
 */
class SubmissionGuard {
    private val inFlight = AtomicBoolean(false)

    /** True if the caller may submit now; false while another submission holds the guard. */
    fun tryBegin(): Boolean = inFlight.compareAndSet(false, true)

    fun end() {
        inFlight.set(false)
    }
}
