package uk.velmeno.companion.syndicate

/** One card per syndicate with aircraft, standing and member roster. */
data class SyndicateCardUi(
    val id: String,
    val aircraftId: String,
    val name: String,
    val aircraftReg: String,
    val wetRate: String,
    val monthlyFixed: String,
    val minHours: String,
    val ytdHours: String,
    val standing: MinHoursStanding,
    val standingLabel: String,
    val photoUri: String = "",
    val members: List<SyndicateMemberUi>,
)
