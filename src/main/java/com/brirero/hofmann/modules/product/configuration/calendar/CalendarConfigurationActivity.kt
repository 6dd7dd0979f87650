/*
 * Lets the user configure a calendar product by choosing its language, year, starting month and
 * holidays calendar, then writes those choices into the view model's calendar and saves it.
 * setUpViews builds the spinners, wires the continue button and observes calendarResources, whose
 * SUCCESS, ERROR and LOADING states fill the holidays spinner, show or hide the loading view, or
 * reopen the download dialog. On continue the activity finishes with RESULT_OK and adds a
 * COVER_EDITION destination only when not editing. Screen views and button taps are tracked
 * through GATrackHelper with the same two custom keys. Intents for it come from createIntent.
 */
package com.brirero.hofmann.modules.product.configuration.calendar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.databinding.ActivityCalendarConfigurationBinding
import com.brirero.hofmann.model.Resource
import java.util.Calendar

class CalendarConfigurationActivity :
    BaseActivity<CalendarConfigurationViewModel, ActivityCalendarConfigurationBinding>(R.layout.activity_calendar_configuration) {

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first, so it runs again each time the user returns
        // here and always before the screen view is tracked.
        viewModel.updateProduct()
        // Keys 2 and 7 are passed as they are; onBackPressed and the continue button send the same
        // pair, so change all three together.
        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Selection,
            GAEnums.GAPageName.CalendarConfiguration,
            GAEnums.GAPageCategory.Selection,
            hashMapOf(
                2 to "Calendar",
                7 to viewModel.calendar.getProductionCode(this)
            )
        )
    }

    //region EVENT

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK with a Destination extra equal to ALBUM_SELECTION leads anywhere; other
        // results, other destinations and null data are ignored, and requestCode is not checked.
        if (resultCode == Activity.RESULT_OK) {
            val destination = data?.getSerializableExtra("destination")

            if (destination is BaseActivity.Destination) {
                val destinationName = destination

                if (destinationName == BaseActivity.Destination.ALBUM_SELECTION) {
                    Navigator.startAlbumSelectionActivity(
                        this,
                        null,
                        null,
                        false,
                        false,
                        requestCode = 0
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        // super runs first, so the back event is sent while the activity is already finishing;
        // viewModel is still readable at that point.
        super.onBackPressed()

        GATrackHelper.gaTrackEvent(
            this,
            GAEnums.GAScreenNames.Selection,
            GAEnums.GAPageName.CalendarConfiguration,
            GAEnums.GAEventCategories.ProductSelection,
            GAEnums.GAActions.Touch,
            GAEnums.GALabels.Back.value,
            null,
            hashMapOf(
                2 to "Calendar",
                7 to viewModel.calendar.getProductionCode(this)
            )
        )
    }

    //endregion

    //region UI

    override fun setUpViews() {
        // Toolbar
        setSupportActionBar(binding.toolbar)

        // The built-in title is hidden because titleTextView shows the calendar name instead.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // mutate() gives this toolbar its own drawable state, so the tint does not carry over to
        // other places that load ic_back.
        binding.toolbar.navigationIcon =
            resources.getDrawable(R.drawable.ic_back, theme).mutate().apply {
                setTint(resources.getColor(R.color.navigation_icons))
            }

        // Title
        binding.titleTextView.text = viewModel.calendar.name

        // Configuration options

        // Languages
        val languageAdapter = ArrayAdapter.createFromResource(
            this,
            R.array.calendar_languages,
            R.layout.cell_spinner
        )

        binding.languageSpinner.adapter = languageAdapter
        // The default position comes from an integer resource; when editing it is replaced by the
        // saved language further down.
        binding.languageSpinner.setSelection(
            resources.getInteger(R.integer.default_calendar_language_position)
        )

        binding.downloadHolidaysButton.setOnClickListener {
            // A tap only reopens the dialog while calendarResources has null or empty data; once
            // data is present the button does nothing.
            if (viewModel.calendarResources.value?.data.isNullOrEmpty()) {
                showDownloadDialog()
            }
        }

        // Year
        binding.yearSpinner.adapter =
            ArrayAdapter(this, R.layout.cell_spinner, viewModel.getYears())

        // Calendar.MONTH is zero-based, so 5..11 means June to December. For example, in July (6)
        // position 1 of getYears is preselected, while in March (2) the first entry stays
        // selected.
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH)

        if (currentMonth in 5..11) {
            // select next year for convenience (from June to December)
            binding.yearSpinner.setSelection(1)
        }

        // Starting month
        binding.startingMonthSpinner.adapter =
            ArrayAdapter(this, R.layout.cell_spinner, viewModel.getMonths())

        // Proceed button
        binding.continueButton.setOnClickListener {
            val calendar = viewModel.calendar
            // The language is looked up by spinner position, so viewModel.languages must be in the
            // same order as the calendar_languages array.
            calendar.language = viewModel.languages[binding.languageSpinner.selectedItemPosition]
            // The year is stored as the spinner's string; the neighbouring-year lookups below call
            // toInt() on it.
            calendar.year = binding.yearSpinner.selectedItem as String
            calendar.startingMonth = binding.startingMonthSpinner.selectedItemPosition

            // This is null while the holidays spinner has no adapter, and in that case the three
            // holidays fields keep their previous values.
            val holidaysCalendarName = binding.holidaysSpinner.selectedItem as String?
            val holidaysCalendars = viewModel.holidaysCalendars.value?.data

            if (holidaysCalendarName != null && !holidaysCalendars.isNullOrEmpty()) {
                // Each lookup tries an exact year and name match, then falls back to the "default"
                // entry with the same name, and gives null if neither exists. For year "2025" and
                // name X, this looks for ("2025", X) then ("default", X); the previous lookup uses
                // "2024" and the next uses "2026".
                calendar.holidaysCalendar = holidaysCalendars.find { holidaysCalendar ->
                    holidaysCalendar.year == calendar.year
                            && holidaysCalendar.name == holidaysCalendarName
                } ?: holidaysCalendars.find { holidaysCalendar ->
                    holidaysCalendar.year == "default"
                            && holidaysCalendar.name == holidaysCalendarName
                }

                // current - 1
                calendar.previousHolidaysCalendar = holidaysCalendars.find { holidaysCalendar ->
                    holidaysCalendar.year == (calendar.year.toInt() - 1).toString()
                            && holidaysCalendar.name == holidaysCalendarName
                } ?: holidaysCalendars.find { holidaysCalendar ->
                    holidaysCalendar.year == "default"
                            && holidaysCalendar.name == holidaysCalendarName
                }

                // current + 1
                calendar.nextHolidaysCalendar = holidaysCalendars.find { holidaysCalendar ->
                    holidaysCalendar.year == (calendar.year.toInt() + 1).toString()
                            && holidaysCalendar.name == holidaysCalendarName
                } ?: holidaysCalendars.find { holidaysCalendar ->
                    holidaysCalendar.year == "default"
                            && holidaysCalendar.name == holidaysCalendarName
                }
            }

            // Saved only after every field above is set, so the stored product includes all the
            // choices.
            viewModel.saveProduct()

            // Dismiss or switch to cover edition
            if (viewModel.editing) {
                // When editing, the result carries no destination; otherwise the COVER_EDITION
                // extra sends the caller on to cover editing.
                setResult(Activity.RESULT_OK)
            } else {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("destination", BaseActivity.Destination.COVER_EDITION)
                })
            }

            // finish() comes before tracking, but the tracking call still reads this and
            // viewModel.
            finish()

            GATrackHelper.gaTrackEvent(
                this,
                GAEnums.GAScreenNames.Selection,
                GAEnums.GAPageName.CalendarConfiguration,
                GAEnums.GAEventCategories.ProductSelection,
                GAEnums.GAActions.Touch,
                GAEnums.GALabels.Next.value,
                null,
                hashMapOf(
                    2 to "Calendar",
                    7 to viewModel.calendar.getProductionCode(this)
                )
            )
        }

        // Only an empty list, not null data, shows the button and the dialog here; a null value is
        // left to the observer below.
        if (viewModel.calendarResources.value?.data?.isEmpty() == true) {
            binding.downloadHolidaysButton.visibility = View.VISIBLE

            showDownloadDialog()
        }

        // When editing, the saved language, year and starting month replace the defaults and the
        // June-to-December year rule above.
        if (viewModel.editing) {
            binding.languageSpinner.setSelection(viewModel.languages.indexOf(viewModel.calendar.language))
            binding.yearSpinner.setSelection(viewModel.getYears().indexOf(viewModel.calendar.year))
            binding.startingMonthSpinner.setSelection(viewModel.calendar.startingMonth)
        }

        // The holidays spinner is filled only from here, so it has no adapter until a SUCCESS with
        // data arrives.
        viewModel.calendarResources.observe(this) { resource ->
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    binding.loadingView.setLoading(false)

                    // Only the first element's festiveDaysCatalog supplies the spinner names;
                    // empty or null data leaves the spinner as it was.
                    resource.data?.takeIf { it.isNotEmpty() }?.let { data ->
                        binding.holidaysSpinner.adapter = ArrayAdapter(
                            this,
                            R.layout.cell_spinner,
                            data.first().festiveDaysCatalog.map { it.name })

                        if (viewModel.editing) {
                            val holidaysCalendarCode =
                                viewModel.calendar.holidaysCalendar?.code

                            // The saved holidays calendar is matched by code; when it is not found
                            // (-1), the default position resource is used instead.
                            val selectedHolidaysCalendarPosition =
                                data.first().festiveDaysCatalog.indexOfFirst { festiveDaysCategory ->
                                    festiveDaysCategory.code == holidaysCalendarCode
                                }.let {
                                    if (it != -1) {
                                        it
                                    } else {
                                        resources.getInteger(R.integer.default_calendar_holidays_position)
                                    }
                                }

                            binding.holidaysSpinner.setSelection(selectedHolidaysCalendarPosition)
                        } else {
                            binding.holidaysSpinner.setSelection(
                                resources.getInteger(R.integer.default_calendar_holidays_position)
                            )
                        }

                        if (data.first().festiveDaysCatalog.isNotEmpty()) {
                            // INVISIBLE hides the button but keeps its space in the layout; this
                            // happens only when the catalog has entries.
                            binding.downloadHolidaysButton.visibility = View.INVISIBLE
                        }
                    }
                }

                // A failure hides the loader, shows the message if one is given, then offers the
                // download again.
                Resource.Status.ERROR -> {
                    binding.loadingView.setLoading(false)

                    resource.errorMessage?.let {
                        showError(it)
                    }

                    showDownloadDialog()
                }

                Resource.Status.LOADING -> {
                    binding.loadingView.setLoading(true)
                }
            }
        }

        if (intent.getBooleanExtra(KEY_STRAIGHT_TO_PREVIEW, false)) {
            // When requested, cover editing opens at once with request code 99, after all views
            // and observers are set up.
            Navigator.startCoverEditionActivity(this, false, 99)
        }
    }

    /**
     * Each call creates a new dialog; its download callback only asks the view model to retrieve
     * holidays calendars.
     */
    private fun showDownloadDialog() {
        HolidaysDialog(this).also { holidaysDialog ->
            holidaysDialog.listener = object : HolidaysDialog.Listener {
                override fun downloadHolidays() {
                    viewModel.retrieveHolidaysCalendars()
                }
            }

            holidaysDialog.show()
        }
    }

    //endregion

    companion object {

        /**
         * Private because only createIntent writes it; the other two keys are public so other code
         * can read those extras.
         */
        private const val KEY_STRAIGHT_TO_PREVIEW = "straight_to_preview"
        const val KEY_CALENDAR = "calendar"
        const val KEY_EDITING = "editing"

        /**
         * The calendar parameter type is written in full because java.util.Calendar is imported in
         * this file.
         */
        fun createIntent(
            context: Context,
            calendar: com.brirero.hofmann.model.products.calendars.Calendar,
            straightToPreview: Boolean,
            editing: Boolean
        ) = Intent(context, CalendarConfigurationActivity::class.java).apply {
            putExtra(KEY_CALENDAR, calendar)
            putExtra(KEY_STRAIGHT_TO_PREVIEW, straightToPreview)
            putExtra(KEY_EDITING, editing)
        }
    }
}
