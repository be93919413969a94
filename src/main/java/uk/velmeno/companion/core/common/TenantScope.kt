package uk.velmeno.companion.core.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * Ambient reactive holder for the signed-in tenant's id. Callers that need a tenant read
 * [requireTenantId] and fail loudly with no tenant; reactive UI binds [tenantIdFlow] and
 * treats null as "no tenant in scope".
 */
public class TenantScope {
    /**
     * Starts null, so requireTenantId throws and observe emits ifAbsent until enter is first
     * called.
     */
    private val _tenantId = MutableStateFlow<String?>(null)

    /** Reactive view of the active tenant; null = no tenant in scope. */
    public val tenantIdFlow: StateFlow<String?> = _tenantId.asStateFlow()

    /** Current tenant id, or null when no tenant is in scope. */
    public val tenantId: String?
        get() = _tenantId.value

    /** Admit a tenant into scope. */
    public fun enter(id: String) {
        // StateFlow skips a value equal to the current one, so entering the same tenant again does
        // not restart observe's block.
        _tenantId.value = id
    }

    /** Drop tenant scope. */
    public fun clear() {
        // Through flatMapLatest, this cancels any running block flow and switches observers to
        // ifAbsent.
        _tenantId.value = null
    }

    /** The active tenant id; fails loudly if none is in scope. */
    public fun requireTenantId(): String =
        tenantId ?: error("No tenant in scope — sign-in required")

    /**
     * Derive state from the active tenant: re-evaluates [block] whenever the
     * tenant changes, yielding `flowOf(ifAbsent)` while no tenant is in scope.
     */
    public fun <T> observe(ifAbsent: T, block: (String) -> Flow<T>): Flow<T> =
        tenantIdFlow.flatMapLatest { id ->
            if (id == null) flowOf(ifAbsent) else block(id)
        }
}
