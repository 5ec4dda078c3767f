/*
 * Hosts a MapLibre map inside a Fragment for a React Native view and draws a series of raster tile
 * layers, one per timestep, over a base style. Props arrive through property setters. Setting
 * activeTimestep only changes layer opacities through showAndHideLayers. Every other setter calls
 * updateMap, which rebuilds the whole style: raster sources, raster layers, an optional pin and
 * the label language. Setters may run before onCreateView, while mapView is still null, so
 * onCreateView calls updateMap once to apply them. When the camera comes to rest, its position is
 * sent back to JavaScript as a regionDidChange event.
 */
package com.dramevex.app

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.events.RCTEventEmitter
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.maplibre.android.MapLibre
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.location.LocationComponentActivationOptions
import org.maplibre.android.location.engine.LocationEngineRequest
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.layers.PropertyValue
import org.maplibre.android.style.layers.RasterLayer
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.layers.TransitionOptions
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.android.style.sources.RasterSource
import org.maplibre.android.style.sources.TileSet
import org.maplibre.android.utils.BitmapUtils
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point

class DramevexMapFragment : Fragment() {

    /**
     * Created in onCreateView and null before that, so updateMap and the lifecycle forwards do
     * nothing until the view exists.
     */
    private var mapView: MapView? = null
    /**
     * Set inside the getMapAsync callback of onCreateView; showAndHideLayers, setCameraPosition
     * and the camera listener read it, so they do nothing before the map is ready.
     */
    private var mapInstance: MapLibreMap? = null
    /**
     * Loaded from the drawable the first time a marker is needed, then reused by later updateMap
     * calls.
     */
    private var markerBitmap: Bitmap? = null

