package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.remote.dto.PlatformRecordDto

/** Orders records by their record date, oldest first. */
private class LatestComponentLogMinutesOrder : Comparator<PlatformRecordDto> {
    /**
     * If recordDate gives null, compareValues sorts those records before all dated ones.
     */
    override fun compare(a: PlatformRecordDto, b: PlatformRecordDto): Int =
        compareValues(
            PlatformMappers.recordDate(a),
            PlatformMappers.recordDate(b),
        )
}
