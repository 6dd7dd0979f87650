/*
 * Callback that saves a received list of holiday calendars to shared preferences; a null list is
 * ignored and nothing is written.
 */
package com.brirero.hofmann.modules.main

import android.app.Application
import com.brirero.hofmann.model.HolidaysCalendar
import com.brirero.hofmann.repositories.SharedPreferencesManager

class ParseHolidaysCallback(val model: MainViewModel) : Function1<List<HolidaysCalendar>?, Unit> {

    override fun invoke(holidays: List<HolidaysCalendar>?) {

        holidays?.let {
            val preferences = SharedPreferencesManager(model.getApplication<Application>())
            preferences.setHolidaysCalendars(it)
        }
    }

}
