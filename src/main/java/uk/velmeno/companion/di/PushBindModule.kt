/*
 * Tells Hilt to answer every PushTokenRefresher request in the app-wide singleton component with
 * CompanionPushTokenRefresher.
 */
package uk.velmeno.companion.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import uk.velmeno.companion.data.push.PushTokenRefresher
import uk.velmeno.companion.push.CompanionPushTokenRefresher

/** Binds the push-token refresh seam to its app implementation. */
@Module
@InstallIn(SingletonComponent::class)
abstract class PushBindModule {
    @Binds
    @Singleton
    abstract fun bindPushTokenRefresher(impl: CompanionPushTokenRefresher): PushTokenRefresher
}
