/*
 * Renders one public marketplace sale listing as a loading view, an error view with a retry
 * button, or a scrollable detail page. The route composable reads the view model's state flow and
 * hands it, with the view model's load function as the retry action, to a stateless screen that
 * switches on the state. The detail content reads only the listing DTO and shows each optional
 * field only when it is non-blank. A private helper builds the headline from the title, falling
 * back to registration, make and model.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.marketplace.MarketplaceUrls
import uk.velmeno.companion.data.remote.dto.PublicSaleListingDto

@Composable
fun MarketplaceListingDetailRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: MarketplaceListingDetailViewModel = hiltViewModel(),
) {
    // Collection is tied to the lifecycle, so state updates are only gathered while the screen is
    // at least started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Retry reuses the view model's load function, so the error button repeats the same fetch that
    // produced the error.
    MarketplaceListingDetailScreen(state, viewModel::load, modifier)
}

@Composable
fun MarketplaceListingDetailScreen(
    state: MarketplaceListingDetailUiState,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each of the three states fills the whole screen, and only Ready reaches the listing content.
    when (state) {
        MarketplaceListingDetailUiState.Loading -> LoadingState(modifier.fillMaxSize())
        is MarketplaceListingDetailUiState.Error -> Column(
            modifier = modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // The error message from the state is shown as the body text under a fixed heading.
            EmptyState("Advert unavailable", state.message)
            Spacer(Modifier.height(12.dp))
            PrimaryButton("Try again", onRetry)
        }
        is MarketplaceListingDetailUiState.Ready -> MarketplaceListingDetailContent(state.listing, modifier)
    }
}

@Composable
private fun MarketplaceListingDetailContent(dto: PublicSaleListingDto, modifier: Modifier = Modifier) {
    val colors = AirframeTheme.colors
    val headline = marketplaceHeadline(dto)
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Only the first non-blank image id is used; if the list is empty or every id is blank, no
        // image is drawn. The image is cropped to a 1.618 width-to-height ratio, so a 360dp width
        // gives about 222dp of height.
        dto.imageFileIds.firstOrNull { it.isNotBlank() }?.let { imageId ->
            AsyncImage(
                model = MarketplaceUrls.media(dto.id, imageId),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().aspectRatio(1.618f),
                contentScale = ContentScale.Crop,
            )
        }
        Text(
            AirframeTextFormat.headerCaps(headline),
            style = AirframeTheme.typography.heading,
            color = colors.ink,
        )
        // The registration is shown here even when the headline fell back to the registration
        // text.
        if (dto.registration.isNotBlank()) {
            Text(dto.registration, style = AirframeTheme.typography.bodyStrong, color = colors.ink2)
        }
        // The price is a decimal amount turned into whole pence by rounding: an asking price of
        // 12345.678 becomes 1234567.8 and rounds to 1234568. The currency code from the DTO is
        // appended after a space.
        Text(
            "${MoneyFormatter.formatPence(Math.round(dto.askingPrice.times(100)).toInt())} ${dto.currency}",
            style = AirframeTheme.typography.heading,
            color = colors.brand,
        )
        if (dto.sellerLocation.isNotBlank()) {
            Text(dto.sellerLocation, style = AirframeTheme.typography.body, color = colors.muted)
        }
        if (dto.description.isNotBlank()) {
            RecordCard {
                Text("Description", style = AirframeTheme.typography.caption, color = colors.muted)
                Text(
                    dto.description,
                    modifier = Modifier.padding(top = 8.dp),
                    style = AirframeTheme.typography.body,
                    color = colors.ink,
                )
            }
        }
        // Seller details are hidden when contact goes through the platform.
        if (dto.sellerName.isNotBlank() && dto.contactMode != "platform") {
            // Inside the card, email and phone are each checked on their own, so a seller with
            // neither still shows just the name.
            RecordCard {
                Text("Seller", style = AirframeTheme.typography.caption, color = colors.muted)
                Text(
                    dto.sellerName,
                    modifier = Modifier.padding(top = 4.dp),
                    style = AirframeTheme.typography.bodyStrong,
                    color = colors.ink,
                )
                if (dto.sellerEmail.isNotBlank()) {
                    Text(dto.sellerEmail, style = AirframeTheme.typography.body, color = colors.ink2)
                }
                if (dto.sellerPhone.isNotBlank()) {
                    Text(dto.sellerPhone, style = AirframeTheme.typography.body, color = colors.ink2)
                }
            }
        }
        // This is a fixed note driven only by the boolean flag; no records data is loaded here.
        if (dto.recordsAccessEnabled) {
            Text(
                "Aircraft records access may be available from this seller.",
                style = AirframeTheme.typography.caption,
                color = colors.good,
            )
        }
    }
}

/**
 * A non-blank title wins and is trimmed. Otherwise registration, make and model are joined with a
 * middle dot, skipping blank parts, so a blank make gives "REG · MODEL", and if all three are
 * blank the text "Aircraft for sale" is used.
 */
private fun marketplaceHeadline(listing: PublicSaleListingDto): String {
    if (listing.title.isNotBlank()) return listing.title.trim()
    return listOf(listing.registration, listing.make, listing.model)
        .filter { it.isNotBlank() }
        .joinToString(" · ")
        .ifBlank { "Aircraft for sale" }
}
