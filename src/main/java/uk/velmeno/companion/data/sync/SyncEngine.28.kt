package uk.velmeno.companion.data.sync

import java.time.Instant
import javax.inject.Singleton
import retrofit2.HttpException
import uk.velmeno.companion.data.local.dao.SyncCursorDao
import uk.velmeno.companion.data.local.entity.SyncCursorEntity
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.PlatformRecordDto

@Singleton
class SyncEngine(
    private val api: ApiService,
    private val cursorDao: SyncCursorDao,
) : TokenIssuer {

    /**
     * Same pagination loop as fetchAllRecords, with a smaller page size, but tolerant
     * of server errors: if getRecords fails with a 5xx mid-pagination, the loop stops
     * and the records collected so far are returned along with the thrown exception.
     *
     * Client errors (4xx, including 401) still propagate unchanged.
     */
    private suspend fun fetchAllRecordsBestEffort():
        Pair<List<PlatformRecordDto>, HttpException?> {
        val out = mutableListOf<PlatformRecordDto>()
        var offset = 0
        val pageSize = 500
        return try {
            while (true) {
                val page = api.getRecords(limit = pageSize, offset = offset)
                out.addAll(page.records)
                if (page.records.isEmpty() || page.records.size < pageSize) break
                // A total of 0 counts as unknown, leaving only the short-page check to end the
                // loop.
                if (page.total > 0 && out.size >= page.total) break
                // The offset moves by the rows actually received, not by the requested page size.
                offset += page.records.size
                // With 500-record pages this first fires after 101 full pages (offset 50,500), so
                // up to 50,500 records come back.
                if (offset > 50_000) break
            }
            out to null
        } catch (e: HttpException) {
            if (e.code() == 401) throw e
            if (e.code() < 500) throw e
            // Server errors are swallowed so the pages already collected still reach the caller.
            out to e
        }
    }

    // Reads all records page by page, stopping once the offset passes 50,000.
    private suspend fun fetchAllRecords(): List<PlatformRecordDto> {
        val out = mutableListOf<PlatformRecordDto>()
        var offset = 0
        val pageSize = 5000
        while (true) {
            val page = api.getRecords(limit = pageSize, offset = offset)
            out.addAll(page.records)
            if (page.records.isEmpty() || page.records.size < pageSize) break
            if (page.total > 0 && out.size >= page.total) break
            offset += page.records.size
            // With 5000-record pages this first fires after 11 full pages (offset 55,000), so up
            // to 55,000 records are returned.
            if (offset > 50_000) break
        }
        return out
    }

    /**
     * The cursor stores the device clock's current time as an ISO-8601 UTC string, not a server
     * timestamp.
     */
    private suspend fun advanceCursor(tenantId: String, collection: String) {
        cursorDao.upsert(
            SyncCursorEntity(
                tenantId = tenantId,
                collection = collection,
                updatedAt = Instant.now().toString(),
            ),
        )
    }

    private class PermanentClientException(msg: String) : RuntimeException(msg)

    private enum class RowResult { Success, PermanentFailure, RetryLater }
}
