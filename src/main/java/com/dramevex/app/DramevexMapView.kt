/*
 * Overlays a series of time-stepped raster tile layers on a MapLibre base map inside a React
 * Native view, and reports loading and camera changes back to JavaScript. The public properties
 * are set from outside and have no effect until updateMap runs. updateMap uses
 * timestepsToAddToTheMap to choose timesteps and folds multi-channel timesteps onto shared
 * sources. It then builds a fresh style with one raster source and one layer per source timestep,
 * plus an optional pin marker, and applies location and label settings once that style loads.
 * showAndHideLayers is the lighter path for changing activeTimestep or layerOpacity: it only
 * updates opacity and colour channel on layers that already exist. Both "loadingDidChange" and
 * "regionDidChange" events go through RCTEventEmitter, keyed by this view's id.
 */
package com.dramevex.app

import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.events.RCTEventEmitter
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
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
import org.maplibre.android.style.layers.RasterParticleLayer
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.layers.TransitionOptions
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.android.style.sources.RasterSource
import org.maplibre.android.style.sources.TileSet
import org.maplibre.android.utils.BitmapUtils
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point

class DramevexMapView(context: Context) : MapView(context) {

  var layer: String? = null
  var channels = 1
  /**
   * Spacing between consecutive timesteps, in the same seconds unit as the timesteps; together
   * with channels it decides which timesteps share one source.
   */
  var intervalInSeconds = 1
  var urlTemplate: String? = null
  var reactStyleURL: String? = null
  var labelsLanguage: String? = null
  var preloadTimesteps: String? = null
  /**
   * Epoch-second timesteps, searched by index in timestepsAround, so neighbours are taken in the
   * order this array holds them.
   */
  var timesteps: IntArray = intArrayOf()
  var showUserLocation = false
  /**
   * For the "all" and "none" preload modes this must be an element of timesteps, otherwise
   * timestepsAround returns nothing and no raster layer is added.
   */
  var activeTimestep: Int = 0
  var layerOpacity: Float = 1f
  var showMarkerAtPosition: LatLng? = null
  /**
   * NaN stands for "no maximum given"; updateMap then leaves the tile set's max zoom untouched.
   */
  var reactMaxZoomLevel: Float = Float.NaN
  var initialCameraPosition: CameraPosition? = null
  private var markerBitmap: Bitmap? = null
  private var mapInstance: MapLibreMap? = null
  /**
   * Last loading state reported to JavaScript, so the frame listener sends an event only when the
   * state flips.
   */
  private var isLoading = false

  private val formatter = DateTimeFormatter.ISO_DATE_TIME.withZone(ZoneOffset.UTC)
  /**
   * Records which timesteps the last updateMap call chose to add; nothing in this class reads it
   * back.
   */
  var currentlyAddedTimesteps: Set<Int> = setOf<Int>()

  init {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    getMapAsync { maplibreMap ->
      mapInstance = maplibreMap
      maplibreMap.uiSettings.isLogoEnabled = false
      maplibreMap.uiSettings.isAttributionEnabled = false
      maplibreMap.uiSettings.isTiltGesturesEnabled = false
      maplibreMap.uiSettings.isRotateGesturesEnabled = false
      maplibreMap.addOnCameraIdleListener(cameraIdleListener)
      if (initialCameraPosition != null) {
        maplibreMap.cameraPosition = initialCameraPosition!!
      } else {
        maplibreMap.cameraPosition = CameraPosition.Builder()
          .target(LatLng(0.0, 0.0)).zoom(2.0).build()
      }
      // Zero duration and zero delay make style changes apply at once instead of fading between
      // frames.
      val style = Style.Builder()
        .fromUri("https://api.maptiler.com/maps/basic-v2/style.json?key=MAPTILER_API_KEY")
        .withTransition(TransitionOptions(0, 0))
      maplibreMap.setStyle(style)
    }
    // A frame that is not fully rendered marks the map as loading and a fully rendered one clears
    // it; the isLoading checks stop repeated events for the same state.
    addOnDidFinishRenderingFrameListener { fullyRendered, _, _ ->
      if (fullyRendered && isLoading) {
        setLoading(false)
      } else if (!fullyRendered && !isLoading) {
        setLoading(true)
      }
    }
  }

