/*
 * Writes one pending_media row per entity with INSERT OR ABORT, filling six placeholders in column
 * order. FlightDao_Impl's insertMedia sends a whole list through it inside one transaction.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import uk.velmeno.companion.data.local.entity.PendingMediaEntity

@Suppress("ObjectPropertyName", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
internal class PendingMediaInsertAdapter : EntityInsertAdapter<PendingMediaEntity>() {
  protected override fun createQuery(): String = "INSERT OR ABORT INTO `pending_media` (`id`,`tenantId`,`outboxKey`,`localUri`,`uploaded`,`purpose`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PendingMediaEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.tenantId)
    statement.bindText(3, entity.outboxKey)
    statement.bindText(4, entity.localUri)
    // SQLite has no boolean column type, so uploaded is stored as 1 or 0.
    val _tmp: Int = if (entity.uploaded) 1 else 0
    statement.bindLong(5, _tmp.toLong())
    statement.bindText(6, entity.purpose)
  }
}
