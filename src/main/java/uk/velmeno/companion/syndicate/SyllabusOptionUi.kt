package uk.velmeno.companion.syndicate

/** One syllabus exercise the instructor can grade in the debrief; [label] is display-ready. */
data class SyllabusOptionUi(
    val id: String,
    val label: String,
)
