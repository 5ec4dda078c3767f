/*
 * Drives the React Native side of the app end to end under Robolectric. It builds a React
 * application context on a test activity, takes the single native module and single view manager
 * from the package, and shows a map view fed with props. After each main-looper idle it prints the
 * style's sources and layers, then sends a camera command and changes the active timestep. Last,
 * the module stores a location from JS and reloads widget data, and the queued WorkManager work is
 * listed. WorkManager is initialised first and its database is closed at the end.
 */
package com.dramevex.app

import android.app.Activity
import android.os.Looper
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.dramevex.app.TestSupport.context
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.Layer
import org.maplibre.android.style.sources.RasterSource
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start of the React Native pieces, as the host loads them (README: "Run it"). The host, the
 * map renderer and the location provider are the stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner::class)
class ReactNativeExample {

  @Test
  fun loadThePackageDriveTheMapAndCallTheModule() {
    TestSupport.initWorkManager()
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val reactContext = ReactApplicationContext(activity.application)
    // Views emit events through the RCTEventEmitter JS module, so registering a lambda here
    // catches each one and prints the view tag, event name and payload.
    reactContext.registerJSModule(RCTEventEmitter::class.java, RCTEventEmitter { tag, name, event -> println("JS event: view $tag $name $event") })
    reactContext.onHostResume(activity)
    val reactPackage = DramevexPackage()
    // single() throws unless the package returns exactly one module, so adding a second one breaks
    // this cast.
    val module = reactPackage.createNativeModules(reactContext).single() as WidgetModule
    val manager = reactPackage.createViewManagers(reactContext).single() as DramevexViewManager
    println("Native module ${module.name}, view manager ${manager.name}, commands ${manager.commandsMap}")

    val view = manager.createView(7, ThemedReactContext(reactContext, activity))
    activity.setContentView(view)
    val looper = shadowOf(Looper.getMainLooper())
    // JavaOnlyMap.of takes alternating keys and values. The four timesteps are 3600 s apart,
    // matching intervalInSeconds, and activeTimestep 3600 is the second of them.
    manager.updateProperties(view, JavaOnlyMap.of(
      "timesteps", JavaOnlyArray.of(0, 3600, 7200, 10800), "activeTimestep", 3600, "layer", "precip_5min:mm",
      "urlTemplate", "https://tiles.example/{timestep}/{z}/{x}/{y}.png", "channels", 2, "intervalInSeconds", 3600,
      "layerOpacity", 0.7, "showMarkerAtPosition", JavaOnlyArray.of(8.54, 47.37), "labelsLanguage", "name_de",
      "preloadTimesteps", "all"
    ))
    looper.idle()
    var style: Style? = null
    // The callbacks run through the main looper, so style stays null until the idle below runs
    // them.
    view.getMapAsync { map -> map.getStyle { style = it } }
    looper.idle()
    // Raster sources are printed by their tile URL list and any other source by its class name.
    style!!.sources.forEach { println("Source ${it.id}: " + ((it as? RasterSource)?.tileSet?.tiles?.toList() ?: it.javaClass.simpleName)) }
    style!!.layers.forEach { layer -> println("Layer ${describe(layer)}") }

    // The view tag 7 passed to createView comes first in the argument array.
    manager.dispatchCommand(view, "setCameraPosition", JavaOnlyArray.of(7, 47.37, 8.54, 8.0, true))
    // Advances the looper clock by 500 ms, so tasks the command posted with a delay run as well,
    // not only tasks that are already due.
    looper.idleFor(Duration.ofMillis(500))

    manager.updateProperties(view, JavaOnlyMap.of("activeTimestep", 7200))
    looper.idle()
    view.getMapAsync { map -> map.getStyle { style = it } }
    looper.idle()
    // Only layers with the "layer-" id prefix count. A layer with no raster-opacity set gives
    // null, which is not 0f, so it counts as shown.
    println("Shown after activeTimestep 7200: " + style!!.layers.filter { it.id.startsWith("layer-") && it.properties["raster-opacity"]?.value != 0f }.map(::describe))

    val widgetId = TestSupport.placeWidget()
    AppDatabase.build(context).widgetInstanceDataDao().upsertWidgetData(WidgetInstanceData(widgetId, "currentLocation", "Here", "", null, null, 0L))
    // Clears work queued while the widget was placed, so the list below shows only what the module
    // calls queue.
    WorkManager.getInstance(context).cancelAllWork()
    module.updateLocationFromJS(47.37, 8.54)
    println("Stored location: " + AppDatabase.build(context).currentLocationDao().lastLocation())
    module.reloadWidgetData()
    // Joins the work under both worker tags and drops cancelled or failed entries.
    WorkManager.getInstance(context).getWorkInfosByTag(WidgetUpdateWorker::class.java.name).get()
      .plus(WorkManager.getInstance(context).getWorkInfosByTag(LocationUpdateWorker::class.java.name).get())
      .filter { !it.state.isFinished || it.state.name == "SUCCEEDED" }
      .forEach { println("Queued: ${it.tags.first { tag -> tag.startsWith("com.") }} ${if (it.periodicityInfo != null) "periodic" else "once"} ${it.state}") }
    WorkManagerTestInitHelper.closeWorkDatabase()
  }

  /**
   * Properties whose value is an expression are cut down to their name and operator.
   */
  private fun describe(layer: Layer) = "${layer.javaClass.simpleName} ${layer.id} on ${layer.sourceId}: " +
    layer.properties.values.joinToString { (it.value as? Expression)?.let { e -> "${it.name}=[${e.operator} …]" } ?: it.toString() }
}
