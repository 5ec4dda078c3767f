/*
 * Creates a new forecast widget factory with the application context for each bound intent; the
 * companion holds the size extra key and values the factory reads.
 */
package com.dramevex.app

import android.content.Intent
import android.widget.RemoteViewsService

class WeatherForecastWidgetViewsService: RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return WeatherForecastWidgetRemoteViewsFactory(applicationContext, intent)
    }

    companion object {
        val EXTRA_SIZE = "SIZE"
        val EXTRA_SIZE_SMALL = "SMALL"
        val EXTRA_SIZE_MEDIUM = "MEDIUM"
    }
}
