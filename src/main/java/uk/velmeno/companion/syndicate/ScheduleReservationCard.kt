/*
 * Renders one reservation as a card whose contents depend on the screen mode and the row's flags.
 * A header shows the registration, the time range, an optional purpose and a status badge. A fuel
 * handover section and action buttons appear only when the mode and the row both allow them. The
 * card holds no state: each fuel edit goes out through onFuelDraftChange as a copied draft, and
 * the caller must pass that draft back in for the fields to change. busyAction is compared with
 * keys built from the action and the row id, so the caller must use the same form, for example
 * "checkout-42" for row id 42.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

@Composable
fun ScheduleReservationCard(
  row: ScheduleReservationUi,
  mode: ScheduleMode,
  fuelDraft: ReservationFuelDraft,
  busyAction: String?,
  enabled: Boolean,
  onFuelDraftChange: (ReservationFuelDraft) -> Unit,
  onCancel: () -> Unit,
  onCheckout: () -> Unit,
  onCheckIn: () -> Unit,
  /** Shown as "Retry sync" for a booking whose sync failed. */
  onRetrySync: (() -> Unit)? = null,
  /** Opens the full fuel form for this reservation. */
  onOpenFullFuelForm: (() -> Unit)? = null,
  modifier: Modifier = Modifier,
) {
  val colors = AirframeTheme.colors
  // These keys match only this row's actions. A busy action on another row leaves them false, but
  // the buttons below are still disabled because they require busyAction to be null.
  val checkoutBusy = busyAction == "checkout-${row.id}"
  val checkinBusy = busyAction == "checkin-${row.id}"
  val cancelBusy = busyAction == "cancel-${row.id}"
  // Each flag needs both the mode and the row's own permission, so canCheckIn has no effect in
  // Checkout mode. The save flags also need canSave, so fuel fields can appear without a primary
  // button.
  val showCheckout = mode == ScheduleMode.Checkout && row.canCheckout
  val showCheckIn = mode == ScheduleMode.CheckIn && row.canCheckIn
  val saveCheckout = showCheckout && row.canSaveCheckout
  val saveCheckIn = showCheckIn && row.canSaveCheckIn
  val checkoutFuelEditable = showCheckout && row.checkoutFuelEditable
  val checkInFuelEditable = showCheckIn && row.checkInFuelEditable
  val anyFuelEditable = checkoutFuelEditable || checkInFuelEditable
  val showCancel = mode == ScheduleMode.Book && row.canCancel
  // Covers both a waiting sync and a failed one. It is used only to pick the cancel button's
  // wording.
  val syncPending = row.pendingSync || row.syncFailed
  val showFuelFields = row.showFuelFields && (showCheckout || showCheckIn)

  RecordCard(modifier.fillMaxWidth()) {
    Text(row.aircraftReg, color = colors.ink, style = AirframeTheme.typography.mono)
    Text(
      "${row.startAt} → ${row.endAt}",
      color = colors.ink2,
      style = AirframeTheme.typography.caption,
    )
    if (row.purpose.isNotBlank()) {
      Text(row.purpose, color = colors.ink2, style = AirframeTheme.typography.body)
    }
    Row(
      verticalAlignment = Alignment.Top,
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      modifier = Modifier.fillMaxWidth(),
    ) {
      // Failure is checked before pending, so a row with both flags shows "Sync failed — retry".
      // The status pill appears only when neither flag is set.
      when {
        row.syncFailed ->
          PendingBadge(text = "Sync failed — retry")
        row.pendingSync ->
          PendingBadge(text = "Awaiting register")
        else ->
          Pill(text = row.statusLabel, tone = row.status.statusTone())
      }
    }
    if (showFuelFields) {
      Column(
        Modifier.fillMaxWidth().padding(top = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
      ) {
        Text("Fuel handover", color = colors.ink, style = AirframeTheme.typography.bodyStrong)
        Text(
          "Confirm onboard fuel at departure, uplift added (0 if none), and fuel used before check-in.",
          color = colors.muted,
          style = AirframeTheme.typography.caption,
        )
        // Onboard and added fuel can be edited only in checkout mode with checkoutFuelEditable. In
        // check-in mode they stay visible but read-only. Either busy key locks them.
        AirframeTextField(
          value = fuelDraft.fuelOnboardAtStart,
          onValueChange = { onFuelDraftChange(fuelDraft.copy(fuelOnboardAtStart = it)) },
          label = "Onboard at start (L or US gal)",
          enabled = enabled && checkoutFuelEditable && !checkoutBusy && !checkinBusy,
        )
        AirframeTextField(
          value = fuelDraft.fuelAddedQuantity,
          onValueChange = { onFuelDraftChange(fuelDraft.copy(fuelAddedQuantity = it)) },
          label = "Fuel added",
          enabled = enabled && checkoutFuelEditable && !checkoutBusy && !checkinBusy,
        )
        // The fuel used field is rendered only in check-in mode, and only the check-in busy key
        // locks it.
        if (showCheckIn) {
          AirframeTextField(
            value = fuelDraft.fuelUsedQuantity,
            onValueChange = { onFuelDraftChange(fuelDraft.copy(fuelUsedQuantity = it)) },
            label = "Fuel used",
            enabled = enabled && checkInFuelEditable && !checkinBusy,
          )
        }
        // The notes field can be edited in either mode, as long as that mode's fuel edit flag
        // holds.
        AirframeTextField(
          value = fuelDraft.fuelHandoverNotes,
          onValueChange = { onFuelDraftChange(fuelDraft.copy(fuelHandoverNotes = it)) },
          label = "Handover notes (optional)",
          enabled = enabled && anyFuelEditable && !checkoutBusy && !checkinBusy,
          singleLine = false,
          minLines = 2,
        )
        // This button ignores busyAction, so it stays usable while another action is saving.
        if (onOpenFullFuelForm != null) {
          SecondaryButton(
            text = "Full fuel form",
            onClick = onOpenFullFuelForm,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
          )
        }
      }
    }
    Row(
      Modifier.fillMaxWidth().padding(top = 8.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Top,
    ) {
      if (saveCheckout) {
        PrimaryButton(
          text =
            when {
              checkoutBusy -> "Saving…"
              // For example, in checkout mode a status of "checked_out" gives "Save check-out",
              // while a status of "confirmed" with any other label gives "Check-out". The label
              // must match the string exactly.
              row.statusLabel == "Check-out required" || row.status == "checked_out" ->
                "Save check-out"
              else -> "Check-out"
            },
          onClick = onCheckout,
          enabled = enabled && busyAction == null,
          modifier = Modifier.weight(1f),
        )
      }
      if (saveCheckIn) {
        PrimaryButton(
          text = if (checkinBusy) "Saving…" else "Check in",
          onClick = onCheckIn,
          enabled = enabled && busyAction == null,
          modifier = Modifier.weight(1f),
        )
      }
    }
    // Appears only in Book mode, only for a failed sync, and only when the caller supplied
    // onRetrySync.
    if (mode == ScheduleMode.Book && row.syncFailed && onRetrySync != null) {
      SecondaryButton(
        text = "Retry sync",
        onClick = onRetrySync,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled && busyAction == null,
      )
    }
    if (showCancel) {
      SecondaryButton(
        text =
          when {
            // A booking whose sync is pending or failed reads "Remove booking", then "Removing…"
            // while its cancel key is busy. Other bookings read "Cancel booking" and then
            // "Cancelling…".
            cancelBusy -> if (syncPending) "Removing…" else "Cancelling…"
            syncPending -> "Remove booking"
            else -> "Cancel booking"
          },
        onClick = onCancel,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled && busyAction == null,
      )
    }
  }
}

/**
 * Maps raw status codes to pill tones. Any code other than the two listed falls back to Neutral.
 */
private fun String.statusTone(): AirframeTone =
  when (this) {
    "confirmed" -> AirframeTone.Good
    "checked_out" -> AirframeTone.Warn
    else -> AirframeTone.Neutral
  }
