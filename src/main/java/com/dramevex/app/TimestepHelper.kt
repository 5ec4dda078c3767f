package com.dramevex.app

import java.util.Calendar
import java.util.Date

class TimestepHelper {

  companion object {
    /**
     * Hourly unix seconds from the hour of dateAsDate, or now when null; 10:45 with 3 gives 10:00,
     * 11:00, 12:00.
     */
    fun timestepsForWidget(dateAsDate: Date?, amountOfTimesteps: Int): List<Long> {
      val date = if (dateAsDate != null) {
        Date(timestepClosestToDate(dateAsDate) * 1000)
      } else {
        Date(timestepClosestToDate(Date()) * 1000)
      }
      return (0 until amountOfTimesteps).map { date.time / 1000 + it * 60 * 60 }
    }

    // Returns the unix timestamp (in seconds) of the start of the hour
    // the provided date falls in
    fun timestepClosestToDate(date: Date): Long {
      // Uses the default time zone, so hours start in local time.
      val calendar = Calendar.getInstance()
      calendar.time = date

      calendar.set(Calendar.MINUTE, 0)
      calendar.set(Calendar.SECOND, 0)
      calendar.set(Calendar.MILLISECOND, 0)

      return calendar.timeInMillis / 1000
    }
  }
}
