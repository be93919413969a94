/*
 * Renders the student focus screen for a syndicate, where a user picks a student, reviews their
 * syllabus lines and bookings, and opens dialogs to reassign a booking's instructor or book an
 * introductory flight. StudentFocusRouteScreen collects the view model's UI state and passes it
 * down together with one view model method per user action. Only onAddStudent comes from the
 * caller rather than from the view model. StudentFocusScreen holds no state of its own: everything
 * it draws comes from StudentFocusUiState, and every tap or edit goes back out through a callback.
 * The view model changes the state, and the screen recomposes from the new value.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeTextButton
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Wires the stateless screen to its Hilt view model, so previews and tests can call
 * StudentFocusScreen directly with a hand-built state.
 */
@Composable
fun StudentFocusRouteScreen(
    onAddStudent: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: StudentFocusViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a
    // backgrounded screen stops taking new states and resumes on return.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Each callback is a bound method reference on the same view model instance, so every event
    // reaches the view model that produced the state being shown.
    StudentFocusScreen(
        state = state,
        onSelectStudent = viewModel::selectStudent,
        onClearStudent = viewModel::clearSelection,
        onAddStudent = onAddStudent,
        onOpenIntro = viewModel::openIntro,
        onOpenReassign = viewModel::openReassign,
        onDismissReassign = viewModel::dismissReassign,
        onReassignInstructor = viewModel::onReassignInstructorChange,
        onReassignReason = viewModel::onReassignReasonChange,
        onSubmitReassign = viewModel::submitReassign,
        onDismissIntro = viewModel::dismissIntro,
        onIntroStudent = viewModel::onIntroStudentChange,
        onIntroInstructor = viewModel::onIntroInstructorChange,
        onIntroAircraft = viewModel::onIntroAircraftChange,
        onIntroStart = viewModel::onIntroStartChange,
        onIntroEnd = viewModel::onIntroEndChange,
        onIntroNotes = viewModel::onIntroNotesChange,
        onSubmitIntro = viewModel::submitIntro,
        onDismissError = viewModel::clearError,
        onDismissNotice = viewModel::clearNotice,
        modifier = modifier,
    )
}

/**
 * Draws one of three layouts from state: a full-screen loader, the student list, or the selected
 * student's card plus bookings. The reassign and intro dialogs are drawn on top of whichever
 * layout is showing.
 */
