/*
 * Connects React Native to DramevexMapView: each JS prop arrives through a @ReactProp setter that
 * copies it onto the view, and most setters then call updateMap so the view rebuilds from its
 * combined state. The activeTimestep setter skips the rebuild when the wanted timesteps are
 * already on the map and only toggles layer visibility. The initialCameraPosition setter only
 * stores its value. Imperative calls from JS come through receiveCommand, which is keyed by the
 * numeric ids in getCommandsMap, and two bubbling events are registered for JS handlers.
 */
package com.dramevex.app

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import org.maplibre.android.MapLibre
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng

/**
 * reactContext is used only to find a view by id when a command arrives.
 */
class DramevexViewManager(private val reactContext: ReactApplicationContext) :
    SimpleViewManager<DramevexMapView>() {

  override fun getName() =
      REACT_CLASS

  companion object {
    private const val REACT_CLASS = "DramevexMapViewManager"
    /**
     * getCommandsMap exposes this id, and receiveCommand parses the incoming string back into it.
     */
    private const val COMMAND_SET_CAMERA_POSITION = 1
  }

  override fun createViewInstance(context: ThemedReactContext): DramevexMapView {
    // Initialises the MapLibre singleton before any map view is constructed.
    MapLibre.getInstance(context)
    return DramevexMapView(context)
  }

  @ReactProp(defaultInt = 0, name = "activeTimestep")
  fun setActiveTimestep(view: DramevexMapView, activeTimestep: Int) {
    view.activeTimestep = activeTimestep
    // Compares as sets, so order and duplicates are ignored: wanted [10, 20] against added {20,
    // 10} takes the cheap visibility-only path.
    if(view.timestepsToAddToTheMap().toSet() == view.currentlyAddedTimesteps) {
      view.showAndHideLayers()
    } else {
      view.updateMap()
    }
    // Runs after both branches, so visibility also follows the new active timestep after
    // updateMap.
    view.showAndHideLayers()
  }

  @ReactProp(name = "urlTemplate")
  fun setURLTemplate(view: DramevexMapView, urlTemplate: String?) {
    view.urlTemplate = urlTemplate
    view.updateMap()
  }

  @ReactProp(name = "styleURL")
  fun setStyleURL(view: DramevexMapView, styleURL: String?) {
    view.reactStyleURL = styleURL
    view.updateMap()
  }

  @ReactProp(name = "layer")
  fun setLayer(view: DramevexMapView, layer: String?) {
    view.layer = layer
    view.updateMap()
  }

  @ReactProp(name = "timesteps")
  fun setTimesteps(view: DramevexMapView, timesteps: ReadableArray?) {
    // A null array becomes empty, so view.timesteps is never null.
    if (timesteps == null) {
      view.timesteps = intArrayOf()
    } else {
      val timestepsArray = IntArray(timesteps.size())
      for (i in 0 until timesteps.size()) {
        timestepsArray[i] = timesteps.getInt(i)
      }
      view.timesteps = timestepsArray
    }
    view.updateMap()
  }

  @ReactProp(defaultInt = 1, name = "channels")
  fun setChannels(view: DramevexMapView, channels: Int) {
    view.channels = channels
    view.updateMap()
  }

  @ReactProp(defaultInt = 1, name = "intervalInSeconds")
  fun setIntervalInSeconds(view: DramevexMapView, intervalInSeconds: Int) {
    view.intervalInSeconds = intervalInSeconds
    view.updateMap()
  }

  @ReactProp(defaultFloat = 1f, name = "layerOpacity")
  fun setLayerOpacity(view: DramevexMapView, layerOpacity: Float) {
    view.layerOpacity = layerOpacity
    view.updateMap()
  }

  /**
   * NaN is the default, so an absent prop stays distinguishable from any real zoom level.
   */
  @ReactProp(defaultFloat = Float.NaN, name = "reactMaxZoomLevel")
  fun setReactMaxZoomLevel(view: DramevexMapView, reactMaxZoomLevel: Float) {
    view.reactMaxZoomLevel = reactMaxZoomLevel
    view.updateMap()
  }

  @ReactProp(defaultBoolean = false, name = "showUserLocation")
  fun setShowUserLocation(view: DramevexMapView, showUserLocation: Boolean) {
    view.showUserLocation = showUserLocation
    view.updateMap()
  }

  @ReactProp(name = "initialCameraPosition")
  fun setInitialCameraPosition(view: DramevexMapView, args: ReadableMap?) {
    // A null map leaves any earlier camera position unchanged.
    if (args == null) { return }

    val centerCoordinatesArray = args.getArray("centerCoordinate")
    val zoomLevel = args.getDouble("zoomLevel")

    val builder = CameraPosition.Builder()
    if (centerCoordinatesArray != null) {
      // The array is read as [longitude, latitude], so [8.5, 47.4] becomes LatLng(47.4, 8.5).
      val centerLon = centerCoordinatesArray.getDouble(0)
      val centerLat = centerCoordinatesArray.getDouble(1)
      builder.target(LatLng(centerLat, centerLon))
    }

    builder.zoom(zoomLevel)

    // Stored without calling updateMap.
    view.initialCameraPosition = builder.build()
  }

  @ReactProp(name = "showMarkerAtPosition")
  fun setShowMarkerAtPosition(view: DramevexMapView, args: ReadableArray?) {
    // Uses the same [longitude, latitude] order; a null array makes both values null, which clears
    // the marker.
    val latitude  = args?.getDouble(1)
    val longitude = args?.getDouble(0)
    if (latitude != null && longitude != null) {
      view.showMarkerAtPosition = LatLng(latitude, longitude)
    } else {
      view.showMarkerAtPosition = null
    }
    view.updateMap()
  }

  @ReactProp(name = "labelsLanguage")
  fun setLabelsLanguage(view: DramevexMapView, labelsLanguage: String?) {
    view.labelsLanguage = labelsLanguage
    view.updateMap()
  }

  @ReactProp(name = "preloadTimesteps")
  fun setPreloadTimesteps(view: DramevexMapView, preloadTimesteps: String?) {
    view.preloadTimesteps = preloadTimesteps
    view.updateMap()
  }

  override fun receiveCommand(
      root: DramevexMapView,
      commandId: String,
      args: ReadableArray?
  ) {
    super.receiveCommand(root, commandId, args)

    // Throws IllegalArgumentException when args is null; element 0 is the target view id, and the
    // whole array is passed on to setCameraPosition.
    requireNotNull(args)
    val viewId = args.getInt(0)

    // A non-numeric commandId makes toInt throw, and unknown numeric ids are ignored.
    when (commandId.toInt()) {
      COMMAND_SET_CAMERA_POSITION -> {
        // The view is looked up by viewId in the current activity rather than taken from root; a
        // missing activity or view skips the call silently.
        reactContext.currentActivity?.findViewById<DramevexMapView>(viewId)?.setCameraPosition(args)
      }
    }
  }

  override fun getCommandsMap() = mapOf(
      "setCameraPosition" to COMMAND_SET_CAMERA_POSITION
  )

  /**
   * Maps each native event name to the JS prop that receives it as a bubbling event.
   */
  override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> {
    return mapOf(
        "regionDidChange" to mapOf(
            "phasedRegistrationNames" to mapOf(
                "bubbled" to "onRegionDidChange"
            )),
        "loadingDidChange" to mapOf(
            "phasedRegistrationNames" to mapOf(
                "bubbled" to "onLoadingDidChange"
            ))
    )
  }
}
