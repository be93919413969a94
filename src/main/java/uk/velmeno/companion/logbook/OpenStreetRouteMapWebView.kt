/*
 * Filters the logbook's route segments down to the selected, plottable ones, serialises them as
 * JSON and hands them to a Leaflet page hosted in a WebView. The JSON is rebuilt only when the
 * segments, the selection or the hovered id change. It is also stored in the WebView's tag, so the
 * page-finished callback draws whatever routes are current when loading ends, and the update block
 * pushes each later JSON straight into window.updateRoutes. The WebView is kept in a one-slot
 * holder so it can be destroyed when the composable leaves the composition.
 */
package uk.velmeno.companion.logbook

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import uk.velmeno.companion.data.logbook.MapRouteSegment
import uk.velmeno.companion.data.logbook.PilotLogRouteMap
import uk.velmeno.companion.syndicate.openStreetMapPage

/**
 * Logbook routes on a Leaflet map with OpenStreetMap tiles, like the live-track map of solo
 * supervision. Only the selected plottable segments are drawn; the hovered one is emphasised.
 * The payload goes to the page's window.updateRoutes, which redraws every line.
 */
@Composable
fun OpenStreetRouteMapWebView(
    segments: List<MapRouteSegment>,
    selectedEntryIds: Set<String>,
    hoveredEntryId: String?,
    modifier: Modifier = Modifier,
) {
    // Each RouteLine becomes {label, points, hovered}, with every point as a [lat, lon] pair; two
    // selected segments with the second one hovered give a two-element array whose second object
    // has hovered set to true.
    val json = remember(segments, selectedEntryIds, hoveredEntryId) {
        Json.encodeToString(
            segments
                .filter { it.entryId in selectedEntryIds && PilotLogRouteMap.isPlottable(it) }
                .map { segment ->
                    RouteLine(
                        label = segment.label,
                        points = segment.points.map { listOf(it.lat, it.lon) },
                        hovered = segment.entryId == hoveredEntryId,
                    )
                },
        )
    }
    // Remembered across recompositions so the dispose callback can reach the WebView built in
    // factory; the slot is cleared after destroy so a later dispose finds nothing to destroy.
    val holder = remember { arrayOfNulls<WebView>(1) }
    DisposableEffect(Unit) {
        onDispose {
            holder[0]?.destroy()
            holder[0] = null
        }
    }
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                // The routes are drawn once the page has loaded; later changes go through update.
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        // Reads the tag instead of capturing json, because update rewrites the
                        // tag, so this draws the latest routes even if they changed while the page
                        // was still loading.
                        view.evaluateJavascript("window.updateRoutes(${view.tag})", null)
                    }
                }
                tag = json
                loadDataWithBaseURL("https://localmap.example/", routeMapHtml(), "text/html", "UTF-8", null)
                holder[0] = this
            }
        },
        update = { webView ->
            webView.tag = json
            webView.evaluateJavascript("window.updateRoutes && window.updateRoutes($json)", null)
        },
    )
}

/**
 * The property names are the keys the page script reads (r.label, r.points, r.hovered); renaming
 * one leaves that value undefined on the page.
 */
@Serializable
private data class RouteLine(
    val label: String,
    val points: List<List<Double>>,
    val hovered: Boolean,
)

/**
 * Each call removes the previous polylines before drawing, so the map shows only the latest
 * payload. The bounds grow to cover every line and the view is fitted to them, or falls back to
 * the fixed view when nothing is drawn. The script uses map and L without defining them, so they
 * must come from the surrounding page.
 */
private fun routeMapHtml(): String =
    openStreetMapPage(
        """
        let layers = [];
        window.updateRoutes = function(routes) {
          layers.forEach(l => map.removeLayer(l));
          layers = [];
          let bounds = null;
          (routes || []).forEach(r => {
            const line = L.polyline(r.points, {
              color: r.hovered ? '#C2410C' : '#1E5FA8',
              weight: r.hovered ? 6 : 4,
              opacity: 0.85
            }).addTo(map);
            if (r.label) line.bindPopup(r.label);
            layers.push(line);
            bounds = bounds ? bounds.extend(line.getBounds()) : line.getBounds();
          });
          if (bounds) map.fitBounds(bounds, { padding: [28, 28], maxZoom: 12 });
          else map.setView([54.5, -3.5], 5);
        };
        map.setView([54.5, -3.5], 5);
        """,
    )
