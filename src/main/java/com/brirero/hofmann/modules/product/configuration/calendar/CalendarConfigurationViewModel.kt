/*
 * Holds the state of the calendar product configuration screen: the Calendar being configured, an
 * editing flag, and two LiveData streams for holidays calendars and calendar resources. initData
 * must run first, because it sets the lateinit calendar that updateProduct and saveProduct rely
 * on. It also publishes both lists straight from the SharedPreferencesManager cache.
 * retrieveHolidaysCalendars refreshes the lists through ConfigurationRepository, writes the
 * results to that cache, and then republishes them from it. The class also builds year and month
 * labels for pickers, and saveProduct writes the calendar back to shared preferences.
 */
package com.brirero.hofmann.modules.product.configuration.calendar

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.brirero.hofmann.R
import com.brirero.hofmann.common.App
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.CalendarResources
import com.brirero.hofmann.model.HolidaysCalendar
import com.brirero.hofmann.model.Resource
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.repositories.ConfigurationRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.text.SimpleDateFormat
import java.util.Locale

class CalendarConfigurationViewModel(application: Application) : BaseViewModel(application) {

    val holidaysCalendars: LiveData<Resource<List<HolidaysCalendar>?>>
        get() = _holidaysCalendars
    val _holidaysCalendars = MutableLiveData<Resource<List<HolidaysCalendar>?>>()
    private val _calendarResources = MutableLiveData<Resource<List<CalendarResources>?>>()

    val calendarResources: LiveData<Resource<List<CalendarResources>?>>
        get() = _calendarResources

    // Product
    lateinit var calendar: Calendar
    var editing: Boolean = false

    // Languages
    private val languagesValues = Calendar.Language.values()

    val languages: Array<Calendar.Language>
        get() = languagesValues

    /**
     * The bundle must hold a Calendar under "calendar", since casting a missing value to the
     * non-null Calendar type throws. "editing" reads as false when it is absent. Both lists are
     * published at once from the cache with code 200, before any network load.
     */
    override fun initData(data: Bundle) {
        editing = data.getBoolean("editing")
        calendar = data.getSerializable("calendar") as Calendar
        _holidaysCalendars.value = Resource(200, null, SharedPreferencesManager(getApplication()).getHolidaysCalendars())
        _calendarResources.value = Resource(200, null, SharedPreferencesManager(getApplication()).getCalendarResources())
    }

    fun getYears(): ArrayList<String> {

        val cal = java.util.Calendar.getInstance()
        // The "yyyy" pattern yields the full year, so a date in year N gives the list [N, N+1].
        val sdf = SimpleDateFormat("yyyy", Locale.getDefault())

        // current year
        val year = sdf.format(cal.time)

        // next year
        cal.add(java.util.Calendar.YEAR, 1)
        val nextYear = sdf.format(cal.time)

        val arrayList = ArrayList<String>()
        arrayList.add(year)
        arrayList.add(nextYear)
        return arrayList

    }

    fun getMonths(): ArrayList<String> {

        val months = ArrayList<String>()
        // Indices 0..11 match java.util.Calendar's zero-based months, January through December.
        for (i in 0..11) {
            months.add(getMonthDisplayName(i))
        }
        return months

    }

    fun getMonthDisplayName(month: Int): String {

        var monthName: String?
        val locale = Locale.getDefault()
        val calendar = java.util.Calendar.getInstance()
        // The day is set to 1 before the month so that, for example, running on the 31st and
        // switching to a 30-day month or February does not roll over into the following month.
        calendar.set(java.util.Calendar.DAY_OF_MONTH, 1)
        calendar.set(java.util.Calendar.MONTH, month)

        monthName = calendar.getDisplayName(java.util.Calendar.MONTH, java.util.Calendar.LONG, locale).orEmpty()
        if (locale.language == "ca") {
            // Catalan names come with an article ("de gener", "d’abril"); keep only the month word
            var splittedMonth = monthName.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // When splitting on spaces leaves a single piece, the apostrophe form is tried
            // instead, so "d’abril" becomes ["d", "abril"].
            if (splittedMonth.size == 1) splittedMonth = monthName.split("\u2019".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // The second piece is the month word, so "de gener" gives "gener". A name with neither
            // separator is kept whole.
            monthName = if (splittedMonth.size == 1) splittedMonth[0] else splittedMonth[1]
        }

        // The first character is uppercased, turning "gener" into "Gener".
        return monthName.capitalize()

    }

    // Retrieve

    fun retrieveHolidaysCalendars() {

        // Both streams are reset to code 0 with no data while loading runs.
        _holidaysCalendars.value = Resource(0, null, null)
        _calendarResources.value = Resource(0, null, null)

        // The loads are chained: holidays calendars are requested only after calendar resources
        // arrive. If resources fail, holidaysCalendars keeps its code 0 value.
        ConfigurationRepository.loadCalendarResources(getApplication()) { calendarResources ->
            if (calendarResources != null) {
                SharedPreferencesManager(getApplication()).setCalendarResources(calendarResources)
                // The value is republished from the cache just written, so observers see the same
                // data a later initData would read.
                _calendarResources.value = Resource(200, null, SharedPreferencesManager(getApplication()).getCalendarResources())

                ConfigurationRepository.loadHolidaysCalendars(getApplication()) { holidaysCalendars ->
                    if (holidaysCalendars != null) {
                        SharedPreferencesManager(getApplication()).setHolidaysCalendars(holidaysCalendars)
                        _holidaysCalendars.value = Resource(200, null, SharedPreferencesManager(getApplication()).getHolidaysCalendars())
                    } else {
                        // A failure is reported as code 999 with the holidays_not_loaded message
                        // and no data. The resources failure below uses the same message.
                        _holidaysCalendars.value = Resource(999,
                                (getApplication<App>().getString(R.string.holidays_not_loaded)),
                                null)
                    }
                }
            } else {
                _calendarResources.value = Resource(999,
                        (getApplication<App>().getString(R.string.holidays_not_loaded)),
                        null)
            }
        }
    }

    // Product

    fun updateProduct() {

        // The return leaves updateProduct entirely, so a stored product that is not a Calendar
        // leaves the current calendar unchanged.
        SharedPreferencesManager(getApplication()).getCurrentProduct()?.let { calendar ->
            this.calendar = calendar as? Calendar ?: return
        }

    }

    fun saveProduct() {

        // Cached calendar files for an existing product id are cleared before the product is
        // stored.
        if (calendar.productId != null) {
            SharedPreferencesManager(getApplication()).clearCalendarFiles(calendar.productId!!)
        }

        // When an editing product exists, the calendar replaces it; otherwise it becomes the
        // current product.
        if (SharedPreferencesManager(getApplication()).getEditingProduct() == null) {
            SharedPreferencesManager(getApplication()).setCurrentProduct(calendar)
        } else {
            SharedPreferencesManager(getApplication()).setEditingProduct(calendar)
        }

    }

}
