package uk.velmeno.companion.people

/** UI-facing state for the People list. */
sealed interface PeopleUiState {
    /**
     * PeoplePresentation never returns this state.
     */
    data object Loading : PeopleUiState

    /** Main People list has no rows. */
    data object Empty : PeopleUiState

    /** Instructors filter has no rows. */
    data object EmptyInstructors : PeopleUiState

    /** Students filter has no rows. */
    data object EmptyStudents : PeopleUiState

    /**
     * toListState only builds this with at least one row. An empty result maps to one of the Empty
     * variants.
     */
    data class Ready(
        val pilots: List<PilotRowUi>,
        /** Header for the active roster filter. */
        val screenTitle: String = "People",
    ) : PeopleUiState
}
