package com.brirero.hofmann.common

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Values shared by the compilers, the partner-id lookup and the order registration.
 */
object Constants {

	/**
	 * Writes the numbers of the compilation files: two decimals, "." as separator and no grouping,
	 * whatever the device locale. For example 12.5f gives "12.50".
	 */
	val decimalFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))

	/**
	 * Keys under which the partner params are stored and sent ("p4" goes out as "var4").
	 */
	val partnerKeys = listOf("p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8", "p9", "p10")

	/**
	 * Element names of the partner-id response, matched by index with partnerKeys.
	 */
	val partnerDictParams = listOf("var1", "var2", "var3", "var4", "var5", "var6", "var7", "var8", "var9", "var10")
}
