/*
 * Turns aircraft, component, flight, snag and pilot records into UI models for fleet cards, the
 * aircraft summary screen and swiping between aircraft. Both toCard and toSummary pass components
 * through withLiveLifeUsed before FleetLimits sees them, so limits and health use life-used
 * percentages recomputed against the aircraft rather than the stored ones. Fuel onboard comes from
 * resolveFuelOnboardPanelLabel with an optional checked-out reservation, and the recorded flag is
 * derived from that same label. Nothing here holds state, and today defaults to the system date
 * but can be passed in for fixed results.
 */
package uk.velmeno.companion.fleet

import java.time.LocalDate

import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.data.fuel.fuelOnboardRecorded
import uk.velmeno.companion.data.fuel.resolveFuelOnboardPanelLabel
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity
import uk.velmeno.companion.data.local.entity.SnagEntity
import uk.velmeno.companion.data.mapper.PlatformMappers

object FleetPresentation {

    /**
     * Builds one fleet card; the check/service cell shows only the single most urgent limit across
     * ARC expiry and the recomputed components.
     */
    fun toCard(
        aircraft: AircraftEntity,
        components: List<ComponentEntity>,
        openSnags: List<SnagEntity> = emptyList(),
        checkedOutReservation: SchedulingReservationEntity? = null,
        today: LocalDate = LocalDate.now(),
    ): FleetCardUi {
        // The recorded flag is taken from the resolved label text, so the fuel cell's footer and
        // severity always match the value it shows.
        val fuelValue = resolveFuelOnboardPanelLabel(aircraft, checkedOutReservation)
        val fuelRecorded = fuelOnboardRecorded(fuelValue)
        return FleetCardUi(
            id = aircraft.id,
            reg = aircraft.reg,
            type = aircraft.type,
            statusLabel = FleetLimits.statusLabel(aircraft.status),
            statusSeverity = FleetLimits.statusSeverity(aircraft.status),
            photoUri = aircraft.photoUri,
            metrics = buildHangarMetrics(
                aircraft = aircraft,
                limit = FleetLimits.mostUrgentLimit(
                    arcExpiry = aircraft.arcExpiry,
                    components = components.map { withLiveLifeUsed(it, aircraft) },
                    today = today,
                ),
                fuelValue = fuelValue,
                fuelRecorded = fuelRecorded,
                openSnags = openSnags,
            ),
        )
    }

    private fun buildHangarMetrics(
        aircraft: AircraftEntity,
        limit: LimitView,
        fuelValue: String,
        fuelRecorded: Boolean,
        openSnags: List<SnagEntity>,
    ): FleetHangarMetrics {
        val fuel = FleetHangarMetricCell(
            label = "Fuel onboard",
            value = fuelValue,
            foot = if (fuelRecorded) "At check-out" else "Not declared",
            severity = if (fuelRecorded) LimitSeverity.Info else LimitSeverity.Neutral,
        )
        // LimitKind.None means mostUrgentLimit found nothing due, so the cell reads "Clear" and
        // "Nothing due" instead of the limit's own title.
        val checkValue = if (limit.kind == LimitKind.None) "Clear" else limit.title
        val checkSupporting = if (limit.kind == LimitKind.None) {
            "Nothing due"
        } else {
            // Null parts are dropped before joining, e.g. trailingValue "5" with no caption gives
            // "5"; if both are null the empty result falls back to the subtitle.
            listOfNotNull(limit.trailingValue, limit.trailingCaption)
                .joinToString(" ")
                .trim()
                .ifBlank { limit.subtitle }
        }
        val checkService = FleetHangarMetricCell(
            label = "Check / service",
            value = checkValue,
            foot = checkSupporting,
            severity = limit.severity,
        )
        val issueCount = openSnags.size
        // Branch order matters: no snags is Good, one Crit snag makes the whole cell Crit, and any
        // other non-empty list is Warn whatever its size.
        val issuesSeverity = when {
            issueCount == 0 -> LimitSeverity.Good
            openSnags.any { FleetLimits.snagSeverity(it.severity) == LimitSeverity.Crit } ->
                LimitSeverity.Crit
            else -> LimitSeverity.Warn
        }
        val issues = FleetHangarMetricCell(
            label = "Issues",
            value = if (issueCount == 0) "Clear" else issueCount.toString(),
            foot = when {
                issueCount == 0 -> "No open snags"
                issueCount == 1 -> "1 open snag"
                else -> "$issueCount open snags"
            },
            severity = issuesSeverity,
        )
        val engineHours = FleetHangarMetricCell(
            label = "Engine hours",
            value = if (aircraft.engineTotalMinutes <= 0) "—" else HoursFormatter.format(aircraft.engineTotalMinutes),
            foot = "Total",
            severity = LimitSeverity.Info,
        )
        return FleetHangarMetrics(
            fuel = fuel,
            service = checkService,
            issues = issues,
            engine = engineHours,
        )
    }

