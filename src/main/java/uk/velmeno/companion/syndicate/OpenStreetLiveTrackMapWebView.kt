/*
 * Draws a list of track points on a Leaflet map inside a WebView hosted in Compose. The points and
 * active index are serialized to JSON and passed to the page's window.updateLiveTrack function,
 * which redraws the map. A remembered holder shares the WebView between the view factory and the
 * effects. The holder is destroyed on lifecycle ON_DESTROY or when the composable leaves
 * composition.
 */
package uk.velmeno.companion.syndicate

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The payload is sent from both the LaunchedEffect and the AndroidView update block; since
 * updateLiveTrack clears every layer before drawing, a repeated call leaves the map unchanged.
 */
@Composable
fun OpenStreetLiveTrackMapWebView(
    points: List<LiveTrackMapPoint>,
    activeIndex: Int,
    modifier: Modifier = Modifier,
) {
    // Rebuilt only when points or activeIndex change; a negative index is clamped, so -1 becomes 0
    // and the first point is highlighted.
    val json = remember(points, activeIndex) {
        Json.encodeToString(
            TrackPayload(
                points = points.map { TrackPoint(lat = it.lat, lon = it.lon, label = it.label) },
                activeIndex = activeIndex.coerceAtLeast(0),
            ),
        )
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val webViewHolder = remember { WebViewHolder() }
    val latestJson = rememberUpdatedState(json)

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                webViewHolder.destroy()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Leaving composition also destroys the holder, without waiting for ON_DESTROY.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            webViewHolder.destroy()
        }
    }

    // Reruns only when the JSON text changes; until the factory stores a WebView, the ?. call
    // skips the update.
    LaunchedEffect(json) {
        // The JSON is inlined as a JavaScript object literal, so the page receives an object
        // rather than a string.
        webViewHolder.webView?.evaluateJavascript("window.updateLiveTrack($json)", null)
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
                // Once the page has loaded, send the current payload, since earlier calls may
                // have run before updateLiveTrack was defined.
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        view?.evaluateJavascript("window.updateLiveTrack(${latestJson.value})", null)
                    }
                }
                // Loads the page from a string under an https base URL; Leaflet and the map tiles
                // are still fetched from the network.
                loadDataWithBaseURL(
                    "https://localmap.example/",
                    liveTrackMapHtml(),
                    "text/html",
                    "UTF-8",
                    null,
                )
                webViewHolder.webView = this
            }
        },
        update = { webView ->
            webViewHolder.webView = webView
            webView.evaluateJavascript("window.updateLiveTrack($json)", null)
        },
    )
}

/**
 * Each updateLiveTrack call first removes the old layers, and with no points it resets to a fixed
 * default view. Otherwise it draws the polyline and one circle marker per point, larger and orange
 * at the active index, with a popup when labelled. It pins the active point, or the last point if
 * the index is past the end, then fits the view to the line at zoom up to 14.
 */
private fun liveTrackMapHtml(): String =
    openStreetMapPage(
        """
        let line = null;
        let markers = [];
        let activeMarker = null;

        function clearLayers() {
          markers.forEach(m => map.removeLayer(m));
          markers = [];
          if (line) { map.removeLayer(line); line = null; }
          if (activeMarker) { map.removeLayer(activeMarker); activeMarker = null; }
        }

        window.updateLiveTrack = function(payload) {
          clearLayers();
          const pts = (payload && payload.points) || [];
          if (!pts.length) {
            map.setView([51.47, -0.45], 6);
            return;
          }
          const latLngs = pts.map(p => [p.lat, p.lon]);
          line = L.polyline(latLngs, { color: '#1E5FA8', weight: 4, opacity: 0.85 }).addTo(map);
          pts.forEach((p, idx) => {
            const m = L.circleMarker([p.lat, p.lon], {
              radius: idx === payload.activeIndex ? 9 : 5,
              color: idx === payload.activeIndex ? '#C2410C' : '#1E5FA8',
              fillColor: idx === payload.activeIndex ? '#FB923C' : '#93C5FD',
              fillOpacity: 0.95,
              weight: 2
            }).addTo(map);
            if (p.label) m.bindPopup(p.label);
            markers.push(m);
          });
          const active = pts[payload.activeIndex] || pts[pts.length - 1];
          activeMarker = L.marker([active.lat, active.lon]).addTo(map);
          map.fitBounds(line.getBounds(), { padding: [28, 28], maxZoom: 14 });
        };
        map.setView([51.47, -0.45], 6);
        """,
    )

/** A page with a Leaflet map of OpenStreetMap tiles, `map`, on which [script] draws. */
internal fun openStreetMapPage(script: String): String =
    """
    <!DOCTYPE html>
    <html>
    <head>
      <meta charset="utf-8" />
      <meta name="viewport" content="width=device-width, initial-scale=1, maximum-scale=1" />
      <link rel="stylesheet" href="https://unpkg.com/leaflet@1.9.4/dist/leaflet.css" />
      <script src="https://unpkg.com/leaflet@1.9.4/dist/leaflet.js"></script>
      <style>
        html, body, #map { height: 100%; margin: 0; }
      </style>
    </head>
    <body>
      <div id="map"></div>
      <script>
        let map = L.map('map', { zoomControl: true });
        L.tileLayer('https://{s}.tile.openstreetmap.org/{z}/{x}/{y}.png', {
          maxZoom: 19,
          attribution: '&copy; OpenStreetMap contributors'
        }).addTo(map);
    $script
      </script>
    </body>
    </html>
    """.trimIndent()