    /**
     * Turns epoch seconds into ISO date-time text in UTC for the {timestep} placeholder in
     * urlTemplate.
     */
    private val formatter = DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneOffset.UTC)

    /**
     * Used only to send camera events to JavaScript; when it is null, those events are dropped.
     */
    var reactContext: ReactApplicationContext? = null
    /**
     * Read once, when the map first becomes ready; setting it later does not move the camera.
     */
    var initialCameraPosition: CameraPosition? = null

    /**
     * Changing only the visible timestep does not need a style rebuild, so this setter calls the
     * cheaper showAndHideLayers instead of updateMap.
     */
    var activeTimestep = 0
        set(value) {
            field = value
            showAndHideLayers()
        }

    /**
     * Epoch seconds; each entry becomes a raster layer named layer-<timestep>.
     */
    var timesteps: IntArray = intArrayOf()
        set(value) {
            field = value
            updateMap()
        }

    /**
     * When this is 2 or more, consecutive timesteps share one tile source, and each timestep reads
     * its own colour channel of that source.
     */
    var channels: Int = 1
        set(value) {
            field = value
            updateMap()
        }

    /**
     * Seconds between timesteps. It is the divisor in channelForTimestep, so a value of 0 would
     * throw there when channels is 2 or more.
     */
    var intervalInSeconds: Int = 1
        set(value) {
            field = value
            updateMap()
        }

    var layerOpacity: Float = 1.0f
        set(value) {
            field = value
            updateMap()
        }

    var showUserLocation: Boolean = false
        set(value) {
            field = value
            updateMap()
        }

    var showMarkerAtPosition: LatLng? = null
        set(value) {
            field = value
            updateMap()
        }

    var layer: String? = null
        set(value) {
            field = value
            updateMap()
        }

    var styleURL: String? = null
        set(value) {
            field = value
            updateMap()
        }

    var urlTemplate: String? = null
        set(value) {
            field = value
            updateMap()
        }

    var labelsLanguage: String? = null
        set(value) {
            field = value
            updateMap()
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Let's load MapLibre
        MapLibre.getInstance(requireNotNull(context))

        // Fills its parent. The map's own setup continues asynchronously in getMapAsync.
        mapView = DramevexMapView(requireNotNull(context)).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // Wait for the map to initialize
        mapView?.getMapAsync {
            // Stored so that methods outside this callback can reach the map.
            mapInstance = it

            it.uiSettings.isLogoEnabled = false
            it.uiSettings.isAttributionEnabled = false

            // No tilt
            it.uiSettings.isTiltGesturesEnabled = false

            // No rotation
            it.uiSettings.isRotateGesturesEnabled = false

            // Listen to changes when the camera did change
            it.addOnCameraIdleListener(cameraIdleListener)

            // Falls back to a world view at zoom 2, centred on 0,0, when no initial position was
            // given.
            initialCameraPosition?.let {
                // Go to the initial camera position
                mapInstance?.cameraPosition = it
            } ?: run {
                // Or we go back to the whole world
                mapInstance?.cameraPosition = CameraPosition.Builder()
                    .target(LatLng(0.0, 0.0))
                    .zoom(2.0)
                    .build()
            }
        }

        // MapLibre initialization take time to load,
        // we are indicating that we have props waiting on initialization
        updateMap()

        // Return the map view
        return mapView!!
    }

    // Listen to camera position change
    private val cameraIdleListener = MapLibreMap.OnCameraIdleListener {
        // Keys are added only for the values that are present, so JavaScript may receive an event
        // with an empty map if the map is not ready.
        val cameraPosition = mapInstance?.cameraPosition
        val params = Arguments.createMap()
        cameraPosition?.target?.let {
            params.putDouble("latitude", it.latitude)
            params.putDouble("longitude", it.longitude)
        }
        cameraPosition?.zoom?.let {
            params.putDouble("zoomLevel", it)
        }

        // The event is addressed by the fragment's id, and the event name must match the one the
        // JavaScript side listens for.
        reactContext?.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(id, "regionDidChange", params)
    }

    /**
     * Rebuilds everything from the current props and replaces the map's style on every call. There
     * is no transition, so a prop change swaps the map at once.
     */
    private fun updateMap() {
        mapView?.getMapAsync { mapInstance ->
            // Let's initialize with the passed map style URL, or if not present, with an empty map
            val builder: Style.Builder = if (styleURL != null) {
                // Without a style URL, an empty JSON style is used, so only the raster, marker and
                // location layers are drawn.
                Style.Builder().fromUri(styleURL!!).withTransition(TransitionOptions(0, 0))
            } else {
                Style.Builder().fromJson("{}").withTransition(TransitionOptions(0, 0))
            }

            // Extract unique sources
            val sourceTimesteps = timesteps
                .map { sourceTimestepForTimestep(it) }
                .distinct()

            // Put sources
            sourceTimesteps.forEach { sourceTimestep ->
                val sourceId = "source-$sourceTimestep"
                // Adds a source only when urlTemplate is set; the layers below still refer to
                // source-<n> ids either way.
                val urlTemplate = urlForTimestep(sourceTimestep)
                if (null != urlTemplate) {
                    // Tiles are declared as 512 pixels in TileJSON 2.1.0, with the URL built for
                    // the shared source timestep.
                    builder.withSource(
                        RasterSource(
                            sourceId,
                            TileSet("2.1.0", urlTemplate),
                            512
                        )
                    )
                }
            }

            // Put layers
            timesteps.forEach { timestep ->
                val sourceId = "source-${sourceTimestepForTimestep(timestep)}"
                // Each timestep gets its own layer, even when several layers read from one source.
                // Only the opacity decides which layer is visible.
                val rasterLayer = RasterLayer(
                    "layer-$timestep",
                    sourceId
                )

                // The result is -1 when channels is below 2. Otherwise it picks the channel within
                // the shared source; see channelForTimestep.
                val value = channelForTimestep(timestep)
                val properties = mutableListOf<PropertyValue<*>>(
                    // If the timestep is the current one, use the layer opacity, if not, 0 is written
                    PropertyFactory.rasterOpacity(if (activeTimestep == timestep) layerOpacity else 0.0f),
                    // Apply to the right channel
                    PropertyFactory.rasterColorChannel(value.toFloat())
                )

                // Precipitation layers get their own color ramp
                if (layer == "precip_5min:mm") {
                    // Only this exact layer string gets the colour ramp; other layers keep the
                    // default raster colouring.
                    properties += PropertyFactory.rasterColorRamp(precipColorRamp)
                }

                // The list is spread into varargs so that the optional ramp can be added
                // conditionally.
                rasterLayer.withProperties(*properties.toTypedArray())

                // Add layer to the map
                builder.withLayer(rasterLayer)
            }

            // Add a pin if it needs to be shown
            showMarkerAtPosition?.let { markerCoords ->
                // Use a marker if we have it, or try with loading it
                if (null == markerBitmap) {
                    // Loaded only once. If the drawable cannot be loaded, the bitmap stays null,
                    // the image is skipped and the symbol layer has no icon to draw.
                    markerBitmap =
                        BitmapUtils.getBitmapFromDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.map_pin,
                                null
                            )
                        )
                }

                // Image
                markerBitmap?.let {
                    // The id must match the iconImage name used by the marker layer below.
                    builder.withImage("map-pin", it)
                }

                // Source
                builder.withSource(
                    GeoJsonSource(
                        "marker-source",
                        FeatureCollection.fromFeatures(
                            arrayOf(
                                Feature.fromGeometry(
                                    Point.fromLngLat(
                                        markerCoords.longitude,
                                        markerCoords.latitude
                                    )
                                )
                            )
                        )
                    )
                )

                // Layer
                builder.withLayer(
                    SymbolLayer("marker-layer", "marker-source").withProperties(
                        PropertyFactory.iconImage("map-pin"),
                        PropertyFactory.iconIgnorePlacement(true),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconSize(1.0f),
                        PropertyFactory.iconAnchor("bottom")
                    )
                )
            }

            // Update
            mapInstance.setStyle(builder) { style ->
                if (showUserLocation) {
                    // Runs after the style has loaded, because activation needs the loaded style.
                    // Location updates are requested every 5000 ms at high accuracy.
                    val locationComponent = mapInstance.locationComponent
                    val locationComponentActivationOptions =
                        LocationComponentActivationOptions.builder(requireActivity(), style)
                            .useDefaultLocationEngine(true)
                            // Ask MapLibre to update the location every 5 seconds.
                            .locationEngineRequest(
                                LocationEngineRequest.Builder(5000)
                                    .setFastestInterval(5000)
                                    .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                                    .build()
                            ).build()
                    locationComponent.activateLocationComponent(locationComponentActivationOptions)
                    locationComponent.isLocationComponentEnabled = true
                } else if (mapInstance.locationComponent.isLocationComponentActivated) {
                    mapInstance.locationComponent?.isLocationComponentEnabled = false
                }

                // Applies to every symbol layer, the marker layer included. The label uses the
                // chosen language property and falls back to name; without labelsLanguage, name_en
                // is used.
                style.layers.forEach { layer ->
                    if (layer is SymbolLayer) {
                        // Show labels in the wanted language,
                        // falling back to the default name when that one is not present, thanks to the coalesce instruction
                        val lang: String = labelsLanguage ?: "name_en"
                        layer.setProperties(
                            PropertyFactory.textField(
                                Expression
                                    .coalesce(
                                        Expression.get(lang),
                                        Expression.get("name"),
                                    )
                            )
                        )
                    }
                }
            }

            // Show the correct layer
            showAndHideLayers()
        }
    }

    // Without a full map update, we hide the other layers and only show the one that needs to be
    // Remember that we load all layers and show them by just changing opacity.
    private fun showAndHideLayers() {
        // Touches only layers whose id starts with layer-. For example, with activeTimestep 1200,
        // layer-1200 gets layerOpacity and every other raster layer gets 0.
        mapInstance?.getStyle { style ->
            style.layers.forEach { layer ->
                if (layer.id.startsWith("layer-")) {
                    layer.setProperties(
                        PropertyFactory.rasterOpacity(
                            // By default, hide all
                            // If the active timestep matches the layer timestep, set the layer to the layer opacity
                            if (layer.id == "layer-$activeTimestep") layerOpacity else 0.0f
                        )
                    )
                }
            }
        }
    }

    /**
     * Reads latitude, longitude, zoom and an animated flag from indexes 1 to 4; index 0 is not
     * read. A null array gives no camera change.
     */
    fun setCameraPosition(args: ReadableArray?) {
        val lat = args?.getDouble(1)
        val lon = args?.getDouble(2)
        val zoom = args?.getDouble(3)
        val animated = args?.getBoolean(4) ?: false

        if (lat != null && lon != null && zoom != null) {
            if (animated) {
                // Animated moves take 500 ms. Otherwise the camera jumps straight to the new
                // position.
                mapInstance?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            lat, lon
                        ), zoom
                    ), 500
                )
            } else {
                val position = CameraPosition.Builder()
                    .zoom(zoom)
                    .target(
                        LatLng(
                            lat, lon
                        )
                    ).build()
                mapInstance?.setCameraPosition(position)
            }
        }

    }

    /**
     * MapView needs the host's lifecycle events to load, pause and release its resources, so each
     * override forwards the matching call.
     */
    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * Returns null when urlTemplate is null. Otherwise every {timestep} is replaced with the UTC
     * date-time of that many epoch seconds.
     */
    private fun urlForTimestep(timestep: Int): String? = urlTemplate?.replace(
        "{timestep}", formatter.format(
            ZonedDateTime.ofInstant(
                Instant.ofEpochSecond(timestep.toLong()),
                ZoneOffset.UTC
            )
        )
    )

    /**
     * Rounds a timestep down to the first timestep of its channel group. With channels 4 and
     * intervalInSeconds 300, timestep 1800 has channel 2, so the source timestep is 1800 - 2*300 =
     * 1200. With fewer than 2 channels, the timestep is returned unchanged.
     */
    private fun sourceTimestepForTimestep(timestep: Int): Int {
        return if (channels < 2) {
            timestep
        } else {
            timestep - channelForTimestep(timestep)
                .times(intervalInSeconds)
        }
    }

    /**
     * The position of a timestep inside a group of channels*interval seconds. With channels 4 and
     * interval 300, timestep 1500 gives (1500 % 1200) / 300 = 1, and timestep 1800 gives 600 / 300
     * = 2.
     */
    private fun channelForTimestep(timestep: Int): Int {
        return if (channels < 2) {
            -1
        } else {
            ((timestep % channels.times(intervalInSeconds)) / intervalInSeconds)
        }
    }

    // Color ramp for the 5-minute precipitation layer
    companion object {
        /**
         * A linear interpolation where each colour sits at two stops close together. Between the
         * two stops of a pair, the colour stays flat, and the short gaps between pairs give
         * near-stepped bands. The lowest stops are fully transparent.
         */
        private val precipColorRamp: Expression = Expression.interpolate(
            Expression.linear(), Expression.heatmapDensity(),
            Expression.literal(0.0f), Expression.rgba(0, 0, 0, 0),
            Expression.literal(0.019607844f), Expression.rgba(0, 0, 0, 0),
            Expression.literal(0.023529412f), Expression.rgba(200, 228, 244, 1),
            Expression.literal(0.05490196f), Expression.rgba(200, 228, 244, 1),
            Expression.literal(0.05882353f), Expression.rgba(173, 211, 238, 1),
            Expression.literal(0.09411765f), Expression.rgba(173, 211, 238, 1),
            Expression.literal(0.09803922f), Expression.rgba(148, 182, 224, 1),
            Expression.literal(0.12941177f), Expression.rgba(148, 182, 224, 1),
            Expression.literal(0.13333334f), Expression.rgba(116, 162, 213, 1),
            Expression.literal(0.16862746f), Expression.rgba(116, 162, 213, 1),
            Expression.literal(0.17254902f), Expression.rgba(77, 142, 203, 1),
            Expression.literal(0.20392157f), Expression.rgba(77, 142, 203, 1),
            Expression.literal(0.20784314f), Expression.rgba(0, 123, 193, 1),
            Expression.literal(0.23921569f), Expression.rgba(0, 123, 193, 1),
            Expression.literal(0.24313726f), Expression.rgba(0, 104, 184, 1),
            Expression.literal(0.2784314f), Expression.rgba(0, 104, 184, 1),
            Expression.literal(0.28235295f), Expression.rgba(0, 84, 157, 1),
            Expression.literal(0.3137255f), Expression.rgba(0, 84, 157, 1),
            Expression.literal(0.31764707f), Expression.rgba(0, 117, 0, 1),
            Expression.literal(0.3529412f), Expression.rgba(0, 117, 0, 1),
            Expression.literal(0.35686275f), Expression.rgba(33, 136, 0, 1),
            Expression.literal(0.3882353f), Expression.rgba(33, 136, 0, 1),
            Expression.literal(0.39215687f), Expression.rgba(111, 173, 104, 1),
            Expression.literal(0.42745098f), Expression.rgba(111, 173, 104, 1),
            Expression.literal(0.43137255f), Expression.rgba(122, 189, 115, 1),
            Expression.literal(0.4627451f), Expression.rgba(122, 189, 115, 1),
            Expression.literal(0.46666667f), Expression.rgba(200, 232, 159, 1),
            Expression.literal(0.5019608f), Expression.rgba(200, 232, 159, 1),
            Expression.literal(0.5058824f), Expression.rgba(243, 239, 140, 1),
            Expression.literal(0.5372549f), Expression.rgba(243, 239, 140, 1),
            Expression.literal(0.5411765f), Expression.rgba(255, 239, 0, 1),
            Expression.literal(0.57254905f), Expression.rgba(255, 239, 0, 1),
            Expression.literal(0.5764706f), Expression.rgba(255, 215, 0, 1),
            Expression.literal(0.6117647f), Expression.rgba(255, 215, 0, 1),
            Expression.literal(0.6156863f), Expression.rgba(255, 155, 0, 1),
            Expression.literal(0.64705884f), Expression.rgba(255, 155, 0, 1),
            Expression.literal(0.6509804f), Expression.rgba(255, 105, 26, 1),
            Expression.literal(0.6862745f), Expression.rgba(255, 105, 26, 1),
            Expression.literal(0.6901961f), Expression.rgba(230, 38, 0, 1),
            Expression.literal(0.72156864f), Expression.rgba(230, 38, 0, 1),
            Expression.literal(0.7254902f), Expression.rgba(191, 0, 0, 1),
            Expression.literal(0.7607843f), Expression.rgba(191, 0, 0, 1),
            Expression.literal(0.7647059f), Expression.rgba(160, 12, 100, 1),
            Expression.literal(0.79607844f), Expression.rgba(160, 12, 100, 1),
            Expression.literal(0.8f), Expression.rgba(205, 0, 205, 1),
            Expression.literal(0.8352941f), Expression.rgba(205, 0, 205, 1),
            Expression.literal(0.8392157f), Expression.rgba(255, 125, 255, 1),
            Expression.literal(0.87058824f), Expression.rgba(255, 125, 255, 1),
            Expression.literal(0.8745098f), Expression.rgba(255, 175, 255, 1),
            Expression.literal(0.90588236f), Expression.rgba(255, 175, 255, 1),
            Expression.literal(0.9098039f), Expression.rgba(255, 225, 255, 1),
            Expression.literal(0.94509804f), Expression.rgba(255, 225, 255, 1),
            Expression.literal(0.9490196f), Expression.rgba(255, 255, 255, 1),
            Expression.literal(0.98039216f), Expression.rgba(255, 255, 255, 1),
            Expression.literal(0.9843137f), Expression.rgba(220, 220, 220, 1),
            Expression.literal(1.0f), Expression.rgba(220, 220, 220, 1)
        )
    }
}
