/*
 * Tells Hilt which concrete class answers each interface used by sync, offline access, session
 * wiping and the upgrade banner. Each @Binds method only aliases one type to another. Dagger must
 * therefore be able to build every implementation itself. The class is abstract because @Binds
 * methods have no body.
 */
package uk.velmeno.companion.data.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import uk.velmeno.companion.data.auth.CachedWorkspaceAccess
import uk.velmeno.companion.data.auth.OfflineAccess
import uk.velmeno.companion.data.auth.OfflineAccessStore
import uk.velmeno.companion.data.auth.OfflineWorkspaceResume
import uk.velmeno.companion.data.billing.UpgradeBannerDismissal
import uk.velmeno.companion.data.billing.UpgradeBannerDismissalStore
import uk.velmeno.companion.data.local.LocalStoreWiper
import uk.velmeno.companion.data.local.SessionWiper
import uk.velmeno.companion.data.sync.CompanionUpdateStore
import uk.velmeno.companion.data.sync.CompanionUpdates
import uk.velmeno.companion.data.sync.SyncEngine
import uk.velmeno.companion.data.sync.SyncScheduler
import uk.velmeno.companion.data.sync.TokenIssuer
import uk.velmeno.companion.data.sync.WorkManagerSyncScheduler

/** Interface bindings for sync, offline access, session wiping and billing banner state. */
@Module
@InstallIn(SingletonComponent::class)
abstract class SyncBindModule {

    @Binds
    @Singleton
    abstract fun syncScheduler(impl: WorkManagerSyncScheduler): SyncScheduler

    /** [SyncEngine] also serves as the [TokenIssuer]. */
    @Binds
    @Singleton
    abstract fun tokenIssuer(impl: SyncEngine): TokenIssuer

    @Binds
    @Singleton
    abstract fun companionUpdates(impl: CompanionUpdateStore): CompanionUpdates

    @Binds
    @Singleton
    abstract fun offlineAccess(impl: OfflineAccessStore): OfflineAccess

    @Binds
    @Singleton
    abstract fun offlineWorkspaceResume(impl: CachedWorkspaceAccess): OfflineWorkspaceResume

    /**
     * Consumers depend only on SessionWiper, so replacing LocalStoreWiper with another wiper needs
     * only this binding changed.
     */
    @Binds
    @Singleton
    abstract fun sessionWiper(impl: LocalStoreWiper): SessionWiper

    @Binds
    @Singleton
    abstract fun upgradeBannerDismissal(impl: UpgradeBannerDismissalStore): UpgradeBannerDismissal
}
