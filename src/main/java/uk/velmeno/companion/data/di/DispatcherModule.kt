/*
 * Maps each AirframeDispatcher qualifier to a kotlinx dispatcher, then bundles the three into one
 * DispatcherProvider. Code can therefore inject either a single qualified dispatcher or the whole
 * provider.
 */
package uk.velmeno.companion.data.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.DispatcherProvider

/**
 * Provides the [Dispatcher]-qualified coroutine dispatchers and a [DispatcherProvider]
 * built from them.
 */
@Module
@InstallIn(SingletonComponent::class)
object DispatcherModule {

    /**
     * This provider is unscoped, but Dispatchers.IO is a single shared dispatcher, so every
     * injection receives the same one.
     */
    @Provides
    @Dispatcher(AirframeDispatcher.IO)
    fun io(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @Dispatcher(AirframeDispatcher.Default)
    fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * Main.immediate runs a resumed coroutine at once when it is already on the main thread,
     * instead of posting it to the main looper again.
     */
    @Provides
    @Dispatcher(AirframeDispatcher.Main)
    fun main(): CoroutineDispatcher = Dispatchers.Main.immediate

    /**
     * Takes the qualified bindings rather than reading Dispatchers directly, so a test that
     * replaces them in the graph changes the provider too.
     */
    @Provides
    @Singleton
    fun dispatcherProvider(
        @Dispatcher(AirframeDispatcher.IO) io: CoroutineDispatcher,
        @Dispatcher(AirframeDispatcher.Default) defaultDispatcher: CoroutineDispatcher,
        @Dispatcher(AirframeDispatcher.Main) main: CoroutineDispatcher,
    ): DispatcherProvider = object : DispatcherProvider {
        override val io: CoroutineDispatcher = io
        override val default: CoroutineDispatcher = defaultDispatcher
        override val main: CoroutineDispatcher = main
    }
}
