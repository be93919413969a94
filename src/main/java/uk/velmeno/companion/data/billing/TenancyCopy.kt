/*
 * Picks one of four label sets for a billing state, checking in a fixed order: first logbook-only
 * or pilot, then flight school, then club, and otherwise the default TenancyLabels(). Each branch
 * passes only the labels it changes, and every other field keeps the constructor's default. Both
 * branch tests come from PlanFeatures, so changes to those rules change which copy users see.
 * showInstruction combines the logbook-only flag with the training-schedule entitlement.
 */
package uk.velmeno.companion.data.billing

import uk.velmeno.companion.data.remote.dto.BillingInfoDto

/** Tenancy-specific dashboard/logbook labels. */
object TenancyCopy {
    fun labels(
        billing: BillingInfoDto?,
        logbookOnly: Boolean,
    ): TenancyLabels {
        // This branch is checked first, so a pilot subscription gets upgrade copy even if its plan
        // also reads as club or school.
        if (logbookOnly || PlanFeatures.isPilotSubscription(billing)) {
            return TenancyLabels(
                syndicatesTab = "Syndicate",
                groupActivityTitle = "Aircraft booking",
                groupActivityLead = "Scheduling is available when you upgrade to a register plan.",
                openRegisterLabel = "Upgrade to register",
                hubTitle = "Workspace",
                hubLead = "Upgrade to a register plan to unlock fleet scheduling and group tools.",
                syndicateEmptyTitle = "Register plan required",
                syndicateEmptyBody = "Fleet and group summaries appear here after you upgrade and sync.",
                productTagline = "Your mobile logbook — flights, currency and records.",
            )
        }

        val flightSchool = PlanFeatures.isFlightSchoolSubscription(billing)
        val club = PlanFeatures.isClubSubscription(billing)
        // School is tested before club, so a billing that matches both, such as profile "club"
        // with plan "clubs_and_school", gets the school labels.
        if (flightSchool) {
            return TenancyLabels(
                syndicatesTab = "School",
                groupActivityTitle = "School activity",
                groupActivityLead = "School fleet scheduling — aircraft hire booking, check-out and check-in on device.",
                groupActivityCardSubtitle = "Training bookings, scheduling and open tasks",
                bookAircraftSubtitle = "Reserve an aircraft hire slot",
                instructionSubtitle = "Confirm training bookings and grade students after each flight",
                instructionScreenLead = "Confirm training bookings and grade students after each flight — on device.",
                productTagline = "Your mobile school workspace — aircraft hire, instruction and logbook.",
                openRegisterLabel = "Re-Sync Handset",
                fleetEmptyHint = "No training aircraft on the register yet.",
                hubTitle = "School hub",
                hubLead = "Open school tools synced from your workspace — same data as the web app.",
                hubFinancesSubtitle = "Income, expenses and student balances",
                hubOperatingTitle = "School accounts",
                hubOperatingSubtitle = "Booking charges and school ledger",
                syndicateEmptyTitle = "No school groups yet",
                syndicateEmptyBody = "School summaries appear here after the first sync. Use the hub cards above when data is available.",
                captureExpensesSubtitle = "Capture school outgoings and receipts",
                operatingAccountsIntro = "Booking charges and the school ledger are available in-app and refresh when you sync with your workspace. Figures are draft until reviewed with your accountant.",
                operatingRegisterAccountingTitle = "School register accounting",
            )
        }
        if (club) {
            return TenancyLabels(
                syndicatesTab = "Club",
                groupActivityTitle = "Club activity",
                groupActivityLead = "Club fleet scheduling — book, check-out and check-in on device.",
                groupActivityCardSubtitle = "Bookings, scheduling and open tasks",
                bookAircraftSubtitle = "Reserve a club aircraft slot",
                productTagline = "Your mobile club workspace — register, members and schedule.",
                openRegisterLabel = "Re-Sync Handset",
                fleetEmptyHint = "No club aircraft on the register yet.",
                hubTitle = "Club hub",
                hubLead = "Open club tools synced from your workspace — same data as the web app.",
                hubFinancesSubtitle = "Income, expenses and member balances",
                hubOperatingTitle = "Club accounts",
                hubOperatingSubtitle = "Booking charges and club ledger",
                syndicateEmptyTitle = "No club groups yet",
                syndicateEmptyBody = "Club summaries appear here after the first sync. Use the hub cards above when data is available.",
                captureExpensesSubtitle = "Capture club outgoings and receipts",
                operatingAccountsIntro = "Booking charges and the club ledger are available in-app and refresh when you sync with your workspace. Figures are draft until reviewed with your accountant.",
                operatingRegisterAccountingTitle = "Club register accounting",
            )
        }
        // Syndicate and unknown plans, including a null billing, fall through to the default
        // labels.
        return TenancyLabels()
    }

    fun showInstruction(
        billing: BillingInfoDto?,
        logbookOnly: Boolean,
    ): Boolean {
        // Logbook-only hides instruction even when the plan has a training schedule.
        if (logbookOnly) return false
        return PlanFeatures.hasTrainingSchedule(billing)
    }
}
