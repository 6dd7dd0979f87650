/*
 * Holds one tracking record's action and optional fields, turning every field into a string.
 */
package com.brirero.hofmann.common.tracking

class HofmannTrackData(
    private val action: TrackAction,
    s1: String? = null,
    s2: String? = null,
    s3: String? = null,
    s4: String? = null,
    n1: Int? = null,
    n2: Int? = null,
    n3: Int? = null,
    n4: Int? = null,
    f1: Float? = null,
    f2: Float? = null

) {

    val s1 = s1 ?: ""
    val s2 = s2 ?: ""
    val s3 = s3 ?: ""
    val s4 = s4 ?: ""
    /**
     * Null becomes an empty string, and numbers use toString, e.g. 3 gives "3".
     */
    val n1 = n1?.toString() ?: ""
    val n2 = n2?.toString() ?: ""
    val n3 = n3?.toString() ?: ""
    val n4 = n4?.toString() ?: ""
    val f1 = f1?.toString() ?: ""
    val f2 = f2?.toString() ?: ""

    val actionValue = action.value.toString()

}
