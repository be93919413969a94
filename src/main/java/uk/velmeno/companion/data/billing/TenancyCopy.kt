package uk.velmeno.companion.data.billing

import uk.velmeno.companion.data.remote.dto.BillingInfoDto

/** Tenancy-specific dashboard/logbook labels. */
object TenancyCopy {
    /**
     * Order decides overlaps: logbook-only or pilot wins, then school, then club. A billing
     * matching both school and club gets school labels.
     */
    fun labels(
        billing: BillingInfoDto?,
        logbookOnly: Boolean,
    ): TenancyLabels {
        if (logbookOnly || PlanFeatures.isPilotSubscription(billing)) {
            return TenancyLabels(
                bookingNoun = "Syndicate",
                activityHeading = "Aircraft booking",
                bookingSubtitle = "Scheduling is available when you upgrade to a register plan.",
                resyncLabel = "Upgrade to register",
                phaseBHeading = "Workspace",
                phaseBSubtitle = "Upgrade to a register plan to unlock fleet scheduling and group tools.",
                financeEmptyTitle = "Register plan required",
                financeEmptyMessage = "Fleet and group summaries appear here after you upgrade and sync.",
                dashboardLead = "Your mobile logbook — flights, currency and records.",
            )
        }

        val flightSchool = PlanFeatures.isFlightSchoolSubscription(billing)
        val club = PlanFeatures.isClubSubscription(billing)
        // Only the school set supplies the confirm-bookings labels; the club set leaves them at
        // defaults.
        if (flightSchool) {
            return TenancyLabels(
                bookingNoun = "School",
                activityHeading = "School activity",
                bookingSubtitle = "School fleet scheduling — aircraft hire booking, check-out and check-in on device.",
                taskSubtitle = "Training bookings, scheduling and open tasks",
                bookingWidgetTitle = "Reserve an aircraft hire slot",
                confirmBookingsLabel = "Confirm training bookings and grade students after each flight",
                confirmBookingsListTitle = "Confirm training bookings and grade students after each flight — on device.",
                dashboardLead = "Your mobile school workspace — aircraft hire, instruction and logbook.",
                resyncLabel = "Re-Sync Handset",
                fleetEmptyMessage = "No training aircraft on the register yet.",
                phaseBHeading = "School hub",
                phaseBSubtitle = "Open school tools synced from your workspace — same data as the web app.",
                phaseBStatsSubtitle = "Income, expenses and student balances",
                accountingHubTitle = "School accounts",
                openLedgerTitle = "Booking charges and school ledger",
                financeEmptyTitle = "No school groups yet",
                financeEmptyMessage = "School summaries appear here after the first sync. Use the hub cards above when data is available.",
                captureLedgerTileTitle = "Capture school outgoings and receipts",
                captureLedgerListTitle = "Booking charges and the school ledger are available in-app and refresh when you sync with your workspace. Figures are draft until reviewed with your accountant.",
                financeSectionLabel = "School register accounting",
            )
        }
        if (club) {
            return TenancyLabels(
                bookingNoun = "Club",
                activityHeading = "Club activity",
                bookingSubtitle = "Club fleet scheduling — book, check-out and check-in on device.",
                taskSubtitle = "Bookings, scheduling and open tasks",
                bookingWidgetTitle = "Reserve a club aircraft slot",
                dashboardLead = "Your mobile club workspace — register, members and schedule.",
                resyncLabel = "Re-Sync Handset",
                fleetEmptyMessage = "No club aircraft on the register yet.",
                phaseBHeading = "Club hub",
                phaseBSubtitle = "Open club tools synced from your workspace — same data as the web app.",
                phaseBStatsSubtitle = "Income, expenses and member balances",
                accountingHubTitle = "Club accounts",
                openLedgerTitle = "Booking charges and club ledger",
                financeEmptyTitle = "No club groups yet",
                financeEmptyMessage = "Club summaries appear here after the first sync. Use the hub cards above when data is available.",
                captureLedgerTileTitle = "Capture club outgoings and receipts",
                captureLedgerListTitle = "Booking charges and the club ledger are available in-app and refresh when you sync with your workspace. Figures are draft until reviewed with your accountant.",
                financeSectionLabel = "Club register accounting",
            )
        }
        // Syndicate plans, unrecognised plans and null billing all get the default labels.
        return TenancyLabels()
    }

    fun showInstruction(
        billing: BillingInfoDto?,
        logbookOnly: Boolean,
    ): Boolean {
        // Logbook-only hides instruction even when the plan includes training schedule.
        if (logbookOnly) return false
        return PlanFeatures.hasTrainingSchedule(billing)
    }
}
