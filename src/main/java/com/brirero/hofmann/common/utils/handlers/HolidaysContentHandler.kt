/*
 * Builds one HolidaysCalendar from SAX events. Each element's text is buffered between its start
 * and end tags, and the end tag's local name picks where it goes: names, codes and festive flags
 * go on holidaysCalendar, while Day and Month go on the Holiday being built. Each FestiveDayItem
 * start creates a fresh Holiday, and its end appends that Holiday to the calendar's holidays.
 * After parsing, the result is read from holidaysCalendar; the year comes only from the
 * constructor.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.HolidaysCalendar
import com.brirero.hofmann.model.HolidaysCalendar.Holiday
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * The year argument is stored as given and is not read from the XML; it falls back to the text
 * "default" when omitted.
 */
class HolidaysContentHandler(year: String = "default") : DefaultHandler() {
    private var elementOn = false
    private val elementContent = StringBuilder()
    val holidaysCalendar = HolidaysCalendar()
    /**
     * Holiday being filled; it is replaced at each FestiveDayItem start, so after an item ends it
     * still points at the object already in the list until the next item starts.
     */
    private var holiday = Holiday()

    init {
        this.holidaysCalendar.year = year
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        elementOn = true
        // Clearing the buffer at every start tag discards a parent's text before its first child,
        // so only leaf elements yield their full text.
        elementContent.setLength(0)

        if (localName == FESTIVE_DAY_ITEM) holiday = Holiday()
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        // Text after a child's end tag is ignored until the next start tag, because characters
        // only appends while this flag is set.
        elementOn = false
        val content = elementContent.toString()
        // Tags not listed here, such as enclosing container elements, have no effect. toBoolean
        // yields true only for "true" in any letter case, so "1", "yes" or empty text become
        // false.
        when (localName) {
            ALL_SAINTS_MONDAY_FESTIVE -> holidaysCalendar.allSaintsNextMondayFestive = content.toBoolean()
            ASCENSION_DAY_FESTIVE -> holidaysCalendar.ascensionDayFestive = content.toBoolean()
            ASH_WEDNESDAY_FESTIVE -> holidaysCalendar.ashWednesdayFestive = content.toBoolean()
            CODE -> holidaysCalendar.code = content
            CORPUS_CHRISTI_DAY_FESTIVE -> holidaysCalendar.corpusChristiDayFestive = content.toBoolean()
            COUNTRY -> holidaysCalendar.country = content
            // toInt takes the raw text untrimmed: "7" gives 7, while " 7" or empty text throws
            // NumberFormatException and stops the parse.
            DAY -> holiday.day = content.toInt()
            DESCRIPTION -> holidaysCalendar.description = content
            EASTER_SUNDAY_FESTIVE -> holidaysCalendar.easterSundayFestive = content.toBoolean()
            EASTER_SUNDAY_TEXT -> holidaysCalendar.easterSundayText = content
            FERIADO_PRIMAVERA_FESTIVE -> holidaysCalendar.feriadoPrimaveraFestive = content.toBoolean()
            FERIADO_VERANO_FESTIVE -> holidaysCalendar.feriadoVeranoFestive = content.toBoolean()
            // The end of a FestiveDayItem commits the holiday built since its start, with whatever
            // Day and Month were seen; any that are missing stay as Holiday() left them.
            FESTIVE_DAY_ITEM -> holidaysCalendar.holidays.add(holiday)
            FESTIVO_MAYO_FESTIVE -> holidaysCalendar.festivoMayoFestive = content.toBoolean()
            GOOD_FRIDAY_FESTIVE -> holidaysCalendar.goodFridayFestive = content.toBoolean()
            GOOD_FRIDAY_TEXT -> holidaysCalendar.goodFridayText = content
            GOOD_MONDAY_FESTIVE -> holidaysCalendar.goodMondayFestive = content.toBoolean()
            GOOD_THURSDAY_FESTIVE -> holidaysCalendar.goodThursdayFestive = content.toBoolean()
            GOOD_THURSDAY_TEXT -> holidaysCalendar.goodThursdayText = content
            GOOD_TUESDAY_FESTIVE -> holidaysCalendar.goodTuesdayFestive = content.toBoolean()
            GOOD_WEDNESDAY_FESTIVE -> holidaysCalendar.goodWednesdayFestive = content.toBoolean()
            JUEVES_LARDERO_FESTIVE -> holidaysCalendar.juevesLarderoFestive = content.toBoolean()
            MONA_MONDAY_FESTIVE -> holidaysCalendar.monaMondayFestive = content.toBoolean()
            MONTH -> holiday.month = content.toInt()
            NAME -> holidaysCalendar.name = content
            PALM_SUNDAY_FESTIVE -> holidaysCalendar.palmSundayFestive = content.toBoolean()
            PALM_SUNDAY_TEXT -> holidaysCalendar.palmSundayText = content
            SATURDAY_FESTIVE -> holidaysCalendar.saturdayFestive = content.toBoolean()
            SPANISH_CONSTITUTION_NEXT_MONDAY_FESTIVE -> holidaysCalendar.spanishConstitutionNextMondayFestive = content.toBoolean()
            SUNDAY_FESTIVE -> holidaysCalendar.sundayFestive = content.toBoolean()
            WHIT_SUNDAY_FESTIVE -> holidaysCalendar.whitSundayFestive = content.toBoolean()
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        // The parser may deliver one element's text in several chunks, so the chunks are appended
        // rather than assigned.
        if (elementOn) elementContent.append(ch, start, length)
    }

    /**
     * Element local names matched in endElement; the comparison is exact and case-sensitive.
     */
    companion object {
        private const val ALL_SAINTS_MONDAY_FESTIVE = "AllSaintsNextMondayFestive"
        private const val ASCENSION_DAY_FESTIVE = "AscensionDayFestive"
        private const val ASH_WEDNESDAY_FESTIVE = "AshWednesdayFestive"
        private const val CODE = "Code"
        private const val CORPUS_CHRISTI_DAY_FESTIVE = "CorpusChristiDayFestive"
        private const val COUNTRY = "Country"
        private const val DAY = "Day"
        private const val DESCRIPTION = "Description"
        private const val EASTER_SUNDAY_FESTIVE = "EasterSundayFestive"
        private const val EASTER_SUNDAY_TEXT = "EasterSundayText"
        private const val FERIADO_PRIMAVERA_FESTIVE = "FeriadoPrimaveraFestive"
        private const val FERIADO_VERANO_FESTIVE = "FeriadoVeranoFestive"
        private const val FESTIVE_DAY_ITEM = "FestiveDayItem"
        private const val FESTIVO_MAYO_FESTIVE = "FestivoMayoFestive"
        private const val GOOD_FRIDAY_FESTIVE = "GoodFridayFestive"
        private const val GOOD_FRIDAY_TEXT = "GoodFridayText"
        private const val GOOD_MONDAY_FESTIVE = "GoodMondayFestive"
        private const val GOOD_THURSDAY_FESTIVE = "GoodThursdayFestive"
        private const val GOOD_THURSDAY_TEXT = "GoodThursdayText"
        private const val GOOD_TUESDAY_FESTIVE = "GoodTuesdayFestive"
        private const val GOOD_WEDNESDAY_FESTIVE = "GoodWednesdayFestive"
        private const val JUEVES_LARDERO_FESTIVE = "JuevesLarderoFestive"
        private const val MONA_MONDAY_FESTIVE = "MonaMondayFestive"
        private const val MONTH = "Month"
        private const val NAME = "Name"
        private const val PALM_SUNDAY_FESTIVE = "PalmSundayFestive"
        private const val PALM_SUNDAY_TEXT = "PalmSundayText"
        private const val SATURDAY_FESTIVE = "SaturdayFestive"
        private const val SPANISH_CONSTITUTION_NEXT_MONDAY_FESTIVE = "SpanishConstitutionNextMondayFestive"
        private const val SUNDAY_FESTIVE = "SundayFestive"
        private const val WHIT_SUNDAY_FESTIVE = "WhitSundayFestive"
    }

}
