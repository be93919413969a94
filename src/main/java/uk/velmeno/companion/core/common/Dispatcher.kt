package uk.velmeno.companion.core.common

import javax.inject.Qualifier

/** Qualifier selecting a coroutine dispatcher at injection time. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Dispatcher(val dispatcher: AirframeDispatcher)
