/*
 * Keeps per-tenant syndicate accounting snapshots in memory, in one MutableStateFlow keyed by
 * tenant id, and returns an empty snapshot for an unknown tenant. replace merges a server refresh
 * with local rows still marked pending or failed, and the upsert, remove and mark methods edit
 * single rows by id. Every write goes through StateFlow.update, so a concurrent edit is retried
 * against the latest map instead of overwriting it. Contributions stay sorted by receivedAt newest
 * first, expenses by spentAt newest first, and recurring expenses by nextDueDate earliest first.
 */
package uk.velmeno.companion.data.repo

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateContributionDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateExpenseDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateRecurringExpenseDto

/**
 * These are the sync states that replace treats as not yet on the server; replace compares the
 * same literal strings directly.
 */
const val SYNDICATE_SYNC_FAILED = "failed"
const val SYNDICATE_SYNC_PENDING = "pending"

@Singleton
class SyndicateAccountingStore @Inject constructor() {
    /**
     * Each write builds a new map with all + pair, so collectors of observe receive a new value.
     */
    private val snapshots = MutableStateFlow<Map<String, SyndicateAccountingSnapshot>>(emptyMap())

    /**
     * Emits again whenever any tenant's entry changes, even if this tenant's snapshot is the same
     * as before.
     */
    fun observe(tenantId: String): Flow<SyndicateAccountingSnapshot> = snapshots.map {
        it[tenantId] ?: SyndicateAccountingSnapshot()
    }

    /**
     * Reads the current value once, without subscribing.
     */
    fun snapshot(tenantId: String): SyndicateAccountingSnapshot = snapshots.value[tenantId] ?: SyndicateAccountingSnapshot()

    fun replace(
        tenantId: String,
        contributions: List<PlatformSyndicateContributionDto>,
        expenses: List<PlatformSyndicateExpenseDto>,
        recurringExpenses: List<PlatformSyndicateRecurringExpenseDto> = emptyList(),
    ) {
        // The lambda may run more than once under contention, so it computes only from its all
        // argument.
        snapshots.update { all ->
            val current = all[tenantId] ?: SyndicateAccountingSnapshot()
            // Local rows that have not reached the server yet survive a refresh unless the server now has the same id.
            val pendingContributions = current.contributions.filter { it.syncState == "pending" || it.syncState == "failed" }
            val pendingExpenses = current.expenses.filter { it.syncState == "pending" || it.syncState == "failed" }
            val pendingRecurring = current.recurringExpenses.filter { it.syncState == "pending" || it.syncState == "failed" }

            // Server rows win on a shared id: server A,B plus local pending B,C gives A,B from the
            // server and C from local.
            val mergedContributions = contributions + pendingContributions.filter { pending ->
                contributions.none { it.id == pending.id }
            }
            val mergedExpenses = expenses + pendingExpenses.filter { pending ->
                expenses.none { it.id == pending.id }
            }
            val mergedRecurring = recurringExpenses + pendingRecurring.filter { pending ->
                recurringExpenses.none { it.id == pending.id }
            }
            // Only this tenant's entry is replaced, and local rows that are neither pending nor
            // failed are dropped.
            all + (tenantId to SyndicateAccountingSnapshot(
                contributions = mergedContributions.sortedByDescending { row -> row.receivedAt },
                expenses = mergedExpenses.sortedByDescending { row -> row.spentAt },
                recurringExpenses = mergedRecurring.sortedBy { row -> row.nextDueDate },
            ))
        }
    }

    /**
     * Dropping any row with the same id before appending keeps a single copy; an unknown tenant
     * gets a new entry.
     */
    fun upsertExpense(tenantId: String, expense: PlatformSyndicateExpenseDto) {
        snapshots.update { all ->
            val current = all[tenantId] ?: SyndicateAccountingSnapshot()
            val filtered = current.expenses.filterNot { it.id == expense.id }
            all + (tenantId to current.copy(expenses = (filtered + expense).sortedByDescending { it.spentAt }))
        }
    }

    /**
     * An unknown tenant returns the map unchanged; every row with the id is removed.
     */
    fun removeExpense(tenantId: String, localId: String) {
        snapshots.update { all ->
            val current = all[tenantId] ?: return@update all
            all + (tenantId to current.copy(expenses = current.expenses.filterNot { it.id == localId }))
        }
    }

    /**
     * Same replace-by-id as upsertExpense, with contributions ordered by receivedAt.
     */
    fun upsertContribution(tenantId: String, contribution: PlatformSyndicateContributionDto) {
        snapshots.update { all ->
            val current = all[tenantId] ?: SyndicateAccountingSnapshot()
            val filtered = current.contributions.filterNot { it.id == contribution.id }
            all + (tenantId to current.copy(contributions = (filtered + contribution).sortedByDescending { it.receivedAt }))
        }
    }

    fun removeContribution(tenantId: String, localId: String) {
        snapshots.update { all ->
            val current = all[tenantId] ?: return@update all
            all + (tenantId to current.copy(contributions = current.contributions.filterNot { it.id == localId }))
        }
    }

    /**
     * Recurring rows are ordered by nextDueDate, earliest first, not newest first.
     */
    fun upsertRecurring(tenantId: String, recurring: PlatformSyndicateRecurringExpenseDto) {
        snapshots.update { all ->
            val current = all[tenantId] ?: SyndicateAccountingSnapshot()
            val filtered = current.recurringExpenses.filterNot { it.id == recurring.id }
            all + (tenantId to current.copy(recurringExpenses = (filtered + recurring).sortedBy { it.nextDueDate }))
        }
    }

    fun removeRecurring(tenantId: String, localId: String) {
        snapshots.update { all ->
            val current = all[tenantId] ?: return@update all
            all + (tenantId to current.copy(recurringExpenses = current.recurringExpenses.filterNot { it.id == localId }))
        }
    }

    /**
     * A null syncState clears the state, and pending or failed makes the row survive the next
     * replace; an unknown id leaves every row as it was.
     */
    fun markExpenseSyncState(tenantId: String, localId: String, syncState: String?) {
        snapshots.update { all ->
            val current = all[tenantId] ?: return@update all
            all + (tenantId to current.copy(
                expenses = current.expenses.map { item ->
                    if (item.id == localId) item.copy(syncState = syncState) else item
                },
            ))
        }
    }

    /**
     * Same as markExpenseSyncState, applied to contributions.
     */
    fun markContributionSyncState(tenantId: String, localId: String, syncState: String?) {
        snapshots.update { all ->
            val current = all[tenantId] ?: return@update all
            all + (tenantId to current.copy(
                contributions = current.contributions.map { item ->
                    if (item.id == localId) item.copy(syncState = syncState) else item
                },
            ))
        }
    }

    /**
     * Same as markExpenseSyncState, applied to recurring expenses.
     */
    fun markRecurringSyncState(tenantId: String, localId: String, syncState: String?) {
        snapshots.update { all ->
            val current = all[tenantId] ?: return@update all
            all + (tenantId to current.copy(
                recurringExpenses = current.recurringExpenses.map { item ->
                    if (item.id == localId) item.copy(syncState = syncState) else item
                },
            ))
        }
    }
}
