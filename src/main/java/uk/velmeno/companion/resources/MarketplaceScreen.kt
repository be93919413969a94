/*
 * Shows a searchable list of public sale listings and sends the user's search and card taps back
 * to the caller. The route composable collects the view model's state and passes it down with
 * callbacks. MarketplaceScreen chooses a layout from three states: Loading, Empty and Ready. The
 * search bar reports every text edit through onQueryChange and sends the current query on Search.
 * Each listing becomes a tappable card that reports its id to onOpenListing.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.marketplace.MarketplaceUrls
import uk.velmeno.companion.data.remote.dto.PublicSaleListingDto

/**
 * Marketplace browse route: collects the view model's UI state and hands it,
 * together with the query and search callbacks, to [MarketplaceScreen].
 */
@Composable
fun MarketplaceBrowseRouteScreen(
    onManageAdverts: () -> Unit,
    onOpenListing: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: MarketplaceViewModel = hiltViewModel(),
) {
    // Collection stops while the lifecycle is below STARTED, and each new state value recomposes
    // the screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    MarketplaceScreen(
        state = state,
        onQueryChange = viewModel::onQueryChange,
        onSearch = viewModel::onSearch,
        onManageAdverts = onManageAdverts,
        onOpenListing = onOpenListing,
        modifier = modifier,
    )
}

@Composable
fun MarketplaceScreen(
    state: MarketplaceUiState,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    onManageAdverts: () -> Unit,
    onOpenListing: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    when (state) {
        MarketplaceUiState.Loading ->
            LoadingState(modifier = modifier.fillMaxSize())
        is MarketplaceUiState.Empty ->
            Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
                MarketplaceSearchBar(state.query, onQueryChange, onSearch)
                SecondaryButton("Manage your sale adverts", onManageAdverts)
                EmptyState(title = "No listings found", body = "Try a different search or check back later.")
            }
        is MarketplaceUiState.Ready -> {
            // The outer column holds a fixed header and the list below it. The header's padding
            // sits on the inner column, so the list adds no top padding and only pads its sides
            // and bottom.
            Column(modifier = modifier.fillMaxSize()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    MarketplaceSearchBar(state.query, onQueryChange, onSearch)
                    SecondaryButton("Manage your sale adverts", onManageAdverts)
                    // A blank error counts as no error, so an error of "  " shows no caption and
                    // no spacer.
                    val error = state.error?.takeIf { it.isNotBlank() }
                    if (error != null) {
                        Spacer(Modifier.height(8.dp))
                        Text(error, style = AirframeTheme.typography.caption, color = AirframeTheme.colors.crit)
                    }
                }
                // The empty message needs both an empty list and no load in progress. While a load
                // runs with no listings, an empty LazyColumn is drawn instead, and the header
                // stays visible.
                if (state.listings.isEmpty() && !state.loading) {
                    EmptyState(title = "No listings", body = "Nothing matched your search.")
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    ) {
                        // Keying by id lets Compose keep item state across updates, so listing ids
                        // must be unique within the list.
                        items(state.listings, key = { it.id }) { listing ->
                            ListingCard(dto = listing, onClick = { onOpenListing(listing.id) })
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun MarketplaceSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AirframeTextField(
            value = query,
            onValueChange = onQueryChange,
            label = "Search marketplace",
            placeholder = "Registration, make, model\u2026",
        )
        // The button sends the query as passed in, which is the state's current text, so onSearch
        // receives whatever the last onQueryChange produced.
        PrimaryButton(text = "Search", onClick = { onSearch(query) })
    }
}

@Composable
private fun ListingCard(dto: PublicSaleListingDto, onClick: () -> Unit) {
    val colors = AirframeTheme.colors
    // Blank parts are dropped before joining. For example, make "Piper" with a blank model gives
    // "Piper", and two blank parts give an empty subtitle, which the check further down hides.
    val subtitleParts = listOfNotNull(
        dto.make.takeIf { it.isNotBlank() },
        dto.model.takeIf { it.isNotBlank() },
    )
    val subtitle = subtitleParts.joinToString(" ")
    // Rounded so that prices such as 19.99 are not shown a penny short
    val priceStr = MoneyFormatter.formatPence(Math.round(dto.askingPrice * 100).toInt()) + " " + dto.currency
    // The first non-blank file id is the hero image. If there is none, both the image and its
    // spacer are skipped.
    val heroMedia = dto.imageFileIds.firstOrNull { it.isNotBlank() }
    RecordCard(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        if (heroMedia != null) {
            // An aspect ratio of 1.618 makes the height the width divided by 1.618, so a card
            // 324dp wide has an image about 200dp tall.
            AsyncImage(
                model = MarketplaceUrls.media(dto.id, heroMedia),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.618f)
                    .clip(RoundedCornerShape(10.dp)),
            )
            Spacer(Modifier.height(8.dp))
        }
        // The registration is the heading, and the title is used only when the registration is
        // blank.
        Text(
            text = dto.registration.ifBlank { dto.title },
            style = AirframeTheme.typography.bodyStrong,
            color = colors.ink,
        )
        if (subtitle.isNotBlank()) {
            Text(subtitle, style = AirframeTheme.typography.body, color = colors.ink2)
        }
        // The location is added only when it is non-blank, so the separator never dangles, giving
        // "price CUR · Town" or just "price CUR".
        val meta = buildList {
            add(priceStr)
            if (dto.sellerLocation.isNotBlank()) add(dto.sellerLocation)
        }.joinToString(" \u00b7 ")
        Text(meta, style = AirframeTheme.typography.caption, color = colors.muted)
        if (dto.recordsAccessEnabled) {
            Text("Records access available", style = AirframeTheme.typography.caption, color = colors.good)
        }
    }
}