    fun toSummary(
        aircraft: AircraftEntity,
        components: List<ComponentEntity>,
        movements: List<FlightEntity>,
        snags: List<SnagEntity>,
        pilots: List<PilotEntity>,
        checkedOutReservation: SchedulingReservationEntity? = null,
        today: LocalDate = LocalDate.now(),
    ): AircraftSummaryUi {
        // Any movement not yet SYNCED, pending or failed, marks the airframe hours as provisional.
        val hasPending = movements.any { it.syncState != SyncState.SYNCED }
        val fuelPanel = resolveFuelOnboardPanelLabel(aircraft, checkedOutReservation)
        return AircraftSummaryUi(
            id = aircraft.id,
            reg = aircraft.reg,
            type = aircraft.type,
            statusLabel = FleetLimits.statusLabel(aircraft.status),
            statusSeverity = FleetLimits.statusSeverity(aircraft.status),
            health = FleetLimits.recordHealth(
                status = aircraft.status,
                arcExpiry = aircraft.arcExpiry,
                components = components.map { withLiveLifeUsed(it, aircraft) },
                openSnags = snags,
                today = today,
            ),
            airframeHours = HoursFormatter.format(aircraft.airframeMinutes),
            engineHours = HoursFormatter.format(aircraft.engineTotalMinutes),
            propHours = HoursFormatter.format(aircraft.propTsnMinutes),
            landings = aircraft.landings.coerceAtLeast(0).toString(),
            airframeProvisional = hasPending,
            photoUri = aircraft.photoUri,
            fuelOnboardLabel = fuelPanel,
            fuelOnboardRecorded = fuelOnboardRecorded(fuelPanel),
            components = components.map { toComponent(it, aircraft) },
            movements = movements.map { toMovement(it, pilots) },
            snags = snags.map { toSnag(it, pilots) },
        )
    }

    /**
     * With a limit set, 100% or more is Crit, 80–99 is Warn and below is Good, e.g. 85 gives Warn
     * with fraction 0.85, while 120 gives Crit, fraction clamped to 1.0 and caption "overdue".
     */
    fun toComponent(entity: ComponentEntity, aircraft: AircraftEntity): ComponentLifeUi {
        val live = withLiveLifeUsed(entity, aircraft)
        val hasLimit = live.lifeLimitMinutes > 0
        val pct = live.lifeUsedPct
        val sev = when {
            !hasLimit -> LimitSeverity.Neutral
            pct >= 100 -> LimitSeverity.Crit
            pct >= 80 -> LimitSeverity.Warn
            else -> LimitSeverity.Good
        }
        return ComponentLifeUi(
            id = live.id,
            name = live.name,
            subtitle = if (hasLimit) lifeBasisLabel(live.lifeBasis) else "Limit not set",
            usedPct = pct,
            fraction = if (hasLimit) (pct / 100f).coerceIn(0f, 1f) else null,
            severity = sev,
            trailingCaption = if (!hasLimit) null else if (pct >= 100) "overdue" else "used",
            configured = hasLimit,
        )
    }

    /**
     * Input is trimmed and lowercased first, so " Engine " maps to "Engine hours"; any other basis
     * goes through displayLabel, and a blank result becomes "Life used".
     */
    internal fun lifeBasisLabel(raw: String): String {
        return when (raw.trim().lowercase()) {
            "airframe" -> "Airframe hours"
            "engine" -> "Engine hours"
            "propeller" -> "Propeller hours"
            "component" -> "Component hours"
            else -> FleetLimits.displayLabel(raw).ifBlank { "Life used" }
        }
    }

