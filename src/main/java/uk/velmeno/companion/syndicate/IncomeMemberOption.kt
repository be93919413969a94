package uk.velmeno.companion.syndicate

/** One member offered as an income-slice pilot option. */
data class IncomeMemberOption(val pilotId: String, val label: String)
