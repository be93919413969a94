/*
 * Holds one set of display text for tabs, screen titles, hub cards, pickers and empty states as a
 * single immutable value. Every property has an English default, so TenancyLabels() yields a
 * complete set, and a caller passes named arguments only for the labels it wants changed.
 */
package uk.velmeno.companion.data.billing

/**
 * As a data class with only val properties, a set cannot change after it is built. copy(hubTitle =
 * "...") gives a variant that differs in that one label and keeps the other values. Two instances
 * with the same text compare equal. The operatingAccountsIntro default is two literals joined with
 * + into one string.
 */
data class TenancyLabels(
    val syndicatesTab: String = "Syndicate",
    val groupActivityTitle: String = "Aircraft booking",
    val groupActivityLead: String =
        "Scheduling for the syndicate fleet — book, check-out, and check-in on device.",
    val groupActivityCardSubtitle: String = "Bookings, scheduling and open tasks",
    val bookAircraftSubtitle: String = "Reserve a slot on a shared aircraft",
    val instructionTitle: String = "Instruction",
    val instructionSubtitle: String = "Confirm lessons and grade students after each flight",
    val instructionScreenTitle: String = "Instruction",
    val instructionScreenLead: String =
        "Confirm lesson requests and grade students after each flight — on device.",
    val productTagline: String =
        "Your mobile workspace — register, logbook and schedule.",
    val openRegisterLabel: String = "Re-Sync Handset",
    val fleetEmptyHint: String = "No aircraft on the register yet.",
    val hubTitle: String = "Syndicate hub",
    val hubLead: String =
        "Open syndicate tools synced from your workspace — same data as the web app.",
    val hubFinancesTitle: String = "Finances & tasks",
    val hubFinancesSubtitle: String = "Income, expenses and member balances",
    val hubOperatingTitle: String = "Operating accounts",
    val hubOperatingSubtitle: String = "Booking charges and syndicate ledger",
    val syndicateEmptyTitle: String = "No syndicates yet",
    val syndicateEmptyBody: String =
        "Group summaries appear here after the first sync. Use the hub cards above or open a syndicate when data is available.",
    val financeTasksPickerTitle: String = "Finances and tasks for",
    val operatingAccountsPickerTitle: String = "Operating accounts for",
    val captureExpensesSubtitle: String = "Capture syndicate outgoings and receipts",
    val operatingAccountsIntro: String =
        "Booking charges and the syndicate ledger are available in-app and refresh when you sync with your workspace. " +
            "Figures are draft until reviewed with your accountant.",
    val operatingRegisterAccountingTitle: String = "Syndicate register accounting",
)
