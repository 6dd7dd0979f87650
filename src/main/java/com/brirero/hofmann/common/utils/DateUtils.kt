/*
 * Turns a "yyyy-MM-dd'T'HH:mm:ss" timestamp into "dd MMM yyyy" text in the default locale with the
 * month word capitalized, returning "" when parsing yields null.
 */
package com.brirero.hofmann.common.utils

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {

    fun dateFormat(dateString:String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val expirationDate = simpleDateFormat.parse(dateString)
        expirationDate?.let { date ->
            var expirationFormatted = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date).split(" ")
            return expirationFormatted[0] + " " + expirationFormatted[1].capitalize() + " " + expirationFormatted[2]
        } ?: return ""
    }
}
