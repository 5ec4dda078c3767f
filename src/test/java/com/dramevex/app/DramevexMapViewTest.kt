/*
 * Robolectric tests for the map view, driven through its view manager the way the React Native
 * host drives it. Properties go in through updateProperties and commands through dispatchCommand.
 * Events come back through a registered RCTEventEmitter into a list of strings. After each change
 * the main looper is idled so the style's sources and layers can be inspected. Weather layers are
 * the ones whose id starts with "layer-", and a layer counts as visible when its opacity property
 * is not 0.
 */
package com.dramevex.app

import android.app.Activity
import android.os.Looper
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.layers.RasterLayer
import org.maplibre.android.style.layers.RasterParticleLayer
import org.maplibre.android.style.layers.SymbolLayer
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.android.style.sources.RasterSource
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DramevexMapViewTest {
  private val events = mutableListOf<String>()
  private lateinit var manager: DramevexViewManager
  private lateinit var view: DramevexMapView
  private lateinit var map: MapLibreMap

  @Before
  fun setUp() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val reactContext = ReactApplicationContext(activity.application)
    // Each event is recorded as "tag name payload", for example "42 loadingDidChange
    // {isLoading=true}".
    reactContext.registerJSModule(RCTEventEmitter::class.java, RCTEventEmitter { tag, name, event -> events += "$tag $name $event" })
    reactContext.onHostResume(activity)
    manager = DramevexPackage().createViewManagers(reactContext).single() as DramevexViewManager
    // React tag 42, which becomes the first word of every recorded event.
    view = manager.createView(42, ThemedReactContext(reactContext, activity))
    activity.setContentView(view)
    // The callback runs while the looper is idled below, and that is when map is set.
    view.getMapAsync { map = it }
    idle()
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  private fun props(vararg keysAndValues: Any?) {
    manager.updateProperties(view, JavaOnlyMap.of(*keysAndValues))
    idle()
  }

  private fun style(): Style {
    var style: Style? = null
    // If the style callback has not run by the time getStyle returns, the !! fails the test.
    map.getStyle { style = it }
    return style!!
  }

  private fun weatherLayers() = style().layers.filter { it.id.startsWith("layer-") }

  private fun value(layer: Layer, property: String) = layer.properties[property]?.value

  /**
   * A layer counts as visible unless the property is exactly 0f, so a layer without the property
   * (null) also counts as visible.
   */
  private fun visible(property: String) = weatherLayers().filter { value(it, property) != 0f }.map { it.id }

  /**
   * Gives count timesteps one hour apart from 0; for example, 4 gives 0, 3600, 7200 and 10800.
   */
  private fun timesteps(count: Int) = JavaOnlyArray.of(*Array(count) { it * 3600 })

  @Test
  fun timestepsSharingASourceShowOnlyTheActiveChannel() {
    props(
      "timesteps", timesteps(4), "channels", 2, "intervalInSeconds", 3600, "layer", "t_2m:C",
      "urlTemplate", "https://tiles.test/{timestep}/{z}/{x}/{y}.png", "activeTimestep", 3600, "layerOpacity", 0.8
    )

    val sources = style().sources.filterIsInstance<RasterSource>()
    // With 2 channels, the 4 timesteps share two sources, each named after its first timestep, 0
    // and 7200.
    assertEquals(listOf("source-0", "source-7200"), sources.map { it.id })
    // 7200 seconds after the epoch fills {timestep} as 1970-01-01T02:00:00Z.
    assertEquals("https://tiles.test/1970-01-01T02:00:00Z/{z}/{x}/{y}.png", sources[1].tileSet.tiles.single())
    assertTrue(weatherLayers().all { it is RasterLayer })
    // Active timestep 3600 is the second timestep of source-0, so only layer-0 shows, at opacity
    // 0.8 and reading channel 1.
    assertEquals(listOf("layer-0"), visible("raster-opacity"))
    assertEquals(0.8f, value(weatherLayers()[0], "raster-opacity"))
    assertEquals(1f, value(weatherLayers()[0], "raster-color-channel"))

    // At 7200 the visible layer moves to layer-7200, which reads channel 0 of its own source.
    props("activeTimestep", 7200)
    assertEquals(listOf("layer-7200"), visible("raster-opacity"))
    assertEquals(0f, value(weatherLayers()[1], "raster-color-channel"))
  }

  @Test
  fun windIsDrawnAsParticlesWithinThePreloadWindow() {
    // Starts at hour five with temperature, switches to wind without idling, then moves to hour
    // six and idles once.
    props("timesteps", timesteps(12), "layer", "t_2m:C", "urlTemplate", "https://tiles.test/{timestep}", "activeTimestep", 5 * 3600)
    // The host applies the next update before the main thread turns.
    manager.updateProperties(view, JavaOnlyMap.of("layer", "wind_speed_10m:ms"))
    props("activeTimestep", 6 * 3600)
    // All 12 timesteps become particle layers, and only the active hour, 21600, is visible.
    assertEquals(12, weatherLayers().size)
    assertTrue(weatherLayers().all { it is RasterParticleLayer })
    assertEquals(listOf("layer-21600"), visible("raster-particle-opacity"))

    props("preloadTimesteps", "all")
    // "all" keeps 11 layers, 3600 through 39600; layer-0 is not among them.
    assertEquals((1..11).map { "layer-${it * 3600}" }, weatherLayers().map { it.id }.sortedBy { it.removePrefix("layer-").toInt() })

    props("preloadTimesteps", "none")
    // "none" leaves three layers: the active hour 21600 and the two after it.
    assertEquals(listOf("layer-21600", "layer-25200", "layer-28800"), weatherLayers().map { it.id })
  }

  @Test
  fun precipitationMarkerLabelsZoomAndUserLocation() {
    props(
      "timesteps", timesteps(1), "layer", "precip_5min:mm", "urlTemplate", "https://tiles.test/{timestep}",
      "reactMaxZoomLevel", 10, "showMarkerAtPosition", JavaOnlyArray.of(8.5, 47.3), "labelsLanguage", "name_de",
      "showUserLocation", true
    )

    // Precipitation is colored by an interpolate expression on the raster layer.
    assertEquals("interpolate", (value(weatherLayers().single(), "raster-color-ramp") as org.maplibre.android.style.expressions.Expression).operator)
    // reactMaxZoomLevel 10 becomes the tile source's max zoom, 10f.
    assertEquals(10f, style().sources.filterIsInstance<RasterSource>().single().tileSet.maxZoom)
    val marker = style().sources.filterIsInstance<GeoJsonSource>().single()
    // The marker is one GeoJSON point in longitude, latitude order, taken as given from
    // showMarkerAtPosition.
    assertEquals("""{"type":"Point","coordinates":[8.5,47.3]}""", marker.featureCollection.features()!!.single().geometry()!!.toJson())
    assertNotNull(style().getImage("map-pin"))
    val markerLayer = style().layers.filterIsInstance<SymbolLayer>().single()
    assertEquals("map-pin", value(markerLayer, "icon-image"))
    // Labels use the name_de field and fall back to name when it is missing.
    assertEquals("""["coalesce", ["get", "name_de"], ["get", "name"]]""", value(markerLayer, "text-field").toString())
    assertTrue(map.locationComponent.isLocationComponentEnabled)

    // Null values clear the earlier props: the source loses its max zoom and the location
    // component is turned off.
    props("reactMaxZoomLevel", null, "showUserLocation", null)
    assertEquals(null, style().sources.filterIsInstance<RasterSource>().single().tileSet.maxZoom)
    assertTrue(!map.locationComponent.isLocationComponentEnabled)
  }

  @Test
  fun setCameraPositionMovesTheMapAndEventsReachTheHost() {
    // Setting up the map already sent the loading start and end events.
    assertTrue(events.containsAll(listOf("42 loadingDidChange {isLoading=true}", "42 loadingDidChange {isLoading=false}")))

    // Arguments are tag, latitude, longitude, zoom and an animate flag; false moves the camera at
    // once.
    manager.dispatchCommand(view, "setCameraPosition", JavaOnlyArray.of(42, 47.0, 8.0, 9.0, false))
    idle()
    assertEquals(9.0, map.cameraPosition.zoom, 0.0)
    assertEquals("42 regionDidChange {latitude=47.0, longitude=8.0, zoomLevel=9.0}", events.last())

    manager.dispatchCommand(view, "setCameraPosition", JavaOnlyArray.of(42, 46.0, 7.0, 5.0, true))
    idle()
    // An animated move leaves the zoom unchanged until 500 ms of looper time pass, and then the
    // new region is reported.
    assertEquals(9.0, map.cameraPosition.zoom, 0.0)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    assertEquals("42 regionDidChange {latitude=46.0, longitude=7.0, zoomLevel=5.0}", events.last())
  }
}
