@file:JvmName("CurrentLocationKt")

package com.dramevex.app

const val CURRENT_LOCATION_ID = 1