    /** Recomputes the life-used percentage against the aircraft when the component has a life limit. */
    internal fun withLiveLifeUsed(entity: ComponentEntity, aircraft: AircraftEntity): ComponentEntity {
        // Components with no positive limit are returned as is, keeping their stored percentage
        // and status.
        if (entity.lifeLimitMinutes <= 0) return entity
        val live = PlatformMappers.lifeUsedPercent(entity, aircraft)
        // The stored status is overwritten: "overdue" at 100% or more, otherwise "active".
        return entity.copy(
            lifeUsedPct = live,
            status = if (live >= 100) "overdue" else "active",
        )
    }

    fun toMovement(flight: FlightEntity, pilots: List<PilotEntity>): MovementUi = MovementUi(
        localId = flight.localId,
        date = flight.date,
        route = "${flight.fromIcao}–${flight.toIcao}",
        pilotName = pilotName(flight.pilotId, pilots),
        duration = HoursFormatter.format(flight.durationMin),
        landings = flight.landings,
        pending = flight.syncState == SyncState.PENDING,
        failed = flight.syncState == SyncState.FAILED,
    )

    fun toSnag(entity: SnagEntity, pilots: List<PilotEntity> = emptyList()): SnagUi {
        // raisedBy is matched against both remote and local pilot ids; an unmatched or nameless
        // pilot shows the raw id, and a blank value shows a dash.
        val raisedByName = entity.raisedBy.trim().takeIf { it.isNotBlank() }?.let { remoteId ->
            pilots.firstOrNull { it.id == remoteId || it.localId == remoteId }?.name
                ?: remoteId
        } ?: "—"
        // Takes the larger of the local URI count and the uploaded file id count, skipping empty
        // entries, so "a,b" locally with "x" remotely gives 2 and two empty strings give 0.
        val photoCount = entity.localFileUris
            .split(',')
            .count { it.trim().isNotEmpty() }
            .coerceAtLeast(entity.fileIds.split(',').count { it.trim().isNotEmpty() })
        return SnagUi(
            id = entity.localId,
            summary = entity.summary,
            description = entity.description,
            date = entity.date,
            raisedBy = raisedByName,
            severityLabel = FleetLimits.displayLabel(entity.severity),
            severity = FleetLimits.snagSeverity(entity.severity),
            statusLabel = FleetLimits.displayLabel(entity.status),
            photoCount = photoCount,
            pending = entity.syncState == SyncState.PENDING,
            failed = entity.syncState == SyncState.FAILED,
        )
    }

    /**
     * Matches remote or local id like toSnag, but a missing pilot or blank name gives "Unknown"
     * rather than the id.
     */
    fun pilotName(pilotId: String, pilots: List<PilotEntity>): String =
        pilots.firstOrNull { it.id == pilotId || it.localId == pilotId }?.name
            ?.takeIf { it.isNotBlank() }
            ?: "Unknown"

    fun toFleetSwipeUi(
        fleet: List<AircraftEntity>,
        currentAircraftId: String,
    ): AircraftFleetSwipeUi {
        // No swipe navigation for a fleet of one or none, or when the current aircraft is not in
        // the list.
        if (fleet.size <= 1) return AircraftFleetSwipeUi()
        val currentIndex = fleet.indexOfFirst { it.id == currentAircraftId }
        if (currentIndex < 0) return AircraftFleetSwipeUi()
        val peers = fleet.map { AircraftFleetPeer(aircraftId = it.id, reg = it.reg) }
        return toFleetSwipeUiFromPeers(peers, currentIndex)
    }

    fun toFleetSwipeUiFromPeers(
        peers: List<AircraftFleetPeer>,
        index: Int,
    ): AircraftFleetSwipeUi {
        if (peers.size <= 1) return AircraftFleetSwipeUi()
        // Out-of-range indices are clamped, e.g. three peers with index 7 gives "3 of 3" and no
        // next; at index 0, getOrNull(-1) leaves previous null.
        val safeIndex = index.coerceIn(0, peers.lastIndex)
        return AircraftFleetSwipeUi(
            positionLabel = "${safeIndex + 1} of ${peers.size}",
            previous = peers.getOrNull(safeIndex - 1),
            next = peers.getOrNull(safeIndex + 1),
        )
    }
}