  private fun setLoading(value: Boolean) {
    isLoading = value
    // The cast throws if the view was created with a context that is not a ReactContext.
    val reactContext = context as ReactContext
    val event = Arguments.createMap()
    event.putBoolean("isLoading", value)
    reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "loadingDidChange", event)
  }

  fun updateMap() {
    // Every call rebuilds the whole style from scratch, so sources, layers and the marker left
    // over from earlier calls are replaced rather than merged.
    getMapAsync { maplibreMap ->
      val style = if (reactStyleURL != null) {
        Style.Builder().fromUri(reactStyleURL!!).withTransition(TransitionOptions(0, 0))
      } else {
        // With no style URL, an empty JSON object is used as the base style.
        Style.Builder().fromJson("{}").withTransition(TransitionOptions(0, 0))
      }
      val timestepsToAdd: IntArray = timestepsToAddToTheMap()
      currentlyAddedTimesteps = timestepsToAdd.toSet()
      // Several timesteps can map to one source timestep when channels is 2 or more, so distinct()
      // keeps one source and one layer per group.
      val neededSources = timestepsToAdd.map { sourceTimestepForTimestep(it) }.distinct()
      for (sourceTimestep in neededSources) {
        val sourceId = "source-$sourceTimestep"
        // A null URL (no urlTemplate) skips that source and its layer entirely.
        val url = urlForTimestep(sourceTimestep) ?: continue
        // The first argument is the TileJSON spec version; the second is the single tile URL for
        // this timestep.
        val tileSet = TileSet("2.1.0", url)
        if (!reactMaxZoomLevel.isNaN()) {
          tileSet.setMaxZoom(reactMaxZoomLevel)
        }
        // 512 is the tile size in pixels passed to the raster source.
        style.withSource(RasterSource(sourceId, tileSet, 512))
        // The initializer reads the class property layer, because the local val is not in scope
        // until it is declared; wind gets a particle layer and every other value gets a plain
        // raster layer.
        val layer = if (layer == "wind_speed_10m:ms") {
          RasterParticleLayer("layer-$sourceTimestep", sourceId)
        } else {
          RasterLayer("layer-$sourceTimestep", sourceId)
        }
        // Only a layer whose source timestep equals activeTimestep starts visible at layerOpacity;
        // every other layer starts at 0 until showAndHideLayers adjusts it.
        val propArray = mutableListOf<PropertyValue<*>>(PropertyFactory.rasterOpacity(if (activeTimestep == sourceTimestep) layerOpacity else 0f))
        if (this.layer == "precip_5min:mm") {
          propArray.add(PropertyFactory.rasterColorRamp(precipColorRamp))
        }
        layer.setProperties(*propArray.toTypedArray())
        // Inserts each raster layer beneath the base style's layer with id "Other border", so that
        // layer is drawn above the raster.
        style.withLayerBelow(layer, "Other border")
      }
      showMarkerAtPosition?.let { position ->
        if (markerBitmap == null) {
          markerBitmap = BitmapUtils.getBitmapFromDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.map_pin, null)
          )
        }
        markerBitmap?.let { style.withImage("map-pin", it) }
        val features = arrayOf(Feature.fromGeometry(Point.fromLngLat(position.longitude, position.latitude)))
        val markerFeatureCollection = FeatureCollection.fromFeatures(features)
        // The marker is a single-point GeoJSON source drawn by a symbol layer anchored at the
        // icon's bottom, so the pin tip sits on the coordinate.
        style.withSource(GeoJsonSource("marker-source", markerFeatureCollection))
        style.withLayer(
          SymbolLayer("marker-layer", "marker-source").withProperties(
            PropertyFactory.iconImage("map-pin"),
            PropertyFactory.iconIgnorePlacement(true),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconSize(1f),
            PropertyFactory.iconAnchor("bottom")
          )
        )
      }
      // This callback runs once the new style has loaded, which is why location and label changes
      // are applied here and not on the builder.
      maplibreMap.setStyle(style) { newStyle ->
        if (showUserLocation) {
          val locationComponent = maplibreMap.locationComponent
          // Location updates are requested every 5000 ms at high accuracy through the default
          // location engine.
          val locationComponentActivationOptions = LocationComponentActivationOptions.builder(requireNotNull(context), newStyle)
            .useDefaultLocationEngine(true)
            .locationEngineRequest(
              LocationEngineRequest.Builder(5000)
              .setFastestInterval(5000)
              .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                .build()
            )
          locationComponent.activateLocationComponent(locationComponentActivationOptions.build())
          locationComponent.isLocationComponentEnabled = true
        } else if (maplibreMap.locationComponent.isLocationComponentActivated) {
          maplibreMap.locationComponent?.isLocationComponentEnabled = false
        }
        // Every symbol layer, the marker layer included, shows the labelsLanguage property
        // (default "name_en") and falls back to "name" when a feature lacks it.
        newStyle.layers.forEach { layer ->
          if (layer is SymbolLayer) {
            val property = labelsLanguage ?: "name_en"
            layer.setProperties(
              PropertyFactory.textField(
                Expression.coalesce(Expression.get(property), Expression.get("name"))
              )
            )
          }
        }
      }
      // Called after setStyle; getStyle in showAndHideLayers hands over the style once it is
      // available, and the opacity and channel are then set for activeTimestep.
      showAndHideLayers()
    }
  }

  /**
   * Goes only through layers whose id starts with "layer-"; the active one gets layerOpacity and
   * the rest get 0, which is set only when not already 0 to avoid redundant property writes.
   */
  fun showAndHideLayers() {
    mapInstance?.getStyle { style ->
      for (layer in style.layers) {
        if (layer.id.startsWith("layer-")) {
          // Compares against the source timestep, so with channels 4 and interval 300, an
          // activeTimestep of 1500 shows "layer-1200".
          val activeLayer = layer.id == "layer-${sourceTimestepForTimestep(activeTimestep)}"
          if (this@DramevexMapView.layer == "wind_speed_10m:ms") {
            if (activeLayer) {
              layer.setProperties(PropertyFactory.rasterParticleOpacity(layerOpacity))
            } else if ((layer as RasterParticleLayer).rasterParticleOpacity.value != 0f) {
              layer.setProperties(PropertyFactory.rasterParticleOpacity(0f))
            }
          } else {
            if (activeLayer) {
              layer.setProperties(
                PropertyFactory.rasterOpacity(layerOpacity),
                PropertyFactory.rasterColorChannel(channelForTimestep(activeTimestep).toFloat())
              )
            } else if ((layer as RasterLayer).rasterOpacity.value != 0f) {
              layer.setProperties(PropertyFactory.rasterOpacity(0f))
            }
          }
        }
      }
    }
  }

  fun setCameraPosition(args: ReadableArray?) {
    // Reads indices 1 to 4 as latitude, longitude, zoom and the animate flag; index 0 is not read
    // here.
    val lat = args?.getDouble(1)
    val lng = args?.getDouble(2)
    val zoom = args?.getDouble(3)
    val animated = args?.getBoolean(4) ?: false
    if (lat != null && lng != null && zoom != null) {
      // An animated move takes 500 ms; otherwise the camera jumps at once.
      if (animated) {
        mapInstance?.animateCamera(
          CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), zoom),
          500
        )
      } else {
        val cameraPosition = CameraPosition.Builder()
          .zoom(zoom)
          .target(LatLng(lat, lng))
          .build()
        mapInstance?.cameraPosition = cameraPosition
      }
    }
  }

  /**
   * Sends the camera centre and zoom to JavaScript each time the camera comes to rest after a pan,
   * zoom or programmatic move.
   */
  private val cameraIdleListener = MapLibreMap.OnCameraIdleListener {
    val cameraPosition = mapInstance?.cameraPosition
    val event = Arguments.createMap()
    cameraPosition?.target?.let{
      event.putDouble("latitude", it.latitude)
      event.putDouble("longitude", it.longitude)
    }
    cameraPosition?.zoom?.let {
      event.putDouble("zoomLevel", it)
    }
    (context as ReactContext).getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "regionDidChange", event)
  }

  /**
   * When the map consumes a touch, the parent is asked not to intercept the rest of the gesture,
   * so an enclosing scroll container does not steal map pans.
   */
  override fun onTouchEvent(event: MotionEvent): Boolean {
    val handled = super.onTouchEvent(event)
    if (handled) {
      requestDisallowInterceptTouchEvent(true)
    }
    return handled
  }

  private fun urlForTimestep(timestep: Int): String? {
    // The timestep is read as epoch seconds and formatted as ISO-8601 in UTC; that text replaces
    // every "{timestep}" in urlTemplate.
    val dateTime = ZonedDateTime.ofInstant(Instant.ofEpochSecond(timestep.toLong()), ZoneOffset.UTC)
    val dateStr = formatter.format(dateTime)
    return urlTemplate?.replace("{timestep}", dateStr)
  }

  // With several channels, consecutive timesteps share one source and differ only by colour channel.
  private fun sourceTimestepForTimestep(timestep: Int): Int {
    // Example: channels 4, interval 300, timestep 1500 gives channel 1 and source 1500 − 1×300 =
    // 1200; timesteps 1200 to 2100 all land on source 1200.
    return if (channels < 2) timestep else {
      timestep - channelForTimestep(timestep) * intervalInSeconds
    }
  }

  private fun channelForTimestep(timestep: Int): Int {
    // Position within a block of channels×interval seconds, divided by the interval; example: 1500
    // % 1200 = 300, 300 / 300 = 1.
    return if (channels < 2) -1 else ((timestep % (channels * intervalInSeconds)
        / intervalInSeconds))
  }

    fun timestepsToAddToTheMap(): IntArray {
        // "all" loads up to 5 neighbours on each side for wind and up to 100 for other layers,
        // "none" loads the active timestep plus the next two, and any other value, null included,
        // loads every timestep.
        return when (preloadTimesteps) {
            "all" -> {
                val (before, after) = when (layer) {
                    "wind_speed_10m:ms" -> Pair(5, 5)
                    else -> Pair(100, 100)
                }
                timestepsAround(activeTimestep, before, after)
            }
            "none" -> {
                timestepsAround(activeTimestep, 0, 2)
            }
            else -> {
                timesteps
            }
        }
    }

    private fun timestepsAround(timestep: Int, before: Int, after: Int): IntArray {
        val result = mutableListOf<Int>()
        // indexOf finds the first match only, so with a duplicated timestep the neighbours are
        // counted from its first position.
        val index = timesteps.indexOf(timestep)
        if (index == -1) {
            return result.toIntArray()
        }
        // The order of the result is the active timestep first, then later ones in rising index,
        // then earlier ones in falling index; example: timesteps [10,20,30,40], active 30, before
        // 0, after 2 gives [30,40].
        result.add(timestep)
        for (i in 1..after) {
            val nextIndex = index + i
            if (nextIndex < timesteps.size) {
                result.add(timesteps[nextIndex])
            } else {
                // Stopping at the array's end means fewer than after neighbours are returned near
                // the edges, with no wrap-around.
                break
            }
        }
        for (i in 1..before) {
            val prevIndex = index - i
            if (prevIndex >= 0) {
                result.add(timesteps[prevIndex])
            } else {
                break
            }
        }
        return result.toIntArray()
    }


  /**
   * Interpolates over heatmapDensity. Stops come in pairs with the same colour, which holds
   * that colour flat across a band. The first band is fully transparent.
   */
  private val precipColorRamp = Expression.interpolate(
    Expression.linear(),
    Expression.heatmapDensity(),
    Expression.literal(.0f), Expression.rgba(0, 0, 0, 0),
    Expression.literal(0.019607843137f), Expression.rgba(0, 0, 0, 0),
    Expression.literal(0.023529411765f), Expression.rgba(200, 228, 244, 1),
    Expression.literal(0.054901960784f), Expression.rgba(200, 228, 244, 1),
    Expression.literal(0.058823529412f), Expression.rgba(173, 211, 238, 1),
    Expression.literal(0.094117647059f), Expression.rgba(173, 211, 238, 1),
    Expression.literal(0.098039215686f), Expression.rgba(148, 182, 224, 1),
    Expression.literal(0.129411764706f), Expression.rgba(148, 182, 224, 1),
    Expression.literal(0.133333333333f), Expression.rgba(116, 162, 213, 1),
    Expression.literal(0.168627450980f), Expression.rgba(116, 162, 213, 1),
    Expression.literal(0.172549019608f), Expression.rgba(77, 142, 203, 1),
    Expression.literal(0.203921568627f), Expression.rgba(77, 142, 203, 1),
    Expression.literal(0.207843137255f), Expression.rgba(0, 123, 193, 1),
    Expression.literal(0.239215686275f), Expression.rgba(0, 123, 193, 1),
    Expression.literal(0.243137254902f), Expression.rgba(0, 104, 184, 1),
    Expression.literal(0.278431372549f), Expression.rgba(0, 104, 184, 1),
    Expression.literal(0.282352941177f), Expression.rgba(0, 84, 157, 1),
    Expression.literal(0.313725490196f), Expression.rgba(0, 84, 157, 1),
    Expression.literal(0.317647058824f), Expression.rgba(0, 117, 0, 1),
    Expression.literal(0.352941176471f), Expression.rgba(0, 117, 0, 1),
    Expression.literal(0.356862745098f), Expression.rgba(33, 136, 0, 1),
    Expression.literal(0.388235294118f), Expression.rgba(33, 136, 0, 1),
    Expression.literal(0.392156862745f), Expression.rgba(111, 173, 104, 1),
    Expression.literal(0.427450980392f), Expression.rgba(111, 173, 104, 1),
    Expression.literal(0.431372549020f), Expression.rgba(122, 189, 115, 1),
    Expression.literal(0.462745098039f), Expression.rgba(122, 189, 115, 1),
    Expression.literal(0.466666666667f), Expression.rgba(200, 232, 159, 1),
    Expression.literal(0.501960784314f), Expression.rgba(200, 232, 159, 1),
    Expression.literal(0.505882352941f), Expression.rgba(243, 239, 140, 1),
    Expression.literal(0.537254901961f), Expression.rgba(243, 239, 140, 1),
    Expression.literal(0.541176470588f), Expression.rgba(255, 239, 0, 1),
    Expression.literal(0.572549019608f), Expression.rgba(255, 239, 0, 1),
    Expression.literal(0.576470588235f), Expression.rgba(255, 215, 0, 1),
    Expression.literal(0.611764705882f), Expression.rgba(255, 215, 0, 1),
    Expression.literal(0.615686274510f), Expression.rgba(255, 155, 0, 1),
    Expression.literal(0.647058823529f), Expression.rgba(255, 155, 0, 1),
    Expression.literal(0.650980392157f), Expression.rgba(255, 105, 26, 1),
    Expression.literal(0.686274509804f), Expression.rgba(255, 105, 26, 1),
    Expression.literal(0.690196078431f), Expression.rgba(230, 38, 0, 1),
    Expression.literal(0.721568627451f), Expression.rgba(230, 38, 0, 1),
    Expression.literal(0.725490196078f), Expression.rgba(191, 0, 0, 1),
    Expression.literal(0.760784313725f), Expression.rgba(191, 0, 0, 1),
    Expression.literal(0.764705882353f), Expression.rgba(160, 12, 100, 1),
    Expression.literal(0.796078431373f), Expression.rgba(160, 12, 100, 1),
    Expression.literal(0.800000000000f), Expression.rgba(205, 0, 205, 1),
    Expression.literal(0.835294117647f), Expression.rgba(205, 0, 205, 1),
    Expression.literal(0.839215686275f), Expression.rgba(255, 125, 255, 1),
    Expression.literal(0.870588235294f), Expression.rgba(255, 125, 255, 1),
    Expression.literal(0.874509803922f), Expression.rgba(255, 175, 255, 1),
    Expression.literal(0.905882352941f), Expression.rgba(255, 175, 255, 1),
    Expression.literal(0.909803921569f), Expression.rgba(255, 225, 255, 1),
    Expression.literal(0.945098039216f), Expression.rgba(255, 225, 255, 1),
    Expression.literal(0.949019607843f), Expression.rgba(255, 255, 255, 1),
    Expression.literal(0.980392156863f), Expression.rgba(255, 255, 255, 1),
    Expression.literal(0.984313725490f), Expression.rgba(220, 220, 220, 1),
    Expression.literal(1.000000000000f), Expression.rgba(220, 220, 220, 1)
  )
}
