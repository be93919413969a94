/*
 * Supplies three coroutine dispatchers, one each for IO, default and main work.
 */
package uk.velmeno.companion.core.common

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
    val main: CoroutineDispatcher
}