@Composable
fun StudentFocusScreen(
    state: StudentFocusUiState,
    onSelectStudent: (String) -> Unit,
    onClearStudent: () -> Unit,
    onAddStudent: () -> Unit,
    onOpenIntro: () -> Unit,
    onOpenReassign: (String) -> Unit,
    onDismissReassign: () -> Unit,
    onReassignInstructor: (String) -> Unit,
    onReassignReason: (String) -> Unit,
    onSubmitReassign: () -> Unit,
    onDismissIntro: () -> Unit,
    onIntroStudent: (String) -> Unit,
    onIntroInstructor: (String) -> Unit,
    onIntroAircraft: (String) -> Unit,
    onIntroStart: (String) -> Unit,
    onIntroEnd: (String) -> Unit,
    onIntroNotes: (String) -> Unit,
    onSubmitIntro: () -> Unit,
    onDismissError: () -> Unit,
    onDismissNotice: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once per composition and reused by every text below, including the booking rows that
    // receive it as a parameter.
    val colors = AirframeTheme.colors
    // The full-screen loader shows only when nothing is loaded yet. For example, loading = true
    // with three students already in state keeps the list visible, so a refresh does not blank the
    // screen.
    if (state.loading && state.students.isEmpty()) {
        LoadingState(modifier = modifier.fillMaxSize())
    } else {
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The header item is always first, so the title and the optional offline line stay at
            // the top whichever branch follows.
            item {
                Text(
                    text = AirframeTextFormat.headerCaps("Student focus"),
                    color = colors.ink,
                    style = AirframeTheme.typography.heading,
                )
                Text(
                    text = "Pick a student to review training and manage bookings from the field.",
                    modifier = Modifier.padding(top = 4.dp),
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                )
                // Only shows a warning here. Whether an action is blocked offline depends on each
                // control, and only the intro button checks online.
                if (!state.online) {
                    Text(
                        text = "Offline — connect to load or update training.",
                        modifier = Modifier.padding(top = 4.dp),
                        color = colors.crit,
                        style = AirframeTheme.typography.caption,
                    )
                }
            }

            // The error card appears whenever error is non-null and stays until onDismissError is
            // called. It sits above the notice card when both are set.
            state.error?.let { err ->
                item {
                    RecordCard(modifier = Modifier.fillMaxWidth()) {
                        Text(text = err, color = colors.crit, style = AirframeTheme.typography.body)
                        SecondaryButton(
                            "Dismiss",
                            onClick = onDismissError,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                }
            }
            // Works like the error card, in the ink2 colour instead of crit. Each card has its own
            // dismiss callback, so clearing one leaves the other showing.
            state.notice?.let { msg ->
                item {
                    RecordCard(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = msg,
                            color = colors.ink2,
                            style = AirframeTheme.typography.body,
                        )
                        SecondaryButton(
                            "OK",
                            onClick = onDismissNotice,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                }
            }

            // The two buttons split the row equally through weight(1f) each.
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    SecondaryButton(
                        "Add new student",
                        onClick = onAddStudent,
                        modifier = Modifier.weight(1f),
                    )
                    // Disabled while offline or while another operation is busy, whereas Add new
                    // student is always enabled because it only calls back to the caller.
                    PrimaryButton(
                        "Introductory flight",
                        onClick = onOpenIntro,
                        enabled = state.online && !state.busy,
                        modifier = Modifier.weight(1f),
                    )
                }
            }

            // A null selectedStudentUserId means the picker is shown. Any non-null id switches to
            // the profile view, even if the student list is empty.
            if (state.selectedStudentUserId == null) {
                if (state.students.isEmpty()) {
                    item {
                        EmptyState(
                            title = "No students",
                            body = "Students linked to your syndicate appear here.",
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                } else {
                    // Rows are keyed by userId so they keep their identity when the list changes.
                    // LazyColumn requires these keys to be unique, and a duplicate userId throws
                    // at runtime.
                    items(state.students, key = { it.userId }) { student ->
                        SecondaryButton(
                            text = student.label,
                            onClick = { onSelectStudent(student.userId) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            } else {
                item {
                    RecordCard(modifier = Modifier.fillMaxWidth()) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Column {
                                Text(
                                    text = state.selectedStudentLabel,
                                    color = colors.ink,
                                    style = AirframeTheme.typography.bodyStrong,
                                )
                                Text(
                                    text = "Training experience",
                                    color = colors.muted,
                                    style = AirframeTheme.typography.caption,
                                )
                            }
                            // Calls onClearStudent, which the view model is expected to use to
                            // null the selection and bring the picker back.
                            AirframeTextButton("Change", onClick = onClearStudent)
                        }
                        // The loading text takes precedence over the syllabus, so stale or empty
                        // lines are not shown while the profile loads.
                        if (state.profileLoading) {
                            Text(
                                text = "Loading…",
                                modifier = Modifier.padding(top = 8.dp),
                                color = colors.muted,
                                style = AirframeTheme.typography.caption,
                            )
                        } else if (state.syllabusLines.isEmpty()) {
                            Text(
                                text = "No syllabus items on file yet.",
                                modifier = Modifier.padding(top = 8.dp),
                                color = colors.muted,
                                style = AirframeTheme.typography.body,
                            )
                        } else {
                            // Shows at most the first eight syllabus lines. For example, eleven
                            // lines draw eight rows and then the "+ 3 more" caption below.
                            state.syllabusLines.take(8).forEach { line ->
                                val label = buildString {
                                    // The code prefix is added only when code is non-blank. Code
                                    // "EX1" with title "Climbing" gives "EX1 · Climbing", while a
                                    // blank code gives "Climbing" alone.
                                    if (line.code.isNotBlank()) append("${line.code} · ")
                                    append(line.title)
                                }
                                Text(
                                    text = label,
                                    modifier = Modifier.padding(top = 4.dp),
                                    color = colors.ink2,
                                    style = AirframeTheme.typography.body,
                                )
                            }
                            // The number shown is the count of hidden lines, size minus the eight
                            // displayed.
                            if (state.syllabusLines.size > 8) {
                                Text(
                                    text = "+ ${state.syllabusLines.size - 8} more",
                                    color = colors.muted,
                                    style = AirframeTheme.typography.caption,
                                )
                            }
                        }
                    }
                }

                item {
                    Text(
                        text = "Bookings",
                        color = colors.ink,
                        style = AirframeTheme.typography.bodyStrong,
                    )
                }
                // The empty state needs both conditions. While profileLoading is true and bookings
                // is empty, the else branch calls items with an empty list, so only the Bookings
                // heading appears.
                if (!state.profileLoading && state.bookings.isEmpty()) {
                    item {
                        EmptyState(
                            title = "No upcoming bookings",
                            body = "New reservations appear here. Add a student or create an intro flight to get started.",
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                } else {
                    // Keyed by booking id, so ids must be unique. The whole state and
                    // onOpenReassign go to each row so it can decide whether to show the reassign
                    // button.
                    items(state.bookings, key = { it.id }) { booking ->
                        RecordCard(modifier = Modifier.fillMaxWidth()) {
                            // Lesson, status, window, aircraft and instructor, then the reassign
                            // button for bookings flagged canReassign.
                            BookingRecordContent(
                                booking = booking,
                                colors = colors,
                                state = state,
                                onOpenReassign = onOpenReassign,
                            )
                        }
                    }
                }
            }
        }
    }

    // Both dialogs sit outside the loader/list branch, so they can open even while the full-screen
    // loader is shown. A non-null reassignBookingId is what opens this one.
    if (state.reassignBookingId != null) {
        AlertDialog(
            onDismissRequest = onDismissReassign,
            title = { Text("Reassign instructor") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        text = "Choose a new instructor and give a brief reason.",
                        color = colors.muted,
                        style = AirframeTheme.typography.caption,
                    )
                    // Each instructor is a plain button that reports its crewMemberId. The current
                    // choice is shown only through the "Selected" line below, not by highlighting
                    // a button.
                    state.instructors.forEach { inst ->
                        SecondaryButton(
                            inst.label,
                            onClick = { onReassignInstructor(inst.crewMemberId) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    // The label is looked up by crewMemberId. If no instructor matches the stored
                    // id, orEmpty gives "Selected: " with no name rather than failing.
                    if (state.reassignInstructorCrewId.isNotBlank()) {
                        Text(
                            text = "Selected: ${state.instructors.firstOrNull { it.crewMemberId == state.reassignInstructorCrewId }?.label.orEmpty()}",
                            color = colors.ink2,
                            style = AirframeTheme.typography.caption,
                        )
                    }
                    // The reason is held in state and sent back on every change, so the field
                    // shows exactly what the view model stores.
                    AirframeTextField(
                        value = state.reassignReason,
                        onValueChange = onReassignReason,
                        label = "Reason",
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            },
            confirmButton = {
                AirframeTextButton("Transfer", onClick = onSubmitReassign, enabled = !state.busy)
            },
            dismissButton = {
                AirframeTextButton("Cancel", onClick = onDismissReassign)
            },
        )
    }

    // Opens on introOpen. Start and end are free text, and any checking of them is left to the
    // view model's submit.
    if (state.introOpen) {
        AlertDialog(
            onDismissRequest = onDismissIntro,
            title = { Text("Introductory flight") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The student picker appears only while no intro student is set. After a tap
                    // stores a userId, the list disappears and the rest of the form stays.
                    if (state.introStudentUserId.isBlank()) {
                        Text(
                            text = "Student",
                            color = colors.muted,
                            style = AirframeTheme.typography.caption,
                        )
                        state.students.forEach { s ->
                            SecondaryButton(
                                s.label,
                                onClick = { onIntroStudent(s.userId) },
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                    }
                    Text(
                        text = "Aircraft",
                        color = colors.muted,
                        style = AirframeTheme.typography.caption,
                    )
                    // Buttons show the registration but report aircraftId, so the view model
                    // stores the id, not the displayed reg.
                    state.aircraft.forEach { ac ->
                        SecondaryButton(
                            ac.reg,
                            onClick = { onIntroAircraft(ac.aircraftId) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    Text(
                        text = "Instructor",
                        color = colors.muted,
                        style = AirframeTheme.typography.caption,
                    )
                    // This uses the same instructors list as the reassign dialog but reports
                    // through onIntroInstructor, so the intro and reassign choices are kept
                    // separately in state.
                    state.instructors.forEach { inst ->
                        SecondaryButton(
                            inst.label,
                            onClick = { onIntroInstructor(inst.crewMemberId) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    // The label asks for an ISO UTC timestamp, but the field itself accepts any
                    // text, and every keystroke goes straight to onIntroStart.
                    AirframeTextField(
                        value = state.introStartAt,
                        onValueChange = onIntroStart,
                        label = "Start (ISO UTC)",
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Sent through its own callback, so start and end are stored separately. Any
                    // check that end falls after start is not done on this screen.
                    AirframeTextField(
                        value = state.introEndAt,
                        onValueChange = onIntroEnd,
                        label = "End (ISO UTC)",
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Notes are optional. An empty value is shown as an empty field, and this
                    // screen does not require it before Book.
                    AirframeTextField(
                        value = state.introNotes,
                        onValueChange = onIntroNotes,
                        label = "Notes (optional)",
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            },
            confirmButton = {
                AirframeTextButton("Book", onClick = onSubmitIntro, enabled = !state.busy)
            },
            dismissButton = {
                AirframeTextButton("Cancel", onClick = onDismissIntro)
            },
        )
    }
}
