/*
 * Room converts SyncState and OutboxOp values to and from their enum constant names.
 */
package uk.velmeno.companion.data.local

import androidx.room.TypeConverter

/** Enums stored as their stable name, not their ordinal. */
class AirframeTypeConverters {
    @TypeConverter fun syncStateToString(value: SyncState): String = value.name
    /**
     * valueOf throws IllegalArgumentException when a stored name matches no current constant.
     */
    @TypeConverter fun stringToSyncState(value: String): SyncState = SyncState.valueOf(value)

    @TypeConverter fun outboxOpToString(value: OutboxOp): String = value.name
    @TypeConverter fun stringToOutboxOp(value: String): OutboxOp = OutboxOp.valueOf(value)
}
