/*
 * Function-type comparator delegating to compareRecordsOldestFirst, so records sort by date text
 * with undated ones first, then id.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.remote.dto.PlatformRecordDto

private class MaintenanceFlightRecordsOrderFirst(
    private val mappers: PlatformMappers,
) : (PlatformRecordDto, PlatformRecordDto) -> Int {
    override fun invoke(
        a: PlatformRecordDto,
        b: PlatformRecordDto,
    ): Int = mappers.compareRecordsOldestFirst(a, b)
}
