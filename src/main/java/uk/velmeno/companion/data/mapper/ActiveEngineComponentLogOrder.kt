/*
 * Orders component logs by slot: any log whose position reads as right sorts after the rest, which
 * all rank equal.
 */
package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.remote.dto.PlatformComponentLogDto

private class ActiveEngineComponentLogOrder : Comparator<PlatformComponentLogDto> {
    override fun compare(a: PlatformComponentLogDto, b: PlatformComponentLogDto): Int {
        val rankA = if (PlatformMappers.componentLogPosition(a) == "right") 1 else 0
        val rankB = if (PlatformMappers.componentLogPosition(b) == "right") 1 else 0
        return compareValues(rankA, rankB)
    }
}
