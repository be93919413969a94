/*
 * Room DAO for tickets, their messages, outbox entries and pending media. Most queries filter by
 * tenantId, but listMessages and deleteMessages match on ticketLocalId alone. enqueueWrite and
 * replaceMessages group several writes into one transaction.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.local.entity.TicketEntity
import uk.velmeno.companion.data.local.entity.TicketMessageEntity

@Dao
public abstract class TicketDao {
  /**
   * Most recently updated tickets come first.
   */
  @Query("SELECT * FROM tickets WHERE tenantId = :tenantId ORDER BY updatedAt DESC")
  public abstract fun observeAll(tenantId: String): Flow<List<TicketEntity>>

  /**
   * Emits null while no row matches, and re-emits whenever the tickets table changes.
   */
  @Query("SELECT * FROM tickets WHERE tenantId = :tenantId AND localId = :localId")
  public abstract fun observeByLocalId(tenantId: String, localId: String): Flow<TicketEntity?>

  @Query("SELECT * FROM tickets WHERE tenantId = :tenantId AND localId = :localId")
  public abstract suspend fun getByLocalId(tenantId: String, localId: String): TicketEntity?

  @Query("SELECT * FROM tickets WHERE tenantId = :tenantId AND serverId = :serverId")
  public abstract suspend fun getByServerId(tenantId: String, serverId: String): TicketEntity?

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract suspend fun insert(entity: TicketEntity)

  @Update(onConflict = OnConflictStrategy.REPLACE)
  public abstract suspend fun update(entity: TicketEntity)

  /**
   * Inserts the row, and on a primary-key clash updates it in place instead of deleting and
   * re-inserting it as REPLACE does.
   */
  @Upsert
  public abstract suspend fun upsert(entity: TicketEntity)

  @Query("DELETE FROM tickets WHERE tenantId = :tenantId AND localId = :localId")
  public abstract suspend fun delete(tenantId: String, localId: String)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract suspend fun insertOutbox(outbox: OutboxEntity)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract suspend fun insertMedia(media: List<PendingMediaEntity>)

  /**
   * The ticket, outbox entry and any media rows are committed together, so a failure in any insert
   * rolls back the others.
   */
  @Transaction
  public open suspend fun enqueueWrite(
    entity: TicketEntity,
    outbox: OutboxEntity,
    media: List<PendingMediaEntity> = emptyList(),
  ) {
    insert(entity)
    insertOutbox(outbox)
    if (media.isNotEmpty()) insertMedia(media)
  }

  /**
   * Not filtered by tenant, so this returns every message stored under that ticketLocalId.
   */
  @Query("SELECT * FROM messages WHERE ticketLocalId = :ticketLocalId ORDER BY createdAt ASC")
  public abstract suspend fun listMessages(ticketLocalId: String): List<TicketMessageEntity>

  @Query("SELECT * FROM messages WHERE tenantId = :tenantId ORDER BY createdAt ASC")
  public abstract fun observeAllMessages(tenantId: String): Flow<List<TicketMessageEntity>>

  @Query("SELECT * FROM messages WHERE tenantId = :tenantId AND ticketLocalId = :ticketLocalId ORDER BY createdAt ASC")
  public abstract fun observeMessages(tenantId: String, ticketLocalId: String): Flow<List<TicketMessageEntity>>

  @Query("DELETE FROM messages WHERE ticketLocalId = :ticketLocalId")
  public abstract suspend fun deleteMessages(ticketLocalId: String)

  @Upsert
  public abstract suspend fun upsertMessages(messages: List<TicketMessageEntity>)

  @Transaction
  public open suspend fun replaceMessages(
    ticketLocalId: String,
    messages: List<TicketMessageEntity>,
  ) {
    // deleteMessages + upsertMessages run in the same transaction.
    deleteMessages(ticketLocalId)
    // The ticket's stored messages end up as exactly the given list; an empty list leaves it with
    // none.
    if (messages.isNotEmpty()) upsertMessages(messages)
  }
}
